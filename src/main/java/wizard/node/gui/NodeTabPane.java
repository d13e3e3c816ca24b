/*
 * Scrollable tab content that holds an AnyNodeTree plus a WizDictionaryPopupListener adding find,
 * auto-create and close entries, each of which can be switched on or off. All three factories
 * build the tree with showAllNodes false, so only nodes allowed as rule heads appear. Only the
 * opener variant lets that tree create rules. Hiding the pane tells the listener to close its
 * dialogs.
 */
package wizard.node.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

import wizard.node.NodeDictionary;
import wizard.rule.RuleOpener;
import wizard.rule.gui.WizDictionaryPopupListener;

/** uses the WizDictionaryPopupListener to provide some additional node dictionary options:
  * (find,auto-create,close)
  */
public class NodeTabPane extends JScrollPane {
  AnyNodeTree nodeTree;

  public NodeTabPane(AnyNodeTree tree, NodeDictionary dictionary,
      boolean useFindMenuItem, boolean useAutoCreateMenuItem, boolean useCloseMenuItem) {
    super(tree);
    nodeTree = tree;
    final WizDictionaryPopupListener popupListener =
      new WizDictionaryPopupListener(dictionary, nodeTree, this, useFindMenuItem, useAutoCreateMenuItem, useCloseMenuItem);
    // AnyNodeTree.create returns null for a null dictionary; the pane then wraps no tree and the
    // listener is never attached, though it is still built.
    if(nodeTree !=null) {
      nodeTree.addPopupListener(popupListener);
    }
    addComponentListener(new ComponentAdapter() {
      // Dialogs opened through the listener are closed whenever this pane is hidden.
      public void componentHidden(ComponentEvent e) {
        popupListener.closeDialogs();
      }
    });
  }

  public static NodeTabPane create(NodeDictionary dictionary) {
    //only show nodes that are allowed as rule heads
    boolean showAllNodes = false;
    AnyNodeTree nodeTree = AnyNodeTree.create(dictionary, showAllNodes);
    return new NodeTabPane(nodeTree, dictionary, true, true, true);
  }

  public static NodeTabPane create(NodeDictionary dictionary, RuleOpener opener) {
    //only show nodes that are allowed as rule heads
    boolean showAllNodes = false;
    AnyNodeTree nodeTree = AnyNodeTree.create(dictionary, opener, showAllNodes);
    return new NodeTabPane(nodeTree, dictionary, true, true, true);
  }

  public static NodeTabPane create(NodeDictionary dictionary,
      boolean showFind, boolean showAutoCreate, boolean showClose) {
    //only show nodes that are allowed as rule heads
    boolean showAllNodes = false;
    AnyNodeTree nodeTree = AnyNodeTree.create(dictionary, showAllNodes);
    return new NodeTabPane(nodeTree, dictionary, showFind, showAutoCreate, showClose);
  }

  public AnyNodeTree getNodeTree(){
    return nodeTree;
  }
}
