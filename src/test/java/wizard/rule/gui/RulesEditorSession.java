/*
 * Drives the editor from a background thread, with every Swing step run on the event thread
 * through invokeAndWait or invokeLater, and prints results to standard output for the calling
 * tests to compare. Menu items are looked up by their text from WizardConstants. The outcome is
 * also given by the exit status: 0 after run returns, 1 on any throwable, 2 when the sixty-second
 * watchdog fires.
 */
package wizard.rule.gui;

import com.parasoft.scripting.SingleObjectUserCodeArguments;
import com.parasoft.scripting.UserMethodDialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import wizard.Gui;
import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.gui.RuleResultWindow;
import wizard.gui.WizardConsole;
import wizard.node.NodeDictionary;
import wizard.node.Selection;
import wizard.rule.CodeComponent;
import wizard.rule.CustomComponentManager;
import wizard.rule.MethodNodeComponent;
import wizard.rule.NodeComponent;
import wizard.rule.Rule;
import wizard.rule.RuleComponent;
import wizard.rule.RuleUtil;

/**
 * Run in its own JVM by the tests: starts RuleWizard as a user does (its start unlocks editing) with
 * the Rules dictionary current, opens a new rule on Method and prints what its head's popup menu offers.
 * "code DIR" then creates a code component through the method dialog, saves the rule in DIR, reads it
 * back and views its method with the rule locked; "custom" first installs the custom components of
 * home/custom, as a host does, then creates one.
 */
