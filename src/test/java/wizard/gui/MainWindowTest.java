/*
 * Drives the program's main window within one JVM that all tests share. start launches it once on
 * the Java dictionary with a rule folder and an opened rule. It then sets the browser preference
 * to a shell script that writes each URL it gets into browsed.txt, so Help and the rule docs can
 * be checked. Tests share static fields and the program's state, so a test that moves the rule
 * directory moves it back. Helpers at the end find menu items by bundle key, press buttons with
 * invokeLater because the dialogs they open may be modal, and poll conditions on the event thread.
 * Exit runs in a forked JVM so ending the program does not end the run.
 */
package wizard.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static wizard.Gui.edt;
import static wizard.Gui.find;
import static wizard.Gui.search;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.parasoft.gui.ResultWindow;
import com.parasoft.gui.TextResultWindow;

import wizard.ForkedJava;
import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.rule.Rule;
import wizard.rule.RuleFilesTest;

/** RuleWizard's main window, started as a user starts it, driven through its menus, popups and dialogs. */
public class MainWindowTest {
    /**
     * One folder for the whole class, because the program and its preferences live as long as the
     * class.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();
    /**
     * Set once by start and read by every test and helper; console must be set before waitFor can
     * report a timeout.
     */
    static File rules;
    static File browsed;
    static WizardApp app;
    static WizardConsole console;
    /**
     * The title and tabs are captured right after start, before any test can open or close
     * something.
     */
    static String startTitle;
    static List<String> startTabs = new ArrayList<String>();

    /** Starts the program on Java.cwd with a rule to open, then sets a browser that records what it shows. */
    @BeforeClass
    public static void start() throws Exception {
        rules = temp.newFolder("rules");
        // Preferences go to a temporary folder; the path ends with a separator.
        System.setProperty("preferences.dir", temp.newFolder("prefs").getPath() + File.separator);
        System.setProperty("wizard.rule.dataflow", "1");
        // Start.rule is written with output enabled and opened at launch, which gives the title
        // "Java: Start.rule".
        File start = RuleFilesTest.writeRule(rules, RuleFilesTest.dictionary("Java"), "Method", "Start", true);
        WizardApp.main(new String[] {"-dictionary", "Java.cwd", "-ruledir", rules.getPath(), "-open", start.getPath()});
        app = WizardApp.getWizardApp();
        console = app.getWizardConsole();
        // Swing state is read on the event thread.
        edt(() -> {
            startTitle = console.getTitle();
            for (int i = 0; i < console.getTabPane().getTabCount(); i++)
                startTabs.add(console.getTabPane().getTitleAt(i));
            return null;
        });
        browsed = new File(temp.getRoot(), "browsed.txt");
        File browser = temp.newFile("browser.sh");
        // The preference is set to "sh <script>", so every page the program shows ends up as a
        // line in browsed.txt.
        Files.write(browser.toPath(), ("echo \"$1\" > " + browsed + "\n").getBytes("UTF-8"));
        click("file", "customize.preferences");
        Container dialog = find(Dialog.class, app.getWizardPreferences().getName());
        edt(() -> {
            JTabbedPane tabs = search(dialog, JTabbedPane.class, null);
            tabs.setSelectedIndex(tabs.indexOfTab(WizardConstants.get("browser")));
            // search skips components that are not showing, so once the browser tab is selected
            // its field is the first showing text component.
            search(dialog, JTextComponent.class, null).setText("sh " + browser);
            return null;
        });
        press(dialog, WizardConstants.get("ok"));
        // press returns before the click runs, so closing must be polled.
        waitFor(() -> !dialog.isShowing());
    }

