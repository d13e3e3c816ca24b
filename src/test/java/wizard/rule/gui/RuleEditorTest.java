/*
 * Drives the rule editor through synthetic Swing events, as a user would. The application starts
 * once for the class, and before each test File > New on Method gives a fresh viewer and head.
 * Helpers turn a rule component into a point in viewer coordinates, right-click there to get the
 * popup, find items by a path of texts and run them. Clicks and button presses are posted with
 * invokeLater, because modal dialogs block, and idle then lets the events settle. After each test,
 * menus and any dialogs left showing are closed and the main window is enabled again.
 */
package wizard.rule.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.parasoft.app.App;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.Gui;
import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.gui.WizardConsole;
import wizard.gui.WizardStatusBar;
import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.CollectorComponent;
import wizard.rule.LogicComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.OutputComponent;
import wizard.rule.ParentComponent;
import wizard.rule.ParentPropertyComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.Rule;
import wizard.rule.RuleComponent;
import wizard.rule.RuleUtil;
import wizard.rule.SetOpComponent;
import wizard.rule.StringComponent;

/**
 * Editing a rule in the rule viewer as a user does: RuleWizard is started with the Java
 * dictionary, each test makes a rule with File > New on "Method" and uses the right-click
 * menus, the dialogs and the keys.
 */
public class RuleEditorTest {
    /**
     * Shared by all tests: it holds the preferences folder and the Locked.rule file.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();
    /**
     * Set once when the application starts; viewer and head are replaced by newRule before each
     * test, and by open.
     */
    private static WizardConsole console;
    private RuleViewer viewer;
    private NodeComponent head;

    @BeforeClass
    public static void startRuleWizard() throws Exception {
        // The trailing separator is part of the value given.
        System.setProperty("preferences.dir", temp.newFolder("prefs").getPath() + File.separator);
        WizardApp.main(new String[] {"-dictionary", "Java.cwd"});
        console = (WizardConsole) App.getApp().getConsole();
        // A fixed window size keeps layout, and therefore the computed click points, the same on
        // every run.
        edt(() -> console.setBounds(0, 0, 1000, 750));
    }

    @Before
    public void newRuleOnMethod() {
        newRule("Method");
    }

    @After
    public void closeLeftDialogs() throws InterruptedException {
        Thread.sleep(500); // a new child is scrolled to after 400 ms, while its viewer is shown
        edt(() -> {
            // Closes any open menu and disposes dialogs a failed test left showing. It re-enables
            // the console, which a modal dialog disables, as asserted in the first test.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) w.dispose();
            console.setEnabled(true);
        });
    }

