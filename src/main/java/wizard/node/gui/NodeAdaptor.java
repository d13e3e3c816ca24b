/*
 * Base tree node that ties each entry to its AnyNodeTree and turns a popup request into a
 * subclass-built menu, shown at the mouse position.
 */
package wizard.node.gui;

import com.parasoft.gui.ActiveMutableTreeNode;
import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import wizard.node.NodeDictionary;
import wizard.rule.RuleOpener;

/**
 * Base class for the nodes shown in an {@link AnyNodeTree}
 *
 */

abstract class NodeAdaptor extends ActiveMutableTreeNode {
  /**
   * Set by the AnyNodeTree constructor for the root and by its factory for children; subclasses
   * use it to reach rule menus and the documentation manager.
   */
  protected AnyNodeTree tree;

  NodeAdaptor(Object o) {
    super(o);
  }

  public void setTree(AnyNodeTree theTree) {
    this.tree = theTree;
  }

  public void doPopup(Component invoker,
      MouseEvent e) {
    // Popups from any other invoker show no menu, and a null menu is skipped.
    if (invoker instanceof AnyNodeTree) {
      NodeDictionary dictionary = ( (AnyNodeTree) invoker).getDictionary();
      RuleOpener opener = ( (AnyNodeTree) invoker).getOpener();

      JPopupMenu menu = getPopupMenu(dictionary, opener);
      if (menu != null) {
        PopupUtil.show(menu, invoker, e.getX(), e.getY());
      }

    }
  }

  protected abstract JPopupMenu getPopupMenu(NodeDictionary dictionary,
      RuleOpener opener);

}
