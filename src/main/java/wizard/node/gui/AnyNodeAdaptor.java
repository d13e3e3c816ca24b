/*
 * Adapts one dictionary object into a tree node that builds its own right-click menu and can show
 * that node's documentation. The menu gets a create-rule item when the wrapped object may head a
 * rule and the owning tree supplies one. It also gets a documentation item when the node has
 * documentation and no documentation window is already showing. Showing documentation opens the
 * tree's documentation manager window when one is set, and otherwise falls back to a message box
 * on the application console.
 */
package wizard.node.gui;

import com.parasoft.app.App;
import com.parasoft.gui.Console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.node.AnyNode;
import wizard.node.NodeDictionary;
import wizard.rule.RuleOpener;

/**
 * Wraps an {@link AnyNode} for use in a tree
 */
final class AnyNodeAdaptor extends NodeAdaptor {

  /**
   * Refreshed from the wrapped user object each time getPopupMenu or showNodeDocumentation runs,
   * and null until one of them does.
   */
  protected AnyNode node = null;

  AnyNodeAdaptor(Object o) {
    super(o);
  }

  /**
   * The cast fails with a ClassCastException if this adaptor wraps something other than an
   * AnyNode.
   */
  AnyNode getAnyNode() {
    return (AnyNode)this.userObject;
  }

  /**
   * Objects that are not AnyNode answer true, so the filter in AnyNodeTree.create always keeps
   * them.
   */
  boolean allowAsHeadNode() {
    if(this.userObject instanceof AnyNode) {
      return ((AnyNode)this.userObject).allowAsHeadNode();
    } else {
      return true;
    }
  }


  /**
   * The create-rule item comes first; createRuleMenu returns null when the tree has no opener or
   * the license is read-only, so the menu can end up empty.
   */
  protected JPopupMenu getPopupMenu(NodeDictionary dictionary,
      RuleOpener opener) {
    JPopupMenu menu = new JPopupMenu();

      if (tree != null) {
        if(allowAsHeadNode()) {
          JMenuItem item = tree.createRuleMenu();
          if(item != null) {
            menu.add(item);
          }
        }
      }

    node = getAnyNode();
    String doc = node.getDocumentation();
    if (doc != null && !doc.equals("")) {
      NodeDocumentationManager docManager = tree.getDocManager();
      // The item is offered only when no manager exists or its window is closed, so an already
      // open documentation window is not offered again.
      if (docManager == null ||
          !docManager.documentationWindowIsShowing()) {
        JMenuItem menu_descript = new JMenuItem(WizardConstants.get(
            "view.documentation"));
        menu_descript.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            showNodeDocumentation();
          }
        });
        menu.add(menu_descript);
      }
    }

    return menu;
  }

  /**
   * The title is the node name and empty documentation becomes the localized no-description text,
   * but both are used only by the console message box; the manager window is just asked to show
   * itself.
   */
  public void showNodeDocumentation() {
    node = getAnyNode();
    String title = node.getName();
    String doc = node.getDocumentation();

    if (doc == null || doc.equals("")) {
      doc = WizardConstants.get("no.description");
    }

    // get the documentation manager.  If there is no manager the
    // documentation is shown in a message box on the main console.  If a
    // manager is associated with this node display its window.
    NodeDocumentationManager docManager = tree.getDocManager();

    if (docManager == null) {
      Console console = App.getApp().getConsole();
      // Without a console nothing is displayed.
      if (console != null) {
        console.showMessageBox(title, doc);
      }
    } else {
      docManager.showDocumentationWindow(true);
    }
  }

}
