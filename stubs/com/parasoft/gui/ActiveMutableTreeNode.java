// Stand-in for com.parasoft.gui.ActiveMutableTreeNode of the Parasoft framework (not available):
// a tree node of an ActiveTree that reacts to selection and to the popup gesture.
package com.parasoft.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class ActiveMutableTreeNode extends DefaultMutableTreeNode {
    public ActiveMutableTreeNode(Object o) {
        super(o);
    }

    /** Hook: the node was selected. */
    public void doSelect(TreeSelectionEvent e) {
    }

    /** Hook: the popup gesture on this node in the invoker. */
    public void doPopup(Component invoker, MouseEvent e) {
    }
}
