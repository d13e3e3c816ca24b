/*
 * Tests data-flow rules built on the DataFlow dictionary of install.root/lib in three ways: a
 * round trip through a file written with DataSerializationOutputStream, DataFlowTestApp printing a
 * written rule in a forked JVM, and cloning a DataFlowComponent. writeRule builds a rule with two
 * states, one initialization statement and one assertion statement, each on a fragment whose head
 * node comes from head. The round-trip test sets a shared DictionaryServer before reading, and the
 * after step clears it so that no server carries into the next test.
 */
package wizard.rule.dataflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.DataSerializationOutputStream;
import com.parasoft.util.SerializationOutput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.ForkedJava;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.rule.NodeComponent;
import wizard.rule.OutputComponent;
import wizard.rule.RuleFragment;

/** Data-flow rules (.dfr) on the DataFlow dictionary of home/lib. */
public class DataFlowFileTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forgetDictionaryServer() {
        DictionaryServer.setDictionaryServer(null);
    }

    /**
     * Builds a fragment for the rule, gives it a NodeComponent for the named dictionary node and
     * makes that the fragment's head; callers reach the fragment again through getRuleFragment.
     */
    private static NodeComponent head(DataFlowRule rule, NodeDictionary dict, String node) {
        RuleFragment fragment = new RuleFragment(rule, dict);
        NodeComponent head = new NodeComponent(fragment);
        head.add(dict.lookup(node));
        fragment.setHead(head);
        return head;
    }

    /** Writes a rule with two states, an initialization and an assertion statement to the file. */
    private static DataFlowRule writeRule(File file) throws Exception {
        // This DictionaryServer loads only DataFlow; install.root must end in a separator, because
        // lib is appended without one.
        NodeDictionary dict = new DictionaryServer(System.getProperty("install.root") + "lib",
                Arrays.asList("DataFlow")).getDictionary("DataFlow");
        DataFlowRule rule = new DataFlowRule(dict);
        rule.getMetaData().setDescription("Tracks open files");
        rule.getMetaData().setAuthor("jdoe");
        rule.addState("closed");
        rule.addState("open");
        rule.addInitialStatement(new InitializationStatement(head(rule, dict, "Variable").getRuleFragment()));
        AssertionStatement assertion = new AssertionStatement(head(rule, dict, "Call").getRuleFragment());
        assertion.setAnalyzeHotSpot(true);
        rule.addAssertionStatement(assertion);
        // Parent folders are made so the rule can be written at a nested path such as
        // wizard/rule/dataflow under the temporary root.
        file.getParentFile().mkdirs();
        SerializationOutput out = new DataSerializationOutputStream(new FileOutputStream(file));
        // The stream is closed in finally, even when writeOn throws.
        try {
            rule.writeOn(out);
        } finally {
            out.close();
        }
        return rule;
    }

    @Test
    public void ruleReadsBackEqual() throws Exception {
        File file = temp.newFile("test.dfr");
        DataFlowRule rule = writeRule(file);
        DictionaryServer.setDictionaryServer(new DictionaryServer(System.getProperty("install.root") + "lib",
                Arrays.asList("DataFlow")));
        DataFlowRule back = DataFlowRule.readFrom(null, new DataSerializationInputStream(new FileInputStream(file)));
        assertEquals("Tracks open files", back.getMetaData().getDescription());
        assertEquals("jdoe", back.getMetaData().getAuthor());
        assertEquals(Arrays.asList("closed", "open"), back.getAllowedStates());
        // No default state is set in writeRule, so the first state added, closed, is expected as
        // the default.
        assertEquals("closed", back.getDefaultState());
        // writeRule adds no transition or propagation statements, so the two list sizes must sum
        // to zero.
        assertEquals(0, back.getTransitionStatements().size() + back.getPropagationStatements().size());
        // Heads are compared with isEqualTo because the read rule holds new component objects.
        assertTrue(back.getInitialStatements().get(0).getFragment().getHead().isEqualTo(
                rule.getInitialStatements().get(0).getFragment().getHead()));
        AssertionStatement assertion = back.getAssertionStatements().get(0);
        assertTrue(assertion.getAnalyzeHotSpot());
        assertTrue(assertion.getFragment().getHead().isEqualTo(rule.getAssertionStatements().get(0).getFragment().getHead()));
    }

    @Test
    public void testAppPrintsRuleUnderBuildRoot() throws Exception {
        writeRule(new File(temp.getRoot(), "wizard/rule/dataflow/test.dfr"));
        // With wizard.rule.dataflow=true and BLDROOT set to the temporary root, the app finds the
        // rule written at wizard/rule/dataflow/test.dfr beneath it and prints the description, the
        // author and the head node, Variable.
        assertEquals("Description: Tracks open files\nAuthor: jdoe\nhead: Variable\n", ForkedJava.run(temp.getRoot(),
                "-Dwizard.rule.dataflow=true", "-DBLDROOT=" + temp.getRoot(), "wizard.rule.dataflow.DataFlowTestApp"));
    }

    @Test
    public void cloneKeepsItsOwnPropertyAndChildren() throws Exception {
        // Here the dictionary is read straight from its file, with no DictionaryServer.
        NodeDictionary dict = NodeDictionary.readFile(new File(System.getProperty("install.root"), "lib/DataFlow.cwd"));
        NodeComponent head = head(new DataFlowRule(dict), dict, "Variable");
        DataFlowProperty property = new DataFlowProperty("CopyState", "");
        // The property creates the component and keeps it in its component field, which is checked
        // below.
        DataFlowComponent original = (DataFlowComponent) property.createComponent(head.getRuleFragment());
        head.addChildComponent(original);
        original.addChildComponent(new OutputComponent(head.getRuleFragment()));
        // The clone is taken after an OutputComponent child is added, so it has children to copy.
        DataFlowComponent clone = (DataFlowComponent) original.clone();
        // Writing the clone to a throwaway byte stream fails the test if the cloned structure
        // cannot be serialized.
        clone.writeOn(new DataSerializationOutputStream(new ByteArrayOutputStream()));
        // The clone must get its own property whose component is the clone, while the original's
        // property still points at the original.
        assertSame(original, property.component);
        assertSame(clone, ((DataFlowProperty) clone.getProperty()).component);
        assertTrue(clone.isEqualTo(original));
    }
}
