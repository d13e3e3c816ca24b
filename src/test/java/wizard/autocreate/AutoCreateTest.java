/*
 * Checks automatic rule creation from sample source text. Each test builds an AutoCreationContext
 * for a named dictionary, selects a creator by index, sets the sample and runs createRule. It then
 * compares an indented text dump of the rule's head against expected fragments. The helpers chain
 * in that order: context builds the context, create also checks which creator class the index
 * selects, dump renders the head recursively, and assertRule checks a prefix plus unordered
 * fragments. Other tests cover the creator options and samples that cannot be used. The last test
 * drives the same creation through the running application's popup menu and dialog.
 */
package wizard.autocreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.parasoft.app.App;
import com.parasoft.gui.ResultWindowManager;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.Gui;
import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.gui.RuleResultWindow;
import wizard.node.DictionaryServer;
import wizard.node.gui.AnyNodeTree;
import wizard.node.gui.NodeTabPane;
import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleComponent;

// Auto-creates rules from samples with each creator the dictionaries in home/lib name, and through the
// dictionary tree's popup item and dialog in the running program.
public class AutoCreateTest {
    /**
     * A fresh folder per test; only popupItemAndDialog uses it, as the preferences directory of
     * the application it starts.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds a new DictionaryServer on every call over install.root with "lib" appended directly,
     * so install.root must end with a separator: "/opt/x/" gives "/opt/x/lib". The creator index
     * chooses among the dictionary's creators; for "Java", 0 gives JavaAutoCreator and 1 gives
     * JavaTextAutoCreator.
     */
    private static AutoCreationContext context(String dictionaryName, int creator, String sample) {
        AutoCreationContext context = new DictionaryServer(System.getProperty("install.root") + "lib")
            .getDictionary(dictionaryName).createAutoCreationContext();
        context.setCurrentCreator(creator);
        context.setSample(sample);
        return context;
    }

    // the rule's components, one "property: value" line each (choices and booleans by their values), indented by depth
    private static String dump(RuleComponent c, String indent) {
        // Only property components get a "name: " prefix; any other component prints just its
        // value.
        String name = c instanceof PropertyComponent ? ((PropertyComponent) c).getName() : null;
        // Choice values are joined by commas with no spaces, so {"public", "protected"} prints
        // "public,protected". Booleans print true or false, and any other component prints its own
        // toString.
        Object value = c instanceof ChoiceComponent ? String.join(",", ((ChoiceComponent) c).getValues())
            : c instanceof BooleanComponent ? ((BooleanComponent) c).getValue() : c;
        // For example, a property Name with value Foo at depth one gives "  Name: Foo\n".
        StringBuilder out = new StringBuilder(indent + (name == null ? "" : name + ": ") + value + "\n");
        Vector<RuleComponent> children = new Vector<RuleComponent>();
        // Each level of recursion adds two spaces, so the expected strings in the tests encode
        // nesting purely by indentation.
        c.collectChildren(children);
        for (RuleComponent child : children) {
            out.append(dump(child, indent + "  "));
        }
        return out.toString();
    }

    /**
     * Asserts the creator's simple class name before creating, so a wrong index fails on the class
     * rather than on an unexpected dump.
     */
    private static String create(String dictionaryName, int creator, String sample, String creatorClass) throws Exception {
        AutoCreationContext context = context(dictionaryName, creator, sample);
        assertEquals(creatorClass, context.getCurrentCreator().getClass().getSimpleName());
        context.createRule();
        // The dump starts at the head with no indent, so its first line is the head's own value,
        // which is what assertRule's start argument checks.
        return dump(context.getRule().getRuleFragment().getHead(), "");
    }

    /**
     * The prefix must match exactly, but each part only has to occur somewhere, in any order. A
     * failure message shows the whole dump.
     */
    private static void assertRule(String rule, String start, String... parts) {
        assertTrue(rule, rule.startsWith(start));
        for (String part : parts) {
            assertTrue(part + " missing in:\n" + rule, rule.contains(part));
        }
    }

