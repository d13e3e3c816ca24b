/*
 * Checks that RuleKeyMaker writes a .key file beside each .rule file in a dictionary's rule
 * directory, with no errors on good rules. It then checks that rule files it cannot read are named
 * in getErrors, while every readable rule, before or after them, still gets its key. The
 * dictionary is read with install.root pointed at a temporary folder, so its rule directory lies
 * there.
 */
package wizard.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;
import wizard.test.TestHarness;

public class RuleKeyMakerTest {
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writesKeyBesideEachRule() throws Exception {
        // the dictionary's rule directory is found from install.root when the dictionary is read
        String installRoot = System.getProperty("install.root");
        NodeDictionary html;
        // The old value is restored in finally, so later tests see the real installation.
        System.setProperty("install.root", temp.getRoot() + "/");
        try {
            html = NodeDictionary.readFile(new File(installRoot, "lib/HTML.cwd"));
        } finally {
            System.setProperty("install.root", installRoot);
        }
        File dir = new File(html.getRuleDirectory());
        // Fills the rule directory with rules generated by the test harness, keys included.
        new TestHarness().generate(dir, html);

        assertEquals("", new RuleKeyMaker(html).getErrors());
        assertEquals(WizardConstants.get("test.all.fields.exist"),
                new String(Files.readAllBytes(new File(dir, "a.key").toPath()), "UTF-8"));

        // rules that can't be read are reported, and the others, before or after them, still get their keys
        String[] rules = dir.list((d, name) -> name.endsWith(".rule"));
        for (String name : rules) {
            // Each bad file holds just the byte 9, a version the reader rejects, as
            // RuleFilesTest.unknownVersionIsRejected shows.
            Files.write(new File(dir, name.replace(".rule", ".bad.rule")).toPath(), new byte[] {9});
            // The good rule's key is deleted first, so its existence afterwards proves that the
            // second RuleKeyMaker wrote it again.
            assertTrue(new File(dir, name.replace(".rule", ".key")).delete());
        }
        String errors = new RuleKeyMaker(html).getErrors();
        for (String name : rules) {
            assertTrue(errors, errors.contains(name.replace(".rule", ".bad.rule\n")));
            assertTrue(name, new File(dir, name.replace(".rule", ".key")).exists());
        }
    }
}
