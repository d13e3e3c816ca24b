/*
 * Generates rule files from a dictionary into a temporary folder, then checks how many there are
 * and what the img rule holds: its author, its head node, and that the head lists the img node's
 * properties.
 */
package wizard.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.WizardConstants;
import wizard.node.GroupNode;
import wizard.node.Node;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.rule.NodeComponent;
import wizard.rule.RuleFilesTest;

public class TestHarnessTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A group counts as one plus all its descendants, so a group with two plain children gives 3.
     */
    private static int count(Enumeration<?> nodes) {
        int count = 0;
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            count += node instanceof GroupNode ? 1 + count(((GroupNode) node).getChildren()) : 1;
        }
        return count;
    }

    @Test
    public void generatesOneRulePerNode() throws Exception {
        NodeDictionary html = RuleFilesTest.dictionary("HTML");
        new TestHarness().generate(temp.getRoot(), html);
        // Every counted node, groups included, must give exactly one entry in the folder, with
        // nothing else written there.
        assertEquals(count(html.getAnyNodes()), temp.getRoot().list().length);
        wizard.rule.Rule rule = wizard.rule.Rule.getRule(new File(temp.getRoot(), "img.rule"), html);
        assertEquals(WizardConstants.get("parasoft.corporation"), rule.getMetaData().getAuthor());
        NodeComponent head = (NodeComponent) rule.getHead();
        assertEquals("img", head.toString());
        Vector<String> fields = new Vector<String>();
        for (Property property : ((Node) html.lookup("img")).getProperties()) {
            fields.add(property.getName());
        }
        // Compared as sets, so the order and repeats of property names do not matter.
        assertEquals(new HashSet<String>(fields), new HashSet<String>(head.getPropertyNames()));
    }
}
