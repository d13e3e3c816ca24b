/*
 * Runs the rules editor session in a separate JVM and checks its printed output. It also builds a
 * code component on a Rules rule to check that a method which does not compile marks the component
 * invalid. The runEditor helper is also used by other tests in this package.
 */
package wizard.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.parasoft.scripting.UserMethodDialog;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.ForkedJava;
import wizard.WizardConstants;
import wizard.node.Selection;
import wizard.rule.gui.RulesEditorSession;

/** Code components, method nodes and Method outputs of the Rules dictionary, their Python methods run by Jython. */
public class CodeComponentTest {
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Runs RulesEditorSession in its own JVM, with the other dictionaries hidden so that RuleWizard starts on Rules. */
    static String runEditor(File dir, String... args) throws Exception {
        // Every dictionary in lib except Rules.cwd goes into the exclude property, each name
        // followed by a semicolon.
        StringBuilder others = new StringBuilder();
        for (String name : new File(System.getProperty("install.root"), "lib").list()) {
            if (name.endsWith(".cwd") && !name.equals("Rules.cwd")) {
                others.append(name).append(';');
            }
        }
        String[] command = new String[args.length + 3];
        command[0] = "-Dwizard.db.exclude=" + others;
        // Preferences are kept under the given folder, which is passed with a trailing separator.
        command[1] = "-Dpreferences.dir=" + dir.getPath() + File.separator;
        command[2] = RulesEditorSession.class.getName();
        // The session's own arguments follow the main class name. The forked process's output
        // comes back as one string.
        System.arraycopy(args, 0, command, 3, args.length);
        return ForkedJava.run(dir, command);
    }

    @Test
    public void editorCreatesCodeComponentThatIsSavedAndRuns() throws Exception {
        String out = runEditor(temp.getRoot(), "code", temp.getRoot().getPath());
        // the native Python bridge is not here: its loading fails as the program expects, and it goes on
        assertTrue(out, out.contains(WizardConstants.get("failed.to.find") + "\n" + System.mapLibraryName("pspython") + "\n"));
        String createCode = WizardConstants.get("create.code.component") + " > ";
        String createOutput = WizardConstants.get("create.output") + " > ";
        // Each create entry must appear as a whole line: a menu label, then " > ", then the item.
        for (String item : new String[] { createCode + WizardConstants.get("boolean"),
            createCode + WizardConstants.get("capital.node"), createOutput + "Method", createOutput + "RuleSet" }) {
            assertTrue(out, out.contains("\n" + item + "\n"));
        }
        assertTrue(out, out.contains("read back: isGetter true\nlocked rule, method editable: false\nmethod node editable: false\n"));
    }

    @Test
    public void methodThatDoesNotCompileIsInvalid() throws Exception {
        Rule rule = new Rule(RuleFilesTest.dictionary("Rules"), new Selection(65535), 100);
        CodeComponent code = new CodeComponent(rule.getRuleFragment());
        final UserMethodDialog dialog = (UserMethodDialog) code.getMethod().createDialog(null);
        // The dialog is shown on the Swing event thread while this thread enters the method text.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.display();
            }
        });
        // The text lacks its closing parenthesis, so it cannot compile. Both the dialog's control
        // and the component must then report it invalid.
        RulesEditorSession.fillMethod("isGetter", "def isGetter(node:\n");
        assertFalse(dialog.getUserMethodControl().isMethodValid());
        assertFalse(code.hasValidOutput());
    }
}