    /** Leaves no dialog open for the next test. */
    @After
    public void closeDialogs() throws Exception {
        // Disposes any showing dialog, for example one left open by a failed assertion, so the
        // next test's search cannot find it.
        edt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) w.dispose();
            return null;
        });
    }

    @Test
    public void startShowsDictionaryTabsMessagesStatusBarAndMenus() throws Exception {
        assertEquals("Java: Start.rule", startTitle);
        assertTrue(startTabs.toString(), startTabs.contains("Java") && startTabs.contains(WizardConstants.get("files")));
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < console.getJMenuBar().getMenuCount(); i++)
            menus.add(console.getJMenuBar().getMenu(i).getText());
        assertEquals("[File, Dictionary, View, Window, Help]", menus.toString());
        assertNotNull(console.getIconImage());
        // The Window menu lists the Messages window by its title.
        assertNotNull(item("window", messages().getTitle()));
        // The status bar must sit inside the console's content pane.
        assertTrue(console.getContentPane().isAncestorOf((Component) app.getFeature(WizardStatusBar.class)));
    }

    @Test
    public void fileNewMakesRuleOfSelectedNodes() throws Exception {
        newRule("Field");
        assertTrue(console.getTitle(), console.getTitle().matches("Java: Untitled\\d+"));
        assertEquals("Field", app.getRule().getHead().toString());
        // Right after File > New on an untitled rule, the status light is red.
        assertEquals(Color.red, ((WizardStatusBar) app.getFeature(WizardStatusBar.class)).statusLight.getBackground());
    }

    @Test
    public void treePopupCreatesRule() throws Exception {
        // Read on the event thread so the new rule can be told apart by identity.
        Rule before = edt(app::getRule);
        JTree tree = tree("Java");
        popup(tree, select(tree, "Method"));
        press(find(JMenuItem.class, WizardConstants.get("create.rule")));
        // Done once the current rule is a different, untitled one whose head is Method.
        waitFor(() -> app.getRule() != before && app.getRule().isUntitled()
                && "Method".equals(app.getRule().getHead().toString()));
    }

    @Test
    public void saveAsChecksRuleAndAsksBeforeReplacing() throws Exception {
        newRule("Method");
        click("file", "save.as");
        // Save As first shows a check message; its second line must be the save-anyway question,
        // answered Yes before the chooser appears.
        assertEquals(WizardConstants.get("save.anyway"), answer("Yes").split("\n")[1]);
        // A name without extension is saved as Saved.rule.
        choose(new File(rules, "Saved"));
        File saved = new File(rules, "Saved.rule");
        waitFor(() -> saved.exists() && messages().getText().contains(
                WizardConstants.get("rule.saved.successfully") + ": " + saved));
        // A second save to the same file asks before replacing; answering No leaves the rule
        // untitled.
        newRule("Field");
        click("file", "save.as");
        answer("Yes");
        choose(saved);
        assertEquals(WizardConstants.get("rule.already.exists"), answer("No"));
        assertTrue(app.getRule().isUntitled());
    }

    @Test
    public void openAndRecentFileOpenRule() throws Exception {
        // Written outside the rules folder, so it is reached only through the chooser.
        File file = RuleFilesTest.writeRule(temp.getRoot(), RuleFilesTest.dictionary("Java"), "Field", "Opened", true);
        click("file", "open");
        choose(file);
        waitFor(() -> file.equals(app.getRule().getFile()));
        newRule("Method");
        // The recent-files entry is numbered, so item matches it by the text after its number.
        click("file", file.getPath());
        waitFor(() -> file.equals(app.getRule().getFile()));
    }

    @Test
    public void openUnreadableRuleFileIsReported() throws Exception {
        // Not rule syntax, so opening shows unable.to.open with the path and logs error.loading to
        // Messages.
        File bad = temp.newFile("Bad.rule");
        Files.write(bad.toPath(), "not a rule".getBytes("UTF-8"));
        click("file", "open");
        choose(bad);
        assertEquals(WizardConstants.get("unable.to.open") + " " + bad, answer("OK"));
        assertTrue(messages().getText(), messages().getText().contains(WizardConstants.get("error.loading") + " " + bad));
    }

    @Test
    public void rulePropertiesNeedHeader() throws Exception {
        newRule("Method");
        click("file", "rule.properties");
        // Found by title prefix, since search compares window titles with startsWith.
        Dialog dialog = find(Dialog.class, WizardConstants.get("rule.properties"));
        // OK with an empty header brings up enter.header, and the dialog stays open.
        press(dialog, WizardConstants.get("ok"));
        assertEquals(WizardConstants.get("enter.header"), answer("OK"));
        edt(() -> {
            ((JTextComponent) search(dialog, JLabel.class, WizardConstants.get("header")).getLabelFor())
                    .setText("Methods are checked");
            return null;
        });
        press(dialog, WizardConstants.get("ok"));
        waitFor(() -> !dialog.isShowing());
        assertEquals("Methods are checked", app.getRule().getMetaData().getHeader());
    }

    /** A data-flow rule has no header field: its properties are confirmed with OK. */
    @Test
    public void dataFlowRulePropertiesConfirm() throws Exception {
        // Picking DataFlow from the menu opens its dictionary tab.
        click("dictionary3", "DataFlow");
        Rule before = edt(app::getRule);
        select(tree("DataFlow"), "Variable");
        click("file", "new");
        waitFor(() -> app.getRule() != before && "Variable".equals(app.getRule().getHead().toString()));
        click("file", "rule.properties");
        Dialog dialog = find(Dialog.class, WizardConstants.get("rule.properties"));
        press(dialog, WizardConstants.get("ok"));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void preferencesNeedExistingRuleDirectory() throws Exception {
        click("file", "customize.preferences");
        Dialog dialog = find(Dialog.class, app.getWizardPreferences().getName());
        File other = temp.newFolder("other");
        // The rule directory field is found by its text, which equals the rules path.
        JTextComponent field = edt(() -> search(dialog, JTextComponent.class, rules.getPath()));
        edt(() -> {
            // A folder that does not exist brings up enter.rule.dir, and the dialog stays open.
            field.setText(new File(temp.getRoot(), "missing").getPath());
            return null;
        });
        press(dialog, WizardConstants.get("ok"));
        assertEquals(WizardConstants.get("enter.rule.dir"), answer("OK"));
        edt(() -> {
            field.setText(other.getPath());
            return null;
        });
        press(dialog, WizardConstants.get("ok"));
        waitFor(() -> !dialog.isShowing());
        assertEquals(other.getPath(), app.getRuleDirectory());
        // Set back so later tests save and open rules in the rules folder.
        app.setUserSelectedRuleDirectory(rules.getPath());
    }

    @Test
    public void savedPreferencesAreReadAtNextStart() throws Exception {
        File docs = temp.newFolder("docs");
        // docs is set only for saving and is put back at once; the forked run can learn it only
        // from the saved file.
        app.setUserSelectedRuleDirectory(docs.getPath());
        click("file", "save.preferences");
        // Cast to BaseFile to reach the java.io.File behind the preferences file.
        File rwp = ((com.parasoft.file.BaseFile) app.getPreferencesFile()).getFile();
        waitFor(() -> rwp.exists());
        app.setUserSelectedRuleDirectory(rules.getPath());
        // -rwp loads the saved preferences, and -docsonly writes docs into their rule directory,
        // so frame.htm in docs proves they were read.
        String out = ForkedJava.run(temp.getRoot(), "wizard.app.WizardApp", "-rwp", rwp.getPath(), "-docsonly");
        assertTrue(out, new File(docs, "frame.htm").exists());
    }

    @Test
    public void dictionaryMenuAddsTabThatTreePopupCloses() throws Exception {
        click("dictionary3", "HTML");
        JTree tree = tree("HTML");
        // A null path right-clicks below the last row, so no node is hit.
        popup(tree, null);
        press(find(JMenuItem.class, WizardConstants.get("close")));
        waitFor(() -> console.getTabPane().indexOfTab("HTML") < 0);
    }

    @Test
    public void treePopupViewsNodeDocumentation() throws Exception {
        JTree tree = tree("Java");
        popup(tree, select(tree, "Method"));
        press(find(JMenuItem.class, WizardConstants.get("view.documentation")));
        // The dialog's message must equal the Method node's documentation from the same
        // dictionary.
        assertEquals(RuleFilesTest.dictionary("Java").lookup("Method").getDocumentation(), answer("OK"));
    }

    @Test
    public void viewMenuHidesStatusBarAndOpensRuleFromFileViewer() throws Exception {
        Component statusBar = (Component) app.getFeature(WizardStatusBar.class);
        // Each View menu item toggles: the first click hides, the second shows.
        click("view", "status.bar");
        waitFor(() -> !statusBar.isVisible());
        click("view", "status.bar");
        waitFor(() -> statusBar.isVisible());
        click("view", "file.viewer");
        waitFor(() -> console.getTabPane().indexOfTab(WizardConstants.get("files")) < 0);
        // After the second toggle the Files tab is taken to be the selected component.
        click("view", "file.viewer");
        File dir = new File(System.getProperty("user.dir"), "target"); // under the Files tab's root, the working directory's parent
        dir.mkdirs();
        File file = RuleFilesTest.writeRule(dir, RuleFilesTest.dictionary("Java"), "Field", "FromFiles", true);
        // Written outside the temporary folder, so it is removed when the JVM ends.
        file.deleteOnExit();
        edt(() -> {
            JTree files = (JTree) ((JScrollPane) console.getTabPane().getSelectedComponent()).getViewport().getView();
            TreePath path = new TreePath(files.getModel().getRoot());
            // Walks one name per level of the path relative to the viewer's root, extending the
            // tree path by the child whose text matches.
            for (java.nio.file.Path name : new File(console.getFileViewerRoot()).toPath().relativize(file.toPath()))
                for (int i = 0; i < files.getModel().getChildCount(path.getLastPathComponent()); i++)
                    if (files.getModel().getChild(path.getLastPathComponent(), i).toString().equals(name.toString()))
                        path = path.pathByAddingChild(files.getModel().getChild(path.getLastPathComponent(), i));
            files.scrollPathToVisible(path);
            Rectangle r = files.getPathBounds(path);
            // A click count of 2 at 2 pixels inside the row bounds acts as a double-click on the
            // file.
            files.dispatchEvent(new MouseEvent(files, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor(() -> file.equals(app.getRule().getFile()));
    }

    @Test
    public void ruleDocsAreUpdatedAndViewed() throws Exception {
        click("view", "ruledocs", "update");
        // Waits for frame.htm and for the console to be enabled before the docs are viewed.
        waitFor(() -> new File(rules, "frame.htm").exists() && console.isEnabled());
        click("view", "ruledocs", "view");
        // The browser script records the path of frame.htm in the rules folder.
        waitFor(() -> browsed.exists() && read(browsed).contains(new File(rules, "frame.htm").getPath()));
    }

    @Test
    public void windowCloseAsksToSaveChangedRule() throws Exception {
        newRule("Method");
        Rule rule = edt(app::getRule);
        click("window", "close");
        // Cancel answers the save question and keeps the same rule current.
        assertEquals(WizardConstants.get("confirm.save"), answer("Cancel"));
        assertEquals(rule, edt(app::getRule));
        click("window", "close");
        // No closes without saving, so another window becomes current.
        answer("No");
        waitFor(() -> app.getRule() != rule);
        newRule("Field");
        // Choosing Messages from the Window menu brings it forward, after which no rule is
        // current.
        click("window", messages().getTitle());
        waitFor(() -> app.getRule() == null);
        // Counts the result windows holding a changed rule, each of which asks confirm.save once
        // when all are closed.
        int changed = edt(() -> {
            int n = 0;
            for (Iterator<ResultWindow> it = console.getResultWindowManager().iterator(); it.hasNext();) {
                ResultWindow win = it.next();
                if (win instanceof RuleResultWindow && ((RuleResultWindow) win).getRuleViewer().getRuleFragment().getRule().isDirty()) n++;
            }
            return n;
        });
        click("window", "close.all");
        for (int i = 0; i < changed; i++)
            assertEquals(WizardConstants.get("confirm.save"), answer("No"));
        // At the end only the Messages window remains.
        waitFor(() -> {
            Iterator<ResultWindow> it = console.getResultWindowManager().iterator();
            return it.next() == messages() && !it.hasNext();
        });
    }

    @Test
    public void helpShowsIndexAndAbout() throws Exception {
        click("help", "view");
        // echo adds a newline, so the path ends with index.htm and a line break, and it is trimmed
        // before checking that it exists.
        waitFor(() -> browsed.exists() && read(browsed).endsWith("index.htm\n"));
        assertTrue(new File(read(browsed).trim()).exists());
        click("help", "about");
        Dialog about = find(Dialog.class, WizardConstants.get("rulewizard"));
        // The About dialog shows a label with the version text and the program's version.
        assertNotNull(search(about, JLabel.class, WizardConstants.get("version") + " " + app.getVersion()));
        press(about, UIManager.getString("OptionPane.okButtonText"));
    }

    @Test
    public void printAsksFirst() throws Exception {
        click("file", "print");
        // Printing asks first with a warning; No leaves without printing.
        assertTrue(answer("No").startsWith(WizardConstants.get("warning.printing.depends.on")));
    }

    @Test
    public void exitEndsProgram() throws Exception {
        // Forked with its own preferences folder; any "still running" output means the program did
        // not end.
        String out = ForkedJava.run(temp.getRoot(), "-Dpreferences.dir=" + temp.getRoot() + File.separator,
                MainWindowTest.class.getName() + "$Exit");
        assertFalse(out, out.contains("still running"));
    }

    /** Starts the program and chooses File > Exit; it must end before the timeout. */
    public static class Exit {
        /**
         * Prints "still running" and exits with 1 only if the program survives File > Exit for 20
         * seconds.
         */
        public static void main(String[] args) throws Exception {
            WizardApp.main(new String[] {"-dictionary", "Java.cwd"});
            // Sets the static console in the forked JVM, which click needs.
            console = WizardApp.getWizardApp().getWizardConsole();
            click("file", "exit");
            Thread.sleep(20000);
            System.out.println("still running");
            System.exit(1);
        }
    }

    // ---- driving the window as a user does

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 checks 50 ms apart, about ten seconds, each run on the event thread.
        for (int i = 0; i < 200; i++) {
            if (edt(condition)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; window " + console.getTitle());
    }

    /**
     * The menu item of the main window, by the bundle keys (or labels) of the menu, its submenus and the item
     * (a numbered item by the text after its number), as the menu shows it when opened.
     */
    static JMenuItem item(String... path) throws Exception {
        return edt(() -> {
            Container menu = console.getJMenuBar();
            JMenuItem found = null;
            for (String key : path) {
                // At each step, matches the exact label, the label plus "...", or text ending in a
                // space and the label; the last match wins.
                String label = WizardConstants.get(key);
                found = null;
                for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents())
                    if (c instanceof JMenuItem && (((JMenuItem) c).getText().equals(label)
                            || ((JMenuItem) c).getText().equals(label + "...") || ((JMenuItem) c).getText().endsWith(" " + label)))
                        found = (JMenuItem) c;
                // Selecting and then deselecting a JMenu fills it for the next level without
                // leaving it open.
                if (found instanceof JMenu) {
                    ((JMenu) found).setSelected(true); // the menu's listener fills it
                    ((JMenu) found).setSelected(false);
                }
                menu = found;
            }
            return found;
        });
    }

    /** Chooses the menu item; what it opens may be modal, so this does not wait. */
    static void click(String... path) throws Exception {
        JMenuItem item = item(path);
        // The message names the whole path, such as "file > save.as".
        assertNotNull(String.join(" > ", path), item);
        press(item);
    }

    /** Clicks the button; a menu item closes its menu first, as when a user clicks it. */
    static void press(AbstractButton button) {
        // Runs later on the event thread so a modal dialog opened by the click does not block this
        // thread; any parent popup is hidden before the click.
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            if (button.getParent() instanceof JPopupMenu) button.getParent().setVisible(false);
            button.doClick();
        });
    }

    static void press(Container c, String text) throws Exception {
        // The button is looked up by its text on the event thread, then pressed asynchronously.
        press(edt(() -> search(c, AbstractButton.class, text)));
    }

    /** Answers the showing message dialog with the button; returns its message. */
    static String answer(String button) throws Exception {
        // Takes the first showing option pane in any window; "Cancel" maps to the
        // OptionPane.cancelButtonText key.
        JOptionPane pane = find(JOptionPane.class, null);
        String message = String.valueOf(pane.getMessage());
        press(pane, UIManager.getString("OptionPane." + button.toLowerCase() + "ButtonText"));
        waitFor(() -> !pane.isShowing());
        return message;
    }

    /** Picks the file in the showing file chooser and approves it. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = find(JFileChooser.class, null);
        // Asynchronous for the same reason as press, since approving may open a modal dialog.
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** The tree of the dictionary's tab, the tab selected. */
    static JTree tree(String dictionary) throws Exception {
        return edt(() -> {
            JTabbedPane tabs = console.getTabPane();
            // Selecting the tab makes it the console's current dictionary tab.
            tabs.setSelectedIndex(tabs.indexOfTab(dictionary));
            return console.getCurrentDictionaryTab().getNodeTree();
        });
    }

    /** Selects the node of the tree with the name. */
    static TreePath select(JTree tree, String name) throws Exception {
        // Breadth-first over the model, so collapsed nodes are found too; the first match in that
        // order is selected, and none raises an AssertionError.
        return edt(() -> {
            TreeModel model = tree.getModel();
            List<TreePath> paths = new ArrayList<TreePath>();
            paths.add(new TreePath(model.getRoot()));
            for (int i = 0; i < paths.size(); i++) {
                TreePath path = paths.get(i);
                if (name.equals(path.getLastPathComponent().toString())) {
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                    return path;
                }
                for (int j = 0; j < model.getChildCount(path.getLastPathComponent()); j++)
                    paths.add(path.pathByAddingChild(model.getChild(path.getLastPathComponent(), j)));
            }
            throw new AssertionError(name);
        });
    }

    /** Right-clicks the node of the tree, or below its last row when path is null. */
    static void popup(JTree tree, TreePath path) throws Exception {
        edt(() -> {
            // For a null path, a 1x1 spot 40 pixels below the top of the last row; if that row
            // starts at y 100, the click lands at y 142 and the tree grows to at least 150 pixels
            // high.
            Rectangle r = path == null ? new Rectangle(2, tree.getRowBounds(tree.getRowCount() - 1).y + 40, 1, 1)
                    : tree.getPathBounds(path);
            if (path == null) tree.setSize(tree.getWidth(), Math.max(tree.getHeight(), r.y + 10));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
    }

    /** Selects the node in the Java tab and chooses File > New Rule. */
    static void newRule(String node) throws Exception {
        // The previous rule is kept so the new one can be told apart by identity.
        Rule before = edt(app::getRule);
        select(tree("Java"), node);
        click("file", "new");
        waitFor(() -> app.getRule() != before && app.getRule().isUntitled() && node.equals(app.getRule().getHead().toString()));
    }

    static TextResultWindow messages() {
        // The Messages window is looked up by its title.
        return (TextResultWindow) console.getResultWindowManager().getWindow(WizardConstants.get("messages"));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
