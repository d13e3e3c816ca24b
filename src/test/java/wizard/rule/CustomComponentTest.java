package wizard.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.WizardConstants;

/** Custom components written in Python (custom/Limit_gui.py beside this class), installed as a host does. */
public class CustomComponentTest {
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The folder whose custom/ holds the example component. */
    File exampleRoot() throws Exception {
        return new File(getClass().getResource("custom/Limit_gui.py").toURI()).getParentFile().getParentFile();
    }

    @Test
    public void editorOffersAndRunsInstalledComponent() throws Exception {
        String out = CodeComponentTest.runEditor(temp.getRoot(), "custom", exampleRoot().getPath());
        assertTrue(out, out.contains("\n" + WizardConstants.get("create") + " Limit " + WizardConstants.get("component") + "\n"));
        assertTrue(out, out.contains("custom component: Limit 10\n"));
    }

    @Test
    public void typeNotInstalled() throws Exception {
        String installRoot = System.getProperty("install.root");
        System.setProperty("install.root", exampleRoot().getPath());
        try {
            CustomComponentManager.installComponents();
            assertEquals("Limit", CustomComponentManager.getCodeForType("Limit").getType());
            CustomComponentManager.getCodeForType("Missing");
            fail();
        } catch (CustomCodeException e) {
            assertEquals(WizardConstants.get("could.not.find") + " Missing", e.getMessage());
        } finally {
            System.setProperty("install.root", installRoot);
            CustomComponentManager.customComponents = null;
        }
    }
}