    /** Job 1: a field of each property kind, added from the head's menu through its dialog. */
    @Test
    public void addsAFieldOfEachKindThroughItsDialog() {
        click(popup(head), "Body [...]");
        Window nodes = dialog(get("choose") + " Body");
        assertFalse("the main window waits for the dialog", console.isEnabled());
        JTree tree = find(nodes, JTree.class, null);
        // Right-clicks the middle of the tree, 5 pixels above its bottom edge, to open the tree's
        // own menu.
        JPopupMenu treeMenu = popup(tree, tree.getWidth() / 2, tree.getHeight() - 5);
        click(treeMenu, get("find"));
        Window search = dialog("Java " + get("dictionary3"));
        JTextField text = find(search, JTextField.class, null);
        edt(() -> text.setText("instanceof"));
        // Fires the field's action, as Enter does, which runs the search.
        edt(() -> text.postActionEvent());
        press(nodes, get("ok"));
        NodeComponent body = child(NodeComponent.class, "Body");
        assertEquals("instanceof", body.getTypes().get(0).toString());
        // A node added through the dialog is expected to start as indirect; the menu item below
        // clears that.
        assertTrue(body.isIndirect());
        click(popup(body), get("direct.check"));
        assertFalse(body.isIndirect());
        // Double-clicking the node reopens its choose dialog, and Esc in its tree cancels it.
        mouse(at(body), 2);
        JTree again = find(dialog(get("choose") + " Body"), JTree.class, null);
        edt(() -> again.dispatchEvent(new KeyEvent(again, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
                KeyEvent.CHAR_UNDEFINED)));
        assertFalse("Esc cancels", again.isShowing());

        click(popup(head), "IsStatic (T/F)");
        BooleanComponent isStatic = child(BooleanComponent.class, "IsStatic");
        // A new boolean field starts as true.
        assertTrue(isStatic.getValue());
        click(popup(isStatic), get("toggle"));
        assertFalse(isStatic.getValue());

        click(popup(head), "Accessibility (M)");
        Window choices = dialog(get("select.choices.for") + " Accessibility");
        // Each choice button is pressed once, and the values keep that order: public, protected.
        press(choices, "public");
        press(choices, "protected");
        press(choices, get("ok"));
        assertEquals("[public, protected]", Arrays.toString(child(ChoiceComponent.class, "Accessibility").getValues()));

        click(popup(head), "Name (S)");
        Window name = dialog(get("enter.expression.for") + " Name");
        type(name, "^get");
        // Negate and ignore case are each pressed once, which turns both on.
        press(name, get("negate"));
        press(name, get("ignore.case"));
        press(name, get("ok"));
        StringComponent string = child(StringComponent.class, "Name");
        assertEquals("^get", string.getExpression());
        assertTrue(string.getNegatePattern() && string.getIgnoreCase());

        argumentsCollectedAsA();
        click(popup(child(NodeComponent.class, "Arguments")), "Index (#)");
        Window index = dialog(get("enter.expression.for") + " Index");
        type(index, "ALL");
        press(index, get("ok"));
        // Typing ALL is stored as the expression "$$==$$".
        assertEquals("$$==$$", child(NumberComponent.class, "Index").getExpression());
        // The assertion is a number component named by the "assertion" text, created on the head.
        click(popup(head), get("create") + " " + get("assertion"));
        Window assertion = dialog(get("enter.expression.for") + " " + get("assertion"));
        type(assertion, "COUNT(A) > 2");
        press(assertion, get("ok"));
        assertEquals("COUNT(A) > 2", child(NumberComponent.class, get("assertion")).getExpression());
        // All dialogs are closed again, so the main window is enabled.
        assertTrue(console.isEnabled());
    }

    /** Job 2: logic components, Change Type, and moving a child from its connector point. */
    @Test
    public void logicComponentsChangeTypeAndMoveChildren() {
        LogicComponent or = staticFinalOrAbstract();
        // staticFinalOrAbstract leaves the or component with one query, IsAbstract.
        assertEquals(1, or.getQueryCount());

        LogicComponent attached = head.getLogicComponent();
        click(popup(attached), get("change.type"), "xor");
        assertEquals("xor", attached.getName());

        RuleComponent isFinal = child(BooleanComponent.class, "IsFinal");
        // Under the head's logic component, IsStatic is child 1 and IsFinal child 2. Moving
        // IsFinal to the top makes it 1, and Ctrl+Z brings back 2.
        assertEquals(2, attached.getChildNumber(isFinal));
        JPopupMenu move = popup(connector(isFinal));
        // Move up one is enabled only because IsFinal is not already first.
        assertTrue(item(move, get("move.up.one")).isEnabled());
        click(move, get("move.to.top"));
        assertEquals(1, attached.getChildNumber(isFinal));
        key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(2, attached.getChildNumber(isFinal));
    }