    /**
     * One public class Foo with a method bar(int x) holding one if statement; java, options and
     * popupItemAndDialog all reuse it.
     */
    private static final String JAVA = "public class Foo {\n    void bar(int x) {\n        if (x > 0) { x = 1; }\n    }\n}\n";

    @Test
    public void java() throws Exception {
        // In the expected dump, the condition x > 0 appears as "a>b" and the assignment x = 1 as
        // "a=b": operators are kept, while the sample's operands are not.
        assertRule(create("Java", 0, JAVA, "JavaAutoCreator"), "class\n  Name: Foo\n  Accessibility: public\n",
            "  Body: Method\n    Name: bar\n    ReturnType: void\n", "      Name: x\n      Type: int\n",
            "    Body: if\n      Condition: a>b\n", "      Then: a=b\n");
    }

    @Test
    public void javaTryCatchFinally() throws Exception {
        // The catch and finally clauses are expected one level below the try, as its children.
        assertRule(create("Java", 0, "class A { void m() { try { a(); } catch (E e) { b(); } finally { c(); } } }", "JavaAutoCreator"),
            "class\n", "    Body: try\n", "      Catch: catch\n", "      Finally: finally\n");
    }

    @Test
    public void cppForwardDeclarations() throws Exception {
        // The sample mixes forward declarations (class B; class C;) with the declarations f and g.
        // Only f, as a public member function, and g, as a free function, are asserted, and their
        // names appear as anchored patterns such as ^f$.
        assertRule(create("C,C++", 0, "class A {\npublic:\n  class B;\n  int f();\n};\nclass C;\nint g();\n", "CppAutoCreator"),
            "File\n", "    Body: Member Function\n      Name: ^f$\n", "      Permission: public\n", "  Body: Functions\n    Name: ^g$\n");
    }

    @Test
    public void cSharpParameterTypes() throws Exception {
        // The parameter types Bar and Foo[] are both expected as Complex Type, with the array's
        // element type one level deeper under ElementType.
        assertRule(create(".NET", 0, "public class A {\n    void M(Bar b, Foo[] fs) { }\n}\n", "CSharpAutoCreator"), "Class\n",
            "      Name: ^b$\n      Type: Complex Type\n        Name: ^Bar$\n", "        ElementType: Complex Type\n          Name: ^Foo$\n");
    }

    @Test
    public void javaScriptEscapes() throws Exception {
        // The string "a.b|c" is expected as a pattern in which each letter becomes [a-z] and the
        // '.' and '|' are escaped. The Java literal "\\." is the regex text \. in the dump.
        assertRule(create("JavaScript", 0, "s = \"a.b|c\";\n", "ProgrammingAutoCreator"), "Simple\n",
            "      Value: ^[a-z]\\.[a-z]\\|[a-z]$\n");
    }

    @Test
    public void javaText() throws Exception {
        // Creator 1 is the text creator: the tokens are chained through Next, and the comment
        // keeps its leading space (" start").
        assertRule(create("Java", 1, "int count = 0; // start", "JavaTextAutoCreator"), "int\n  Next: Identifier Constant\n    Name: count\n",
            "      Name: =\n", "          Next: //\n            Name:  start\n");
    }

    @Test
    public void cpp() throws Exception {
        // The access sections are expected as a Permission on the member function, and the data
        // member x under Variables.
        assertRule(create("C,C++", 0, "class Foo {\npublic:\n    int get() { return x; }\nprivate:\n    int x;\n};\n", "CppAutoCreator"),
            "class\n", "  Name: ^Foo$\n  Body: Member Function\n    Name: ^get$\n", "    Return Type: int\n",
            "    Permission: public\n    Body: return\n", "  Body: Variables\n    Name: ^x$\n");
    }

