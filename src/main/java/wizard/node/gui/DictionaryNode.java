/*
 * The root of an AnyNodeTree; its popup holds only the create-rule item and is empty when the tree
 * offers none.
 */
package wizard.node.gui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.node.NodeDictionary;
import wizard.rule.RuleOpener;

class DictionaryNode extends NodeAdaptor {
  DictionaryNode(Object o) {
    super(o);
  }


  protected JPopupMenu getPopupMenu(NodeDictionary dictionary,
      RuleOpener opener) {
    JPopupMenu menu = new JPopupMenu();
    // tree is set by the AnyNodeTree constructor.
    JMenuItem item = tree.createRuleMenu();
    if(item != null ) {
      menu.add(item);
    }
    return menu;
  }

}