public class RulesEditorSession {
    public static void main(String[] args) {
        // If the session hangs, for example on an unanswered modal dialog, this thread prints
        // "timed out" and exits with status 2 after 60000 ms.
        Thread watchdog = new Thread() {
            public void run() {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                }
                System.out.println("timed out");
                System.exit(2);
            }
        };
        // As a daemon it does not by itself keep the JVM alive.
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        // The exit is explicit because the AWT event thread started by the console would otherwise
        // keep the JVM running.
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        // Installed before WizardApp is created, the order a host uses, so the Limit component can
        // show up in the head's popup menu.
        if (args[0].equals("custom")) {
            CustomComponentManager.installComponents();
        }
        WizardApp app = new WizardApp(new String[0]);
        final WizardConsole console = (WizardConsole) app.getConsole();
        NodeDictionary dict = app.getDictionary();
        final Rule rule = new Rule(dict, new Selection(65535), 100);
        final NodeComponent head = new NodeComponent(rule.getRuleFragment());
        head.add(dict.lookup("Method"));
        rule.setHead(head);
        JPopupMenu menu = popup(open(console, rule), head);
        // Prints each menu item on its own line, with its submenu names as prefixes.
        System.out.print(items(menu.getSubElements(), ""));
        if (args[0].equals("code")) {
            // click returns at once; fillMethod then waits for the method dialog this opens and
            // answers it.
            click(find(menu, WizardConstants.get("create.code.component"), WizardConstants.get("boolean")));
            fillMethod("isGetter", "def isGetter(node):\n    return node.startswith('get')\n");
            // The component is added only after OK, so this polls for it before a fresh popup is
            // built.
            waitForChild(head, CodeComponent.class);
            // Choosing capital.node instead of boolean makes a MethodNodeComponent rather than a
            // CodeComponent, as the wait below expects.
            click(find(popup(open(console, rule), head), WizardConstants.get("create.code.component"), WizardConstants.get("capital.node")));
            fillMethod("self", "def self(node):\n    return node\n");
            waitForChild(head, MethodNodeComponent.class);
            Thread.sleep(500); // the new child is scrolled to after 400 ms, while its viewer is shown
            File file = new File(args[1], "code.rule");
            // Round trip: the rule is written, then parsed back with the same dictionary, so the
            // checks below see the reloaded rule and not the one in memory.
            RuleUtil.writeRule(file, rule);
            Rule back = Rule.getRule(file, dict);
            CodeComponent code = (CodeComponent) child((NodeComponent) back.getHead(), CodeComponent.class);
            // With the argument "getName", the source of isGetter returns node.startswith('get'),
            // which is True if the reloaded method kept its code.
            System.out.println("read back: " + code.getName() + " "
                + code.getMethod().invoke(new SingleObjectUserCodeArguments("getName"), null));
            // The printed editable flag records whether locking the rule makes the view dialog
            // read-only.
            back.setReadOnly(true);
            click(find(popup(open(console, back), code), WizardConstants.get("view")));
            Window dialog = Gui.find(UserMethodDialog.class, null);
            System.out.println("locked rule, method editable: " + Gui.search(dialog, JTextArea.class, null).isEditable());
            // Closed before the next view so that Gui.find picks up the dialog for the method
            // node, not this one.
            dialog.dispose();
            RuleComponent node = child((NodeComponent) back.getHead(), MethodNodeComponent.class);
            click(find(popup(open(console, back), node), WizardConstants.get("view")));
            dialog = Gui.find(UserMethodDialog.class, null);
            System.out.println("method node editable: " + Gui.search(dialog, JTextArea.class, null).isEditable());
        } else {
            click(find(menu, WizardConstants.get("create") + " Limit " + WizardConstants.get("component")));
            System.out.println("custom component: " + waitForChild(head, wizard.rule.CustomComponent.class));
        }
    }

    /**
     * invokeAndWait makes sure the console has made the result window for the rule before its
     * viewer is looked up.
     */
    static RuleViewer open(final WizardConsole console, final Rule rule) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                console.openRule(rule);
            }
        });
        return ((RuleResultWindow) console.getResultWindowManager().getWindow(rule)).getRuleViewer();
    }

    /** The popup menu of the component, as a right-click on it builds it. */
    static JPopupMenu popup(final RuleViewer viewer, RuleComponent c) throws Exception {
        // ui.menu, read after invokeAndWait returns, is the menu this ui.popup call built.
        final RuleComponentUI ui = viewer.getUI(c);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component invoker = viewer.getComponent();
                // A synthetic right-button release at (20, 20) with the popup-trigger flag set, as
                // a real right-click would send.
                ui.popup(invoker, new MouseEvent(invoker, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, true,
                    MouseEvent.BUTTON3));
            }
        });
        return ui.menu;
    }

    /** One line for each menu item: its menus and its text, joined by " > ". */
    static String items(javax.swing.MenuElement[] elements, String prefix) {
        StringBuilder lines = new StringBuilder();
        for (javax.swing.MenuElement e : elements) {
            if (e instanceof JMenu) {
                // A submenu Create holding Code yields the line "Create > Code"; elements that are
                // neither menus nor menu items are skipped.
                lines.append(items(((JMenu) e).getPopupMenu().getSubElements(), prefix + ((JMenu) e).getText() + " > "));
            } else if (e instanceof JMenuItem) {
                lines.append(prefix).append(((JMenuItem) e).getText()).append('\n');
            }
        }
        return lines.toString();
    }

    /**
     * Walks the path one level at a time: at each level the last item whose text matches is taken,
     * and if it is a menu, its items become the next level. If a level has no match, item keeps
     * the earlier match.
     */
    static JMenuItem find(JPopupMenu menu, String... path) {
        javax.swing.MenuElement[] elements = menu.getSubElements();
        JMenuItem item = null;
        for (String text : path) {
            for (javax.swing.MenuElement e : elements) {
                if (e instanceof JMenuItem && ((JMenuItem) e).getText().equals(text)) {
                    item = (JMenuItem) e;
                }
            }
            elements = item instanceof JMenu ? ((JMenu) item).getPopupMenu().getSubElements() : elements;
        }
        return item;
    }

    /** Clicks later on the event thread, as a dialog the click opens keeps it busy. */
    static void click(final AbstractButton button) {
        // Unlike invokeAndWait, this does not block the caller on the modal dialog doClick opens,
        // so fillMethod can answer it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Types the name and source into the method dialog once it shows, and presses its OK button. */
    public static void fillMethod(final String name, final String source) throws Exception {
        // Found off the event thread, so waiting for the dialog does not hold up the event thread
        // that shows it.
        final UserMethodDialog dialog = Gui.find(UserMethodDialog.class, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The first text field takes the name and the text area the source; OK closes the
                // dialog.
                Gui.search(dialog, JTextField.class, null).setText(name);
                Gui.search(dialog, JTextArea.class, null).setText(source);
                Gui.search(dialog, AbstractButton.class, "OK").doClick();
            }
        });
    }

    static RuleComponent child(NodeComponent parent, Class<?> type) {
        // Only direct children are searched; the first of the type is returned, or null.
        for (Enumeration e = parent.getChildren(); e.hasMoreElements(); ) {
            Object c = e.nextElement();
            if (type.isInstance(c)) {
                return (RuleComponent) c;
            }
        }
        return null;
    }

    static RuleComponent waitForChild(NodeComponent parent, Class<?> type) throws InterruptedException {
        // Polls every 50 ms for up to 400 tries, about 20 seconds, then returns what child finds,
        // null if nothing appeared.
        for (int i = 0; i < 400 && child(parent, type) == null; i++) {
            Thread.sleep(50);
        }
        return child(parent, type);
    }
}