    /**
     * Token names in the text dump are regex text, so the '+' of the sample is expected as \+,
     * while ';' appears as an Identifier Constant.
     */
    @Test
    public void cppText() throws Exception {
        // keywords link on to the next token; an unbalanced ')' is passed over
        assertRule(create("C,C++", 1, "if (a) return y + 1);", "CppTextAutoCreator"),
            "if\n  NextIgnoringWhitespace: (\n    Body: Identifier Constant\n      Name: a\n",
            "      NextIgnoringWhitespace: return\n        NextIgnoringWhitespace: Identifier Constant\n          Name: y\n",
            "            Name: \\+\n", "              Name: 1\n              NextIgnoringWhitespace: Identifier Constant\n                Name: ;\n");
        // outside any braces the statements go on after a semicolon
        assertRule(create("C,C++", 1, "a; b;", "CppTextAutoCreator"), "Identifier Constant\n  Name: a\n",
            "    Name: ;\n    NextIgnoringWhitespace: Identifier Constant\n      Name: b\n");
    }

    @Test
    public void cSharp() throws Exception {
        // The get accessor of property X is expected as a GetMethod whose IsPropertyMethod is
        // true.
        assertRule(create(".NET", 0, "public class Foo {\n    private int x;\n    public int X {\n        get { return x; }\n    }\n}\n",
            "CSharpAutoCreator"), "Class\n  Name: ^Foo$\n  Scope: public\n", "  Member: Field\n    Name: ^x$\n    Scope: private\n",
            "  Member: Property\n    Name: ^X$\n", "    GetMethod: Method\n      IsPropertyMethod: true\n");
    }

    @Test
    public void visualBasic() throws Exception {
        // On the .NET dictionary, creator 1 takes Visual Basic. Integer is expected as type int,
        // and the Dim line as a LocalVariable of the method.
        assertRule(create(".NET", 1, "Public Class Foo\n    Public Sub Bar(ByVal y As Integer)\n        Dim z As Integer\n    End Sub\nEnd Class\n",
            "VBAutoCreator"), "Class\n  Name: Foo\n  Member: Method\n    Name: Bar\n    Scope: public\n",
            "    Parameter: Parameter\n      Name: y\n      Type: int\n", "    LocalVariable: LocalVariable\n      Name: z\n");
    }

    @Test
    public void options() throws Exception {
        // The options come from the context's current creator, and the setters below change them
        // in place, so they apply to the next createRule of this context.
        AutoCreationContext context = context("Java", 0, JAVA);
        AutoCreationOptions options = context.getCurrentOptions();
        // The Java creator exposes exactly two options.
        assertEquals(2, options.getOptions().size());
        // The finally block restores the settings in effect when the test starts (names kept,
        // sample text included), however the assertions end.
        try {
            context.createRule();
            // With the starting settings, the description ends with the whole sample text.
            assertTrue(context.getRule().getMetaData().getDescription().endsWith(JAVA));
            options.setIgnoreNames(true);
            options.setIncludeSampleText(false);
            context.createRule();
            // Turning off the sample text leaves an empty description.
            assertEquals("", context.getRule().getMetaData().getDescription());
            String rule = dump(context.getRule().getRuleFragment().getHead(), "");
            assertRule(rule, "class\n  Accessibility: public\n  Body: Method\n    ReturnType: void\n");
            // Ignoring names removes every Name line, while the structure (class, Body, Method)
            // remains.
            assertFalse(rule, rule.contains("Name:"));
        } finally {
            options.setIgnoreNames(false);
            options.setIncludeSampleText(true);
        }
    }

    @Test
    public void javaScript() throws Exception {
        // The && condition is expected as a node with its two operands (a>b, !a) as left and right
        // hand sides. The call's two arguments form "a,b", with the string as a string Constant.
        assertRule(create("JavaScript", 0, "if (count > 10 && !done) {\n    total += price * 2;\n} else {\n    log(\"too few\", count);\n}\n",
            "ProgrammingAutoCreator"), "if\n  Condition: a&&b\n    Left Hand Side: a>b\n", "    Right Hand Side: !a\n      Operand: Reference\n",
            "  Then: Block\n    Body: Simple\n      Body: a+=b\n", "        Right Hand Side: a*b\n",
            "  Else: Block\n    Body: Simple\n      Body: a(b)\n", "        Right Hand Side: a,b\n          Left Hand Side: string Constant\n");
    }

