/*
 * Checks that rules survive being written and read back, that a requested file version is written,
 * and that unknown versions and other dictionaries' rules are rejected. It also runs the
 * command-line tools RuleChecker, LockRule and StringComponent.main. writeRule builds a one-node
 * rule, as File > New does, and saves it. stdout captures what a tool prints by swapping
 * System.out around a Main body. The @After hook clears the dictionary server after every test,
 * because LockRule installs one.
 */
package wizard.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.DataSerializationOutputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.WizardConstants;
import wizard.node.DictionaryServer;
import wizard.node.Node;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.node.Selection;
import wizard.xml.XMLRuleWriter;

/** Rule files written and read by the code, and the command-line tools of wizard.rule. */
public class RuleFilesTest {
    /**
     * Fully qualified because this package has its own Rule class, which the tests use by its
     * simple name.
     */
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Runs after every test, so a server installed by one test is never seen by the next.
     */
    @After
    public void forgetDictionaryServer() {
        DictionaryServer.setDictionaryServer(null); // LockRule sets one
    }

    /**
     * A body that may throw, passed to stdout so that a tool's main can be run with its output
     * captured.
     */
    public interface Main {
        void run() throws Exception;
    }

    /**
     * Reads lib/<name>.cwd under install.root; for example, "HTML" reads lib/HTML.cwd.
     */
    public static NodeDictionary dictionary(String name) throws Exception {
        return NodeDictionary.readFile(new File(System.getProperty("install.root"), "lib/" + name + ".cwd"));
    }

    /** Builds a rule on the node as File > New does, with a header, an ID and, if asked, a Display output, and saves it. */
    public static File writeRule(File dir, NodeDictionary dict, String node, String name, boolean output)
            throws Exception {
        Rule rule = new Rule(dict, new Selection(65535), 100);
        NodeComponent head = new NodeComponent(rule.getRuleFragment());
        // The head takes the dictionary node of that name as its type.
        head.add(dict.lookup(node));
        rule.setHead(head);
        rule.getMetaData().setHeader(name + " header");
        // The ID equals the name, and the header is the name followed by " header".
        rule.getMetaData().setId(name);
        if (output) {
            OutputComponent out = new OutputComponent(rule.getRuleFragment());
            out.setBody("found " + node);
            // The output is linked in both directions: its parent is the head, and the head's
            // output is it.
            out.setParent(head);
            head.setOutput(out);
        }
        // Saved as <name>.rule in the folder; "Img" gives Img.rule. RuleUtil.writeRule must report
        // success.
        File file = new File(dir, name + ".rule");
        assertTrue(RuleUtil.writeRule(file, rule));
        return file;
    }

    /**
     * Swaps in an autoflushing stream over a byte buffer and restores the old System.out in
     * finally, even when the body throws. Carriage returns are stripped, so the expected texts can
     * use "\n" alone.
     */
    public static String stdout(Main main) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(bytes, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString().replace("\r", "");
    }

    @Test
    public void ruleReadsBackEqual() throws Exception {
        NodeDictionary java = dictionary("Java");
        Rule rule = new Rule(java, new Selection(5), 42);
        NodeComponent head = new NodeComponent(rule.getRuleFragment());
        // The head is a Method node, and below, one query is added for every property Method has,
        // each set to a non-default value according to its kind.
        head.add(java.lookup("Method"));
        rule.setHead(head);
        for (Object property : ((Node) java.lookup("Method")).getProperties()) {
            RuleComponent c = head.addQuery((Property) property);
            if (c instanceof StringComponent) ((StringComponent) c).setPattern("get.*", true);
            if (c instanceof BooleanComponent) ((BooleanComponent) c).setValue(true);
            if (c instanceof ChoiceComponent) ((ChoiceComponent) c).setValues(new String[] {"public"});
        }
        RuleMetaData m = rule.getMetaData();
        m.setAuthor("author");
        m.setHeader("header");
        m.setId("JAVA-1");
        m.setCategories("Possible Bugs");
        m.setHelpFile("help.htm");
        m.setVersion("1.2");
        m.setSeverity("3");
        m.setLanguageSelections("Java 5");
        rule.setDescription("description");
        rule.setReadOnly(true);
        File file = new File(temp.getRoot(), "Method.rule");
        assertTrue(RuleUtil.writeRule(file, rule));

        Rule back = Rule.getRule(file, java);
        // The read-back head must be structurally equal to the one written.
        assertTrue(head.isEqualTo(back.getHead()));
        RuleMetaData b = back.getMetaData();
        // Compared as two lists, so a single failure shows every field at once. The 42 is the
        // target complexity given to the constructor.
        assertEquals(Arrays.asList("author", "header", "JAVA-1", "Possible Bugs", "help.htm", "1.2", "3", "Java 5",
                "description", true, 42), Arrays.asList(b.getAuthor(), b.getHeader(), b.getId(), b.getCategories(),
                b.getHelpFile(), b.getVersion(), b.getSeverity(), b.getLanguageSelections(), b.getDescription(),
                back.isReadOnly(), back.targetComplexity));
        // readSource gives the name of the dictionary the rule was written for.
        assertEquals("Java", Rule.readSource(file));
        assertEquals("JAVA-1", Rule.readRuleInfo(file).getMetaData().getId());
        // The author is read a third way, through a keyed listener driven by RuleFileReader.
        RuleFileReader reader = new RuleFileReader();
        KeyedRuleListener listener = new KeyedRuleListener(KeyedRuleListener.NL_AUTHOR, reader);
        reader.read(file, listener);
        assertEquals("author", listener.getValue());
    }

