// Stand-in for com.parasoft.gui.AdaptorFactory of the Parasoft framework (not available): makes
// the tree node that shows an object (null leaves the object out).
package com.parasoft.gui;

import javax.swing.tree.DefaultMutableTreeNode;

public interface AdaptorFactory {
    DefaultMutableTreeNode create(Object o);
}
