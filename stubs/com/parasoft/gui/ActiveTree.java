// Stand-in for com.parasoft.gui.ActiveTree of the Parasoft framework (not available): a JTree that
// hands the popup gesture to the clicked node, to doMultiPopup, or else to its popup listeners.
package com.parasoft.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ActiveTree extends JTree {
    private final List<ActionListener> popupListeners = new ArrayList<ActionListener>();

    public ActiveTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) popup(e);
            }
        });
    }

    public static ActiveTree create(DefaultMutableTreeNode root) {
        return new ActiveTree(root, false);
    }

    public void addPopupListener(ActionListener l) {
        popupListeners.add(l);
    }

    /** Hook: the popup gesture on a selection of several nodes. */
    protected void doMultiPopup(ActiveTree tree, MouseEvent event) {
    }

    /**
     * To the clicked ActiveMutableTreeNode, or to doMultiPopup when it is one of several selected;
     * elsewhere to the popup listeners, with the MouseEvent as the event's source.
     */
    private void popup(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null && path.getLastPathComponent() instanceof ActiveMutableTreeNode) {
            if (getSelectionCount() > 1 && isPathSelected(path)) {
                doMultiPopup(this, e);
            } else {
                setSelectionPath(path);
                ((ActiveMutableTreeNode) path.getLastPathComponent()).doPopup(this, e);
            }
            return;
        }
        ActionEvent event = new ActionEvent(e, ActionEvent.ACTION_PERFORMED, null);
        for (ActionListener l : popupListeners)
            l.actionPerformed(event);
    }
}