    @Test
    public void versionsAskedForAreWritten() throws Exception {
        NodeDictionary html = dictionary("HTML");
        File file;
        // Reset in finally below, so later tests write in the default format.
        Rule.saveAsVersion7 = true; // as -Dwizard.rule.version=7 sets it
        try {
            file = writeRule(temp.getRoot(), html, "img", "Img", true);
        } finally {
            Rule.saveAsVersion7 = false;
        }
        // The first byte of the file holds the version, 7.
        assertEquals(7, Files.readAllBytes(file.toPath())[0]);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // The same rule is then written as XML, which must declare version 1.0 and the UTF-16
        // encoding.
        XMLRuleWriter.writeRule(Rule.getRule(file, html), new DataOutputStream(xml));
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(xml.toByteArray()));
        assertEquals(Arrays.asList("1.0", "UTF-16"), Arrays.asList(reader.getVersion(), reader.getCharacterEncodingScheme()));
    }

    @Test(expected = DictionaryMismatchException.class)
    public void ruleOfAnotherDictionaryIsRejected() throws Exception {
        File html = writeRule(temp.getRoot(), dictionary("HTML"), "img", "Img", true);
        // Reading a rule written for HTML with the Java dictionary must throw
        // DictionaryMismatchException.
        Rule.getRule(html, dictionary("Java"));
    }

    @Test(expected = UnsupportedVersion.class)
    public void unknownVersionIsRejected() throws Exception {
        File file = temp.newFile("Future.rule");
        // The file holds only the version byte 9, and reading its source must already reject that
        // version.
        SerializationOutput out = new DataSerializationOutputStream(new FileOutputStream(file));
        out.writeByteVersion(9);
        out.close();
        Rule.readSource(file);
    }

    @Test
    public void ruleCheckerReportsEachRule() throws Exception {
        NodeDictionary java = dictionary("Java");
        // Good has a Display output and NoOutput has none, so RuleChecker marks only the second as
        // invalid.
        writeRule(temp.getRoot(), java, "Method", "Good", true);
        writeRule(temp.getRoot(), java, "Field", "NoOutput", false);
        // RuleChecker takes the dictionary file followed by the folder of rules.
        final String[] args = {new File(System.getProperty("install.root"), "lib/Java.cwd").getPath(),
            temp.getRoot().getPath()};
        String out = stdout(new Main() {
            public void run() throws Exception {
                RuleChecker.main(args);
            }
        });
        assertTrue(out, out.contains("Good.rule: " + WizardConstants.get("ok") + "\n"));
        // The reason an invalid rule fails follows on its own line, after "invalid.rule: ".
        assertTrue(out, out.contains("NoOutput.rule: " + WizardConstants.get("invalid.rule") + ": \n"
                + WizardConstants.get("rule.needs.code.or.output") + "\n"));
    }

    @Test
    public void missingRuleFileReadsAsNull() throws Exception {
        // A rule file that does not exist reads as null rather than throwing.
        assertNull(Rule.getRule(new File(temp.getRoot(), "Missing.rule")));
    }

    @Test
    public void lockRuleLocksAndUnlocks() throws Exception {
        NodeDictionary html = dictionary("HTML");
        File img = writeRule(temp.getRoot(), html, "img", "Img", true);
        // LockRule takes key=value arguments: dict= is the library folder, and file= may be a
        // folder of rules or a single rule file.
        final String dict = "dict=" + new File(System.getProperty("install.root"), "lib").getPath();
        final String dir = "file=" + temp.getRoot().getPath();
        final String file = "file=" + img.getPath();
        // Locking prints a heading, then "done." for each rule.
        assertEquals("Locking\nImg.rule: done.\n", stdout(new Main() {
            public void run() throws Exception {
                LockRule.main(new String[] {dict, dir});
            }
        }));
        // The lock is the rule's read-only flag, as read back from the file.
        assertTrue(Rule.getRule(img, html).isReadOnly());
        // "check" only reports the state of each rule.
        assertEquals("Checking\nImg.rule: is LOCKED.\n", stdout(new Main() {
            public void run() throws Exception {
                LockRule.main(new String[] {dict, dir, "check"});
            }
        }));
        stdout(new Main() {
            public void run() throws Exception {
                // Here the file= argument names one rule file, not a folder.
                LockRule.main(new String[] {dict, file, "unlock"});
            }
        });
        assertFalse(Rule.getRule(img, html).isReadOnly());
    }

    @Test
    public void stringComponentSearchesText() throws Exception {
        // For each call, main prints the text, the pattern and whether the pattern matches, one
        // per line. The bad pattern "(" gives false.
        assertEquals("hello world\nwor.d\ntrue\nx\n(\nfalse\n", stdout(new Main() {
            public void run() throws Exception {
                StringComponent.main(new String[] {"hello world", "wor.d"});
                StringComponent.main(new String[] {"x", "("}); // a bad pattern is reported on stderr and matches nothing
            }
        }));
    }

    @Test
    public void stringTableSizeCountsOnlyWrittenEntries() throws Exception {
        // The empty key is left out when the table is written.
        Hashtable<String, String> table = new Hashtable<String, String>();
        table.put("", "skipped");
        table.put("key", "value");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerializationOutput out = new DataSerializationOutputStream(bytes);
        RuleUtil.writeStringHashtable(out, table);
        // This int follows the table, so reading 7 back proves the reader stopped exactly after
        // the entries written.
        out.writeInt(7, "next");
        out.close();
        SerializationInput in = new DataSerializationInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("{key=value}", RuleUtil.readStringHashtable(in).toString());
        assertEquals(7, in.readInt("next"));
    }
}