    /** Job 3: collectors, their labels and trigger points, set operators and their operands. */
    @Test
    public void collectorsLabelsTriggerPointsAndSetOperators() {
        CollectorComponent args = argumentsCollectedAsA();
        click(popup(head), "Parameters (+)");
        press(dialog(get("choose") + " Parameters"), get("ok"));
        click(popup(child(NodeComponent.class, "Parameters")), get("create.collector"));
        // The collector is reached as the Parameters node's set component.
        CollectorComponent params = (CollectorComponent) child(NodeComponent.class, "Parameters").getSetComponent();
        JPopupMenu labels = popup(collector(params));
        // A is already the label of the Arguments collector, so it is offered but disabled.
        assertFalse("A is taken", item(labels, get("add.label"), "A").isEnabled());
        click(labels, get("add.label"), "B");
        assertEquals("B", params.getLabel());

        DefaultCollectorUI ui = (DefaultCollectorUI) args.getUI();
        // Right-clicks the centre of the collector's trigger; item 1 is expected disabled and item
        // 2 sets the trigger point.
        JPopupMenu trigger = popup(at(args, ui.centerOfTrigger.x, ui.centerOfTrigger.y));
        assertFalse(item(trigger, "1").isEnabled());
        click(trigger, "2");
        assertEquals(2, args.getTriggerPoint());

        click(popup(collector(params)), get("create.set.op"), get("union"));
        SetOpComponent op = (SetOpComponent) params.getSetComponent();
        // The operand menu, opened at the set operator's operand centre, lists the rule's set
        // labels.
        click(popup(at(op, DefaultSetOpUI.centerOfOperand.x, DefaultSetOpUI.centerOfOperand.y)), "A");
        assertEquals("A", op.getOperand());
        // A point 5 pixels into the operator's body, below its stem; it is used for the label and
        // type menus.
        Point body = at(op, 5, DefaultSetOpUI.stemHeight + 5);
        click(popup(body), get("add.label"), "C");
        click(popup(body), get("change.type"), get("intersection"));
        assertEquals("C", op.getLabel());
        assertEquals(get("intersection"), op.getTypeName());
    }

    /** Job 4: a Display output with set references, hits and trigger outputs, changing a message and the target. */
    @Test
    public void outputsWithSetReferences() {
        CollectorComponent args = argumentsCollectedAsA();
        // The message refers to the label A through COUNT and LIST, which is allowed because
        // argumentsCollectedAsA set that label.
        click(popup(head), get("create.output"), "Display");
        Window display = dialog(get("customize.output"));
        type(display, "Method with COUNT(A) arguments: LIST(A)");
        press(display, get("ok"));
        OutputComponent output = head.getOutput();
        assertEquals("Display", output.getTarget());
        assertEquals("Method with COUNT(A) arguments: LIST(A)", output.getBody());

        click(popup(collector(args)), get("create.output"), get("hits.output"), "Display");
        type(dialog(get("customize.output")), "hit");
        press(dialog(get("customize.output")), get("ok"));
        click(popup(collector(args)), get("create.output"), get("trigger.output"), "Display");
        type(dialog(get("customize.output")), "trigger");
        press(dialog(get("customize.output")), get("ok"));
        // The hits output is stored as output 1 of the collector and the trigger output as output
        // 2.
        assertEquals("hit", args.getOutput(1).getBody());
        assertEquals("trigger", args.getOutput(2).getBody());

        // Double-clicking the output reopens its dialog. Ctrl+Z afterwards undoes the change and
        // restores the first body.
        mouse(at(output), 2);
        Window modify = dialog(get("customize.output"));
        type(modify, "changed");
        press(modify, get("ok"));
        assertEquals("changed", output.getBody());
        key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals("Method with COUNT(A) arguments: LIST(A)", output.getBody());

        // The output submenu switches the target, after the rule selection dialog is confirmed.
        click(popup(output), get("output"), "RuleSet");
        press(dialog(get("select.rules")), get("ok"));
        assertEquals("RuleSet", output.getTarget());
    }

