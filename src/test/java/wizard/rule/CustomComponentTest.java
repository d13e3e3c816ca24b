/*
 * Checks that the rules editor offers and runs an installed custom component. It also checks that
 * asking for a type that is not installed fails with a message naming that type.
 */
package wizard.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.WizardConstants;

/** Custom components written in Python (home/custom/Limit_gui.py), installed as a host does. */
public class CustomComponentTest {
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void editorOffersAndRunsInstalledComponent() throws Exception {
        String out = CodeComponentTest.runEditor(temp.getRoot(), "custom");
        // The create entry for the Limit component must appear as a whole line of the forked
        // editor's output.
        assertTrue(out, out.contains("\n" + WizardConstants.get("create") + " Limit " + WizardConstants.get("component") + "\n"));
        assertTrue(out, out.contains("custom component: Limit 10\n"));
    }

    @Test
    public void typeNotInstalled() throws Exception {
        try {
            CustomComponentManager.installComponents();
            assertEquals("Limit", CustomComponentManager.getCodeForType("Limit").getType());
            // An unknown type throws CustomCodeException. fail() is reached only if no exception
            // is thrown, and its error is not caught here.
            CustomComponentManager.getCodeForType("Missing");
            fail();
        } catch (CustomCodeException e) {
            assertEquals(WizardConstants.get("could.not.find") + " Missing", e.getMessage());
        } finally {
            // Clears the static set of installed components so that later tests start without it.
            CustomComponentManager.customComponents = null;
        }
    }
}
