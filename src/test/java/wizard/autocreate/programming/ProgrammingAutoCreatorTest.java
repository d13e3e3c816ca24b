package wizard.autocreate.programming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import wizard.WizardConstants;
import wizard.autocreate.AutoCreateFailedException;
import wizard.autocreate.AutoCreationContext;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleComponent;

// Auto-creates rules from JavaScript and VBScript samples with the dictionaries in home/lib.
public class ProgrammingAutoCreatorTest {

    private static AutoCreationContext context(String dictionaryName, String sample) {
        NodeDictionary dictionary =
            new DictionaryServer(System.getProperty("install.root") + "lib").getDictionary(dictionaryName);
        assertNotNull(dictionaryName, dictionary);
        AutoCreationContext context = dictionary.createAutoCreationContext();
        assertTrue(context.getCurrentCreator() instanceof ProgrammingAutoCreator);
        context.setSample(sample);
        return context;
    }

    // the created rule's components, one "property: value" line each, indented by depth
    private static String dump(String dictionaryName, String sample) throws Exception {
        AutoCreationContext context = context(dictionaryName, sample);
        context.createRule();
        StringBuilder out = new StringBuilder();
        dump(context.getRule().getRuleFragment().getHead(), "", out);
        return out.toString();
    }

    private static void dump(RuleComponent c, String indent, StringBuilder out) {
        String name = c instanceof PropertyComponent ? ((PropertyComponent) c).getName() : null;
        out.append(indent).append(name == null ? "" : name + ": ").append(c).append('\n');
        Vector<RuleComponent> children = new Vector<RuleComponent>();
        c.collectChildren(children);
        for (RuleComponent child : children) {
            dump(child, indent + "  ", out);
        }
    }

    private static void assertContains(String rule, String... parts) {
        for (String part : parts) {
            assertTrue(part + " missing in:\n" + rule, rule.contains(part));
        }
    }

    @Test
    public void javaScriptSample() throws Exception {
        String rule = dump("JavaScript",
            "if (count > 10 && !done) {\n    total += price * 2;\n} else {\n    log(\"too few\", count);\n}\n");
        assertTrue(rule, rule.startsWith("if\n  Condition: a&&b\n    Left Hand Side: a>b\n"));
        assertContains(rule, "    Right Hand Side: !a\n      Operand: Reference\n",
            "  Then: Block\n    Body: Simple\n      Body: a+=b\n",
            "        Right Hand Side: a*b\n",
            "  Else: Block\n    Body: Simple\n      Body: a(b)\n",
            "        Right Hand Side: a,b\n          Left Hand Side: string Constant\n");
    }

    @Test
    public void vbScriptSample() throws Exception {
        String rule = dump("VBScript", "For i = 1 To 10 Step 2\n    total = total + i\nNext\n");
        assertTrue(rule, rule.startsWith("for\n  Variable: Variable\n"));
        assertContains(rule, "  From: integer constant\n", "  To: integer constant\n", "  Step: integer constant\n",
            "  Body: Simple\n    Body: a=b\n", "      Right Hand Side: a+b\n");
    }

    @Test
    public void rejectedSample() throws Exception {
        for (String[] sample : new String[][] {{"JavaScript", "if (x { }"}, {"VBScript", "If x Then\n"}}) {
            try {
                context(sample[0], sample[1]).createRule();
                fail(sample[1]);
            } catch (AutoCreateFailedException e) {
                assertEquals(WizardConstants.get("error.parsing.sample.text"), e.getMessage());
            }
        }
    }
}