    /** Job 5: the Edit menu, disabling and enabling, the background menu and the keys. */
    @Test
    public void editMenuAndKeys() {
        LogicComponent or = staticFinalOrAbstract();

        // Home selects the head. Tab moves in order through head, logic component and IsStatic,
        // Shift+Tab goes one step back, and End selects the last component, IsAbstract.
        key(KeyEvent.VK_HOME, 0);
        assertSame(head, selected());
        key(KeyEvent.VK_TAB, 0);
        key(KeyEvent.VK_TAB, 0);
        assertEquals("IsStatic", selected().getName());
        key(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
        assertSame(head.getLogicComponent(), selected());
        key(KeyEvent.VK_END, 0);
        assertEquals("IsAbstract", selected().getName());

        click(popup(child(BooleanComponent.class, "IsStatic")), get("edit"), get("copy.ctrlc"));
        // Paste adds the copied IsStatic to or, and Paste As adds it as IsConstructor. With
        // IsAbstract this makes 3 queries.
        click(popup(or), get("edit"), get("paste"));
        click(popup(or), get("edit"), get("paste.as"), "IsConstructor (T/F)");
        assertEquals(3, or.getQueryCount());
        // Deleting the children empties or, and Ctrl+Z restores all 3.
        click(popup(or), get("edit"), get("delete.children"));
        assertEquals(0, or.getQueryCount());
        key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(3, or.getQueryCount());

        // Selects IsFinal by a click, copies it with Ctrl+C, selects the head and pastes with
        // Ctrl+V. The pasted copy is expected as the fourth query of the head's logic component.
        mouse(at(child(BooleanComponent.class, "IsFinal")), 1);
        key(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        mouse(at(head), 1);
        key(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(4, head.getLogicComponent().getQueryCount());
        // Two IsFinal fields now exist: one is cut through the menu and the other deleted with the
        // key, so none remain.
        click(popup(child(BooleanComponent.class, "IsFinal")), get("edit"), get("cut"));
        mouse(at(child(BooleanComponent.class, "IsFinal")), 1);
        key(KeyEvent.VK_DELETE, 0);
        assertNull(child(BooleanComponent.class, "IsFinal"));

        // Disabling the branch clears or and its children, and enabling it restores both.
        click(popup(or), get("disable.components"), get("disable.branch"));
        assertFalse(or.isEnabled() || or.hasEnabledChildren());
        click(popup(or), get("enable.components"), get("enable.branch"));
        assertTrue(or.isEnabled() && !or.hasDisabledChildren());

        mouse(at(head), 1);
        // Enter on the selected head opens its choose dialog, which is cancelled.
        key(KeyEvent.VK_ENTER, 0);
        press(dialog(get("choose")), get("cancel"));

        NodeComponent oldHead = head;
        click(popup(head), get("edit"), get("copy.branch"));
        // The point (2, 2) is the viewer's background, whose menu pastes the copied branch as a
        // new head object with the same queries. Undo from that menu brings back the old head
        // object.
        click(popup(new Point(2, 2)), get("paste.new.head.node"));
        NodeComponent pasted = viewer.getRuleFragment().getHead();
        assertNotSame(oldHead, pasted);
        assertEquals(oldHead.getLogicComponent().getQueryCount(), pasted.getLogicComponent().getQueryCount());
        click(popup(new Point(2, 2)), get("undo"));
        assertSame(oldHead, viewer.getRuleFragment().getHead());
    }

    /** Job 5: a field pasted on the head after its logic component is removed; another fragment has no undo. */
    @Test
    public void pasteAfterTheLogicComponentIsRemoved() {
        staticFinalOrAbstract();
        click(popup(child(BooleanComponent.class, "IsStatic")), get("edit"), get("copy.ctrlc"));
        edt(() -> {
            head.removeChild(head.getLogicComponent()); // no menu removes it, but the code allows for it
            // Tells the viewer its fragment changed, so its menus are built from the head as it
            // now is.
            viewer.ruleFragmentChanged();
        });
        click(popup(head), get("edit"), get("paste"));
        // Paste gives the head a new logic component holding just the pasted query.
        assertEquals(1, head.getLogicComponent().getQueryCount());

        assertNotNull(viewer.peekNextUndo());
        // Giving the viewer another fragment clears its undo history.
        edt(() -> viewer.setRuleFragment(new Rule(head.getRuleFragment().getDictionary()).getRuleFragment()));
        assertNull(viewer.peekNextUndo());
    }

    /** Job 6: the status light follows RuleChecker. */
    @Test
    public void statusLightFollowsChanges() {
        click(popup(head), get("create.output"), "Display");
        type(dialog(get("customize.output")), "found");
        press(dialog(get("customize.output")), get("ok"));
        // With a Display output the rule passes the check and the light is green. Undoing the
        // output makes it red, and the rule stays dirty.
        assertEquals(Color.green, light());
        key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(Color.red, light());
        assertTrue(viewer.getRuleFragment().getRule().isDirty());
    }

    /** Job 6: a rule locked as LockRule does refuses every edit. */
    @Test
    public void lockedRuleRefusesEveryEdit() throws Exception {
        // Gives the locked rule a child, so refusesEdits has a field to try to edit.
        click(popup(head), "IsStatic (T/F)");
        File file = new File(temp.getRoot(), "Locked.rule");
        Rule rule = (Rule) viewer.getRuleFragment().getRule();
        // Saved read-only, as LockRule does, then opened in a new viewer.
        rule.setReadOnly(true);
        assertTrue(RuleUtil.writeRule(file, rule));
        open(file);
        refusesEdits();
    }

    /**
     * Tries each kind of edit on the locked rule. Menus offer only copy items, the background menu
     * offers nothing, and double-clicks, Delete, Ctrl+Z and Enter change nothing. Before and
     * after, the dump must match, IsStatic must still be true, and no modal dialog may have
     * opened.
     */
    private void refusesEdits() {
        String before = dump();
        assertEquals(get("edit") + "\n  " + get("copy") + "\n  " + get("copy.branch") + "\n", menuText(popup(head)));
        BooleanComponent isStatic = child(BooleanComponent.class, "IsStatic");
        assertEquals(get("copy.ctrlc") + "\n", menuText(popup(isStatic)));
        mouse(at(isStatic), 2);
        click(popup(head), get("edit"), get("copy.branch"));
        assertNull("no new head to paste", popup(new Point(2, 2)));
        mouse(at(head), 2);
        key(KeyEvent.VK_DELETE, 0);
        key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        key(KeyEvent.VK_ENTER, 0);
        assertEquals(before, dump());
        assertTrue(isStatic.getValue());
        assertTrue("no dialog", console.isEnabled());
    }

    /** A malformed number expression is shown in the dialog, which stays open, and nothing is added. */
    @Test
    public void malformedNumberExpressionIsShownInline() {
        click(popup(head), "Arguments (+)");
        press(dialog(get("choose") + " Arguments"), get("ok"));
        NodeComponent args = child(NodeComponent.class, "Arguments");
        click(popup(args), "Index (#)");
        Window index = dialog(get("enter.expression.for") + " Index");
        // The text "$$ < 5 ||" is 9 characters, so the parser reports the end of input at column
        // 10.
        type(index, "$$ < 5 ||");
        JTextField field = find(index, JTextField.class, null);
        edt(() -> field.postActionEvent());
        assertNotNull(find(index, JLabel.class, "Encountered \"<EOF>\" at column 10."));
        JButton ok = find(index, JButton.class, get("ok"));
        // OK stays disabled while the message shows, and editing the text enables it again.
        assertFalse(ok.isEnabled());
        type(index, "$$ < 5");
        assertTrue("typing hides the message", ok.isEnabled());
        press(index, get("cancel"));
        assertNull(child(NumberComponent.class, "Index"));
    }

    /** A bad regular expression keeps the string dialog open with its message. */
    @Test
    public void badRegularExpressionIsRefused() {
        click(popup(head), "Name (S)");
        Window name = dialog(get("enter.expression.for") + " Name");
        // The character class is never closed, so the pattern is refused and the dialog stays
        // open.
        type(name, "get[A-Z");
        press(name, get("ok"));
        assertTrue(name.isShowing());
        assertEquals(Color.black, find(name, JLabel.class, get("invalid.regexp")).getForeground());
        press(name, get("cancel"));
        assertNull(child(StringComponent.class, "Name"));
    }

    /** A message may only refer to set labels of the rule. */
    @Test
    public void illegalSetReferenceIsRefused() {
        click(popup(head), get("create.output"), "Display");
        Window display = dialog(get("customize.output"));
        // No collector in this rule has the label Z.
        type(display, "COUNT(Z) arguments");
        press(display, get("ok"));
        assertNotNull(find(display, JLabel.class, "Z " + get("not.valid.label")));
        press(display, get("cancel"));
        assertNull(head.getOutput());
    }

    /** A component with an output takes no second one: no Paste item, and Ctrl+V does nothing. */
    @Test
    public void pasteTheTargetCannotAcceptIsRefused() {
        click(popup(head), get("create.output"), "Display");
        type(dialog(get("customize.output")), "found");
        press(dialog(get("customize.output")), get("ok"));
        click(popup(head.getOutput()), get("edit"), get("copy.ctrlc"));
        // The head already has an output, so its Edit menu offers no Paste.
        assertNull(item(popup(head), get("edit"), get("paste")));
        String before = dump();
        mouse(at(head), 1);
        key(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(before, dump());
    }

    // ---- driving the program

    /** Adds Arguments to the head, collected by a collector labelled A. */
    private CollectorComponent argumentsCollectedAsA() {
        click(popup(head), "Arguments (+)");
        press(dialog(get("choose") + " Arguments"), get("ok"));
        click(popup(child(NodeComponent.class, "Arguments")), get("create.collector"));
        CollectorComponent args = (CollectorComponent) child(NodeComponent.class, "Arguments").getSetComponent();
        click(popup(collector(args)), get("add.label"), "A");
        return args;
    }

    /** Adds IsStatic and IsFinal to the head, then an or logic component with IsAbstract. */
    private LogicComponent staticFinalOrAbstract() {
        click(popup(head), "IsStatic (T/F)");
        click(popup(head), "IsFinal (T/F)");
        click(popup(head), get("create.logic.component"), "or");
        LogicComponent or = child(LogicComponent.class, "or");
        click(popup(or), "IsAbstract (T/F)");
        return or;
    }

    private static String get(String key) {
        return WizardConstants.get(key);
    }

    /**
     * Runs on the event thread and waits, wrapping checked exceptions. Because invokeAndWait is
     * used, it must be called from the test thread.
     */
    private static void edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lambdas that return a value take this overload and get their result back from Gui.edt.
     */
    private static <T> T edt(Callable<T> c) {
        return Gui.edt(c);
    }

    /** Lets the events posted so far, and the ones they post, run. */
    private static void idle() {
        // The first empty task flushes events already queued, and the sleep gives time for work
        // they post later, such as posted clicks that open modal dialogs. The second task flushes
        // again. A modal dialog's own event loop keeps running these empty tasks.
        edt(() -> { });
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        edt(() -> { });
    }

    /** Opens the menu of the menu bar, as its items are made then, and runs the item. */
    private static void menu(String menu, String item) {
        edt(() -> {
            JMenuBar bar = console.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                if (!bar.getMenu(i).getText().equals(menu)) continue;
                // Clicking the menu opens it, so its items exist. Clearing the selection closes
                // it, and each matching item is then posted to run later, so that a modal dialog
                // it opens does not block this task.
                bar.getMenu(i).doClick(0);
                MenuSelectionManager.defaultManager().clearSelectedPath();
                for (Component c : bar.getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item))
                        SwingUtilities.invokeLater(() -> ((JMenuItem) c).doClick(0));
            }
        });
        idle();
    }

    /** File > New with the node selected in the Java tab. */
    private void newRule(String node) {
        edt(() -> {
            JTabbedPane tabs = console.getTabPane();
            tabs.setSelectedIndex(tabs.indexOfTab("Java"));
            JTree tree = console.getCurrentDictionaryTab().getNodeTree();
            // getRowCount is read again on each pass, so rows added by expanding are expanded too.
            for (int r = 0; r < tree.getRowCount(); r++) tree.expandRow(r);
            for (int r = 0; r < tree.getRowCount(); r++)
                if (tree.getPathForRow(r).getLastPathComponent().toString().equals(node)) tree.setSelectionRow(r);
        });
        menu(get("file"), get("new"));
        viewer = currentViewer();
        head = viewer.getRuleFragment().getHead();
        // The new rule's head must have the chosen node as its type.
        assertEquals(node, head.getTypes().get(0).toString());
    }

    private void open(File file) throws InterruptedException {
        // Waits out the delayed scroll noted in closeLeftDialogs before opening.
        Thread.sleep(500);
        edt(() -> WizardApp.getWizardApp().openRule(file));
        viewer = currentViewer();
        head = viewer.getRuleFragment().getHead();
    }

    private static RuleViewer currentViewer() {
        // The viewer is the view of the scroll pane the console shows.
        return edt(() -> (RuleViewer) ((JScrollPane) console.getPanelContents()).getViewport().getView());
    }

    private static Color light() {
        WizardStatusBar bar = (WizardStatusBar) App.getAppFeature(WizardStatusBar.class);
        return edt(() -> {
            for (Component c : bar.getComponents())
                if (Gui.search(c, JPanel.class, null) != null) return Gui.search(c, JPanel.class, null).getBackground();
            return null;
        });
    }

    /** The first component of the rule, depth first, of the class and name. */
    private <T extends RuleComponent> T child(Class<T> type, String name) {
        // Searches the viewer's current head at the time of the call, on the event thread.
        return edt(() -> child(viewer.getRuleFragment().getHead(), type, name));
    }

    private static <T extends RuleComponent> T child(RuleComponent c, Class<T> type, String name) {
        // Depth first: the component itself, then each child in the order children gives; null if
        // nothing matches by class and getName.
        if (type.isInstance(c) && name.equals(c.getName())) return type.cast(c);
        for (RuleComponent x : children(c)) {
            T t = child(x, type, name);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Beside collectChildren, it adds the output, set component and logic component, so searches
     * and dumps reach collectors, outputs and logic components.
     */
    private static Vector<RuleComponent> children(RuleComponent c) {
        Vector<RuleComponent> v = new Vector<RuleComponent>();
        c.collectChildren(v);
        if (c instanceof ParentPropertyComponent && ((ParentPropertyComponent) c).getOutput() != null)
            v.add(((ParentPropertyComponent) c).getOutput());
        if (c instanceof PropertyComponent && ((PropertyComponent) c).getSetComponent() != null)
            v.add(((PropertyComponent) c).getSetComponent());
        if (c instanceof ParentComponent && ((ParentComponent) c).getLogicComponent() != null)
            v.add(((ParentComponent) c).getLogicComponent());
        return v;
    }

    /** The rule as text. */
    private String dump() {
        return edt(() -> {
            StringBuilder text = new StringBuilder();
            dump(viewer.getRuleFragment().getHead(), "", text);
            return text.toString();
        });
    }

    private static void dump(RuleComponent c, String indent, StringBuilder text) {
        // Each line gives the class name, the text and the enabled flag, so disabling a component
        // also changes the dump.
        text.append(indent).append(c.getClass().getSimpleName()).append(' ').append(c).append(c.isEnabled()).append('\n');
        // The LinkedHashSet drops a component that children lists twice, and keeps the order.
        for (RuleComponent x : new java.util.LinkedHashSet<RuleComponent>(children(c))) dump(x, indent + " ", text);
    }

    private RuleComponent selected() {
        return edt(() -> {
            Vector<?> s = viewer.getCurrentSelections();
            // Returns a component only when exactly one is selected; none or several give null.
            return s.size() == 1 ? ((RuleComponentUI) s.get(0)).getComponent() : null;
        });
    }

    /** The viewer's point at the center of the component. */
    private Point at(RuleComponent c) {
        return edt(() -> {
            // The bounding rectangle plus the viewer's origin, taken at its centre. For example, a
            // rectangle (10, 20, 40, 30) with origin (5, 5) gives (35, 40).
            java.awt.Rectangle r = c.getUI().getBoundingRectangle(viewer.getGraphics());
            return new Point(r.x + viewer.getUI().originX + r.width / 2, r.y + viewer.getUI().originY + r.height / 2);
        });
    }

    /** The viewer's point at (dx, dy) from the component's origin. */
    private Point at(RuleComponent c, int dx, int dy) {
        return edt(() -> new Point(c.getUI().getX() + viewer.getUI().originX + dx,
                c.getUI().getY() + viewer.getUI().originY + dy));
    }

    private Point collector(CollectorComponent c) {
        // The collector's left edge, half its height down.
        return at(c, 0, DefaultCollectorUI.sHeight / 2);
    }

    /** The point on the logic line where the child is connected. */
    private Point connector(RuleComponent c) {
        return edt(() -> {
            // The drawer's connection point, shifted by the viewer's origin.
            Point p = ((DefaultDrawer) c.getUI().getDrawer()).connectionPoint;
            return new Point(p.x + viewer.getUI().originX, p.y + viewer.getUI().originY);
        });
    }

    private void mouse(Point p, int clicks) {
        edt(() -> {
            // Sends press, release and clicked with button 1 and the given count; 2 makes a
            // double-click.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                viewer.dispatchEvent(new MouseEvent(viewer, id, 0, 0, p.x, p.y, clicks, false, MouseEvent.BUTTON1));
        });
        idle();
    }

    private JPopupMenu popup(RuleComponent c) {
        return popup(at(c));
    }

    private JPopupMenu popup(Point p) {
        return popup(viewer, p.x, p.y);
    }

    /** Right-clicks the component; the menu shown, or null. */
    private static JPopupMenu popup(Component c, int x, int y) {
        edt(() -> {
            // The press carries button 3 and is flagged as the popup trigger; the release is not.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
                    MouseEvent.BUTTON3));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3));
        });
        idle();
        return edt(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // Clearing the path closes the menu, but its items stay reachable through item and
            // click. No path means no menu, which gives null.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return path.length > 0 ? (JPopupMenu) path[0] : null;
        });
    }

    private static JMenuItem item(JPopupMenu menu, String... path) {
        return edt(() -> {
            Component[] items = menu.getComponents();
            JMenuItem found = null;
            // Each name is looked up among the items of the current level, and a JMenu leads into
            // its items. A missing step gives null; if two items share a text, the last one wins.
            for (String name : path) {
                found = null;
                for (Component c : items)
                    if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText())) found = (JMenuItem) c;
                if (found == null) return null;
                if (found instanceof JMenu) items = ((JMenu) found).getMenuComponents();
            }
            return found;
        });
    }

    /** Runs the menu item as a click does. */
    private static void click(JPopupMenu menu, String... path) {
        JMenuItem item = item(menu, path);
        // The failure message lists the whole menu so the missing item can be seen.
        assertNotNull(Arrays.toString(path) + " in\n" + menuText(menu), item);
        assertTrue(item.isEnabled());
        // Posted rather than run inside edt, because an item that opens a modal dialog would block
        // the waiting call.
        SwingUtilities.invokeLater(() -> item.doClick(0));
        idle();
    }

    private static String menuText(JPopupMenu menu) {
        StringBuilder text = new StringBuilder();
        menuText(menu.getComponents(), "", text);
        return text.toString();
    }

    /**
     * Submenu items are indented by two spaces per level, and components that are not items are
     * skipped, giving for example "Edit\n  Copy\n".
     */
    private static void menuText(Component[] items, String indent, StringBuilder text) {
        for (Component c : items) {
            if (!(c instanceof JMenuItem)) continue;
            text.append(indent).append(((JMenuItem) c).getText()).append('\n');
            if (c instanceof JMenu) menuText(((JMenu) c).getMenuComponents(), indent + "  ", text);
        }
    }

    private void key(int code, int modifiers) {
        // Only a key press is sent, with no typed or released event.
        edt(() -> viewer.dispatchEvent(new KeyEvent(viewer, KeyEvent.KEY_PRESSED, 0, modifiers, code,
                KeyEvent.CHAR_UNDEFINED)));
        idle();
    }

    /** The shown dialog whose title starts with the text. */
    private static Window dialog(String title) {
        return Gui.find(Dialog.class, title);
    }

    private static <T extends Component> T find(Container in, Class<T> type, String text) {
        return edt(() -> Gui.search(in, type, text));
    }

    private static void type(Window dialog, String text) {
        // Sets the dialog's first text field found.
        JTextField field = find(dialog, JTextField.class, null);
        edt(() -> field.setText(text));
    }

    private static void press(Window dialog, String button) {
        AbstractButton b = find(dialog, AbstractButton.class, button);
        assertNotNull(button, b);
        // Posted for the same reason as in click: the button may open or close a modal dialog.
        SwingUtilities.invokeLater(() -> b.doClick(0));
        idle();
    }
}