    @Test
    public void vbScript() throws Exception {
        // Each of the From, To and Step values of the For loop is expected as an integer constant,
        // and the body assignment's right side as a+b.
        assertRule(create("VBScript", 0, "For i = 1 To 10 Step 2\n    total = total + i\nNext\n", "ProgrammingAutoCreator"),
            "for\n  Variable: Variable\n", "  From: integer constant\n", "  To: integer constant\n", "  Step: integer constant\n",
            "  Body: Simple\n    Body: a=b\n", "      Right Hand Side: a+b\n");
    }

    @Test
    public void unusableSample() throws Exception {
        // Each row gives a dictionary, an unusable sample and the WizardConstants key of the
        // expected message. The Java text fails in the creator, while the JavaScript, with its
        // unclosed parenthesis, fails while parsing.
        String[][] failures = {{"Java", "%%% )))", "rule.creator.could.not"}, {"JavaScript", "if (x { }", "error.parsing.sample.text"}};
        for (String[] failure : failures) {
            try {
                context(failure[0], 0, failure[1]).createRule();
                // fail is reached only if createRule returns normally. Its AssertionError is not
                // an AutoCreateFailedException, so the catch below lets it through.
                fail(failure[1]);
            } catch (AutoCreateFailedException e) {
                assertEquals(WizardConstants.get(failure[2]), e.getMessage());
            }
        }
    }

    /**
     * Runs Gui.search on the event dispatch thread and hands its result back to the test thread.
     */
    private static <T> T find(Container container, Class<T> type, String text) {
        return Gui.edt(() -> Gui.search(container, type, text));
    }

    @Test
    public void popupItemAndDialog() throws Exception {
        // The path is given with a trailing "/".
        System.setProperty("preferences.dir", temp.getRoot().getPath() + "/");
        // Starts the whole application with the Java dictionary; the tab looked up below is named
        // after it.
        WizardApp.main(new String[] {"-dictionary", "Java.cwd"});
        JTabbedPane tabs = find(App.getAppConsole(), JTabbedPane.class, null);
        NodeTabPane tab = (NodeTabPane) tabs.getComponentAt(tabs.indexOfTab("Java"));
        AnyNodeTree tree = tab.getNodeTree();
        SwingUtilities.invokeAndWait(() -> { // right-click below the nodes
            tabs.setSelectedComponent(tab);
            // The press itself is flagged as a popup trigger, with button 3, at x 5 and 5 pixels
            // above the tree's bottom edge.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, tree.getHeight() - 5, 1, true, MouseEvent.BUTTON3));
        });
        // The popup shown is read as the first element of the menu selection path.
        JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem item = find(popup, JMenuItem.class, WizardConstants.get("auto.create.rules") + "...");
        SwingUtilities.invokeLater(() -> { // the modal dialog blocks until OK
            // Closes the popup's selection path first, then runs the item as a click.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick();
        });
        // Looked up from the test thread while the dialog's modal loop runs on the event thread.
        AutoCreateDialog dialog = Gui.find(AutoCreateDialog.class, null);
        JTextArea text = find(dialog, JTextArea.class, null);
        JButton ok = find(dialog, JButton.class, UIManager.getString("OptionPane.okButtonText"));
        // Setting the text and pressing OK happen in one event-thread task, so OK sees the sample.
        SwingUtilities.invokeAndWait(() -> {
            text.setText(JAVA);
            ok.doClick();
        });
        // OK closes the dialog once creation succeeds.
        assertFalse(dialog.isShowing());
        // The created rule is expected in the topmost result window, which is cast to
        // RuleResultWindow.
        RuleResultWindow shown = (RuleResultWindow) ((ResultWindowManager) App.getAppFeature(ResultWindowManager.class)).top(null);
        assertRule(dump(shown.getRuleViewer().getRuleFragment().getHead(), ""), "class\n  Name: Foo\n", "    Body: if\n");
    }
}
