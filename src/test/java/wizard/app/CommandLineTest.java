/*
 * Each test forks a JVM through ForkedJava with stderr passed through to this process. Only stdout
 * is compared, and the exit code is asserted as well. The documentation tests build their expected
 * text in this JVM from the same dictionary through RuleFilesTest, so the forked run must print
 * exactly that text plus one newline.
 */
package wizard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.ForkedJava;
import wizard.node.NodeDictionary;
import wizard.rule.RuleFilesTest;

/** The jobs that end with System.exit, each run the way a user runs it, in its own JVM. */
public class CommandLineTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Runs java with the test classpath and install.root on the arguments; checks the exit code, returns stdout. */
    static String run(int exitCode, String... args) throws Exception {
        // A null directory keeps the current working directory; stderr is not merged, so warnings
        // cannot break the comparison of stdout.
        Process process = ForkedJava.start(null, false, args);
        String text = ForkedJava.output(process);
        // Stdout is read to its end before waitFor, so the child cannot stall on a full pipe; the
        // message shows the output when the code differs.
        assertEquals(text, exitCode, process.waitFor());
        return text;
    }

    @Test
    public void ruleCheckerWithoutRuleShowsUsage() throws Exception {
        // A dictionary with no rule file is too few arguments: usage is printed and the exit code
        // is 1.
        assertEquals("Usage: RuleChecker <dictionary file> <rule file>...\n",
                run(1, "wizard.rule.RuleChecker", "Java.cwd"));
    }

    @Test
    public void lockRuleWithoutFileShowsUsage() throws Exception {
        // With only dict given, LockRule prints its usage and still exits with 0.
        assertTrue(run(0, "wizard.rule.LockRule", "dict=lib").startsWith(
                "Usage: java wirard.rule.LockRule dict=[dictionary dir] file=[rule file/directory]\n"));
    }

    @Test
    public void textDocPrintsDictionaryDocumentation() throws Exception {
        String doc = RuleFilesTest.dictionary("Java").getTextDocumentation();
        assertTrue(doc.contains("Method\n"));
        // The forked run prints the documentation followed by a line break, hence the added
        // newline.
        assertEquals(doc + "\n", run(0, "wizard.app.WizardApp", "-cmd", "-dictionary", "Java.cwd", "-textdoc"));
    }

    @Test
    public void xmlDocPrintsDictionaryDocumentation() throws Exception {
        String doc = RuleFilesTest.dictionary("Java").getXMLDocumentation();
        assertTrue(doc.startsWith("<dictionary name=\"Java\">\n<group>\n"));
        assertEquals(doc + "\n", run(0, "wizard.app.WizardApp", "-cmd", "-dictionary", "Java.cwd", "-xmldoc"));
    }

    @Test
    public void xmlDocWithoutDictionaryUsesTheFirstOnTheServer() throws Exception {
        assertTrue(run(0, "wizard.app.WizardApp", "-cmd", "-xmldoc").startsWith("<dictionary name=\""));
    }

    @Test
    public void docsOnlyWritesRuleDocs() throws Exception {
        NodeDictionary java = RuleFilesTest.dictionary("Java");
        // Good is written with output enabled and NoOutput without; both must get pages next to
        // the generated frame and index pages.
        RuleFilesTest.writeRule(temp.getRoot(), java, "Method", "Good", true);
        RuleFilesTest.writeRule(temp.getRoot(), java, "Field", "NoOutput", false);
        run(0, "wizard.app.WizardApp", "-docsonly", "-ruledir", temp.getRoot().getPath());
        for (String page : new String[] {"frame.htm", "index_name.htm", "index_ruleid.htm", "NoOutput.htm"}) {
            assertTrue(page, new File(temp.getRoot(), page).exists());
        }
        // Good.htm is read rather than checked for existence, because it must hold the rule's
        // header and its found-Method text.
        String good = new String(Files.readAllBytes(new File(temp.getRoot(), "Good.htm").toPath()), "UTF-8");
        assertTrue(good, good.contains("Good header") && good.contains("found Method"));
    }
}
