/*
 * Builds and shows a popup menu for a node dictionary tree, offering a Find dialog and an
 * auto-create rules dialog, each gated by flags and state. actionPerformed rebuilds the menu on
 * every event and shows it at the mouse position only if it has items. The open search dialog is
 * kept in a field shared by the menu action, its window listener and closeDialogs. While that
 * field is non-null, the Find item is left out.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ActiveTree;
import com.parasoft.gui.JTreeSearchDialog;
import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.autocreate.AutoCreateDialog;
import wizard.autocreate.AutoCreationContext;
import wizard.node.NodeDictionary;
import wizard.node.gui.AnyNodeTree;
import wizard.rule.RuleOpener;
import wizard.rule.WizardLicense;

public class DictionaryPopupListener implements ActionListener {
    protected static final String STR_AUTO_CREATE = WizardConstants.get("auto.create.rules");
    protected static final String STR_FIND = WizardConstants.get("find");
    protected static final String STR_DICTIONARY_3 = WizardConstants.get("dictionary3");

    protected ActiveTree nodeTree;
    protected NodeDictionary dictionary;
    protected AutoCreationContext context;
    protected JTreeSearchDialog searchDialog;
    protected boolean showFind;
    protected boolean showAutoCreate;
    protected Component owner;
    protected boolean isModal;

    /**
     * Constructor for simple dictionary popup.
     */
    public DictionaryPopupListener(NodeDictionary dict, ActiveTree tree) {
        // This short form passes no owner, so getOwner falls back to the console. It is non-modal
        // and enables both Find and auto-create.
        this(dict, tree, null, false, true, true);
    }

    public DictionaryPopupListener(NodeDictionary dict, ActiveTree tree, Component owner, boolean isModal, boolean showFind, boolean showAutoCreate) {
        this.owner = owner;
        this.isModal = isModal;
        dictionary = dict;
        nodeTree = tree;
        // context stays null when no dictionary is given.
        if (dict != null) {
               context = dict.createAutoCreationContext();
        }
        this.showFind = showFind;
        this.showAutoCreate = showAutoCreate;
    }

    protected JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = null;

        if (searchDialog == null && showFind) {
            item = new JMenuItem(STR_FIND + "...");
            item.addActionListener(new ActionListener() {
                @SuppressWarnings("synthetic-access")
                public void actionPerformed(ActionEvent e) {
                    // The dialog is titled from the dictionary name and searches nodeTree. Its
                    // window listener clears the field on closing or close, so the next menu
                    // offers Find again.
                    searchDialog = JTreeSearchDialog.create(
                        getOwner(), dictionary.getName() + " " + STR_DICTIONARY_3, nodeTree);
                    searchDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    searchDialog.setVisible(true);
                    searchDialog.setCompareMidstring(dictionary.getCompareMidstring());
                    searchDialog.addWindowListener(new WindowAdapter() {
                        @SuppressWarnings("synthetic-access")
                         public void windowClosing(WindowEvent e) {
                            searchDialog = null;
                        }
                        @Override
                        @SuppressWarnings("synthetic-access")
                         public void windowClosed(WindowEvent e) {
                            searchDialog = null;
                        }
                    });
                    searchDialog.setModal(isModal);
                }
            });
            menu.add(item);
        }

        // Auto-create needs an opener, which only an AnyNodeTree supplies. It also needs at least
        // one creator in the context and a license that is not read-only.
        final RuleOpener opener = nodeTree instanceof AnyNodeTree ? ((AnyNodeTree) nodeTree).getOpener() : null;
        if (showAutoCreate && opener != null && context.creatorCount() > 0 && !WizardLicense.isReadOnly()) {
            item = new JMenuItem(STR_AUTO_CREATE + "...");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    new AutoCreateDialog(context, opener).display();
                }
            });
            menu.add(item);
        }

        return menu;
    }

    public void actionPerformed(ActionEvent ae) {
        JPopupMenu menu = createPopupMenu();
        // The ActionEvent's source is expected to be the triggering MouseEvent, and its
        // coordinates place the menu relative to nodeTree. When both items are hidden the menu is
        // empty and nothing is shown.
        MouseEvent e = (MouseEvent)ae.getSource();
        if (menu.getComponentCount() > 0) {
            PopupUtil.show(menu, nodeTree, e.getX(), e.getY());
        }
    }

    public void closeDialogs() {
        // Clearing the field lets a later popup offer Find again.
        if (searchDialog != null) {
            searchDialog.dispose();
            searchDialog = null;
        }
    }

    public Component getOwner() {
          if (owner == null) {  // if the owner is not specified, use the Main Console
            return App.getApp().getConsole();
          }
          return owner;
    }
}
