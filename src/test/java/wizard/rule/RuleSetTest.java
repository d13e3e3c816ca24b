package wizard.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.parasoft.file.BaseFile;
import com.parasoft.tcm.TCMLocation;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocationFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;

/** Rule sets (.rs) read and written by EnforcerRuleSet, from files and tcm:// locations. */
public class RuleSetTest {
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Filled by the logger set in catchMessages; it starts empty in each test because JUnit makes
     * a new instance per test method.
     */
    private final List<String> messages = new ArrayList<String>();

    @Before
    public void catchMessages() {
        AppLogger.setLogger(new AppLogger() {
            protected void showMessageImpl(String message, int type) {
                messages.add(message);
            }
        });
    }

    @After
    public void restore() {
        AppLogger.setLogger(new AppLogger());
        System.clearProperty("tcm.root");
    }

    /** Writes the lines to the file, with the localized name and correspondence keywords first. */
    static File writeSet(File file, String correspond, String... lines) throws IOException {
        FileWriter out = new FileWriter(file);
        // The set is always named team, which the tests check through getName, so every string in
        // lines is a rule entry after the three header lines.
        out.write(WizardConstants.get("name") + " team\n" + WizardConstants.get("version.colon") + " 1.0\n");
        out.write(WizardConstants.get("correspond") + " " + correspond + "\n");
        for (String line : lines) {
            out.write(line + "\n");
        }
        out.close();
        return file;
    }

    static String rules(EnforcerRuleSet set) {
        StringBuilder names = new StringBuilder();
        for (Iterator it = set.getRuleList(); it.hasNext(); ) {
            RuleInfo info = (RuleInfo) it.next();
            // A disabled rule gets a minus before its name, as in the file syntax, so A enabled
            // and B disabled give "A.rule -B.rule".
            names.append(info.isEnabled() ? "" : "-").append(info.getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void ruleSetReadsWritesAndNamesMissingRules() throws Exception {
        NodeDictionary dict = RuleFilesTest.dictionary("Rules");
        File rules = temp.newFolder("rules");
        RuleFilesTest.writeRule(rules, dict, "Class", "A", true);
        File b = RuleFilesTest.writeRule(rules, dict, "Method", "B", true);
        File rs = writeSet(new File(rules, "team.rs"), "loose", "A.rule", "-file://" + b.getPath(), "Missing.rule");

        EnforcerRuleSet set = new EnforcerRuleSet(new BaseFile(rs), null);
        assertEquals("team", set.getName());
        assertEquals("A.rule -B.rule", rules(set));
        assertFalse(set.isHardCorrespondence());
        // Only Missing.rule is reported, so exactly one message is logged.
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("Missing.rule" + WizardConstants.get("which.doesn.t.exist")));

        File copy = temp.newFolder("copy");
        set.write(new File(copy, "relative.rs"));
        String text = new String(Files.readAllBytes(new File(copy, "relative.rs").toPath()), "UTF-8");
        // The written form has no version line, gives the correspondence through correspond2, and
        // stores rule paths relative to the new file, here ../rules seen from the copy folder.
        assertEquals(WizardConstants.get("name") + " team\n" + WizardConstants.get("correspond2", new Object[] {
            WizardConstants.get("loose") }) + "\n../rules/A.rule\n-../rules/B.rule\n", text);
        // Passing true writes absolute paths instead; the relative and the absolute file must both
        // read back to the same rule list.
        set.write(new File(copy, "absolute.rs"), true);
        assertEquals("A.rule -B.rule", rules(new EnforcerRuleSet(new BaseFile(new File(copy, "relative.rs")), null)));
        assertEquals("A.rule -B.rule", rules(new EnforcerRuleSet(new BaseFile(new File(copy, "absolute.rs")), null)));
    }

    @Test
    public void tcmLocationsAndStrictSet() throws Exception {
        NodeDictionary dict = RuleFilesTest.dictionary("Rules");
        File server = temp.newFolder("server");
        File team = new File(server, "team");
        team.mkdir();
        RuleFilesTest.writeRule(team, dict, "Class", "A", true);
        RuleFilesTest.writeRule(team, dict, "Method", "B", true);
        writeSet(new File(team, "team.rs"), "loose", "A.rule", "-tcm://team/B.rule");

        System.setProperty("tcm.root", server.getPath());
        EnforcerRuleSet set = new EnforcerRuleSet(BaseLocationFactory.getLocation("tcm://team/team.rs"), null);
        assertEquals("A.rule -B.rule", rules(set));
        assertTrue(((RuleInfo) set.getRuleList().next()).getLocation() instanceof TCMLocation);
        assertEquals("tcm://team/A.rule", ((RuleInfo) set.getRuleList().next()).getLocation().toString());

        writeSet(new File(team, "strict.rs"), "strict", "A.rule", "B.rule", "Missing.rule");
        set = new EnforcerRuleSet(new BaseFile(new File(team, "strict.rs")), null);
        // The strict set also drops and reports Missing.rule, so this test ends with a single
        // message, as the loose set did.
        assertEquals("A.rule B.rule", rules(set));
        assertTrue(set.isHardCorrespondence());
        assertEquals(1, messages.size());
    }
}
