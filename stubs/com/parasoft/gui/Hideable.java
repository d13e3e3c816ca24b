// Stand-in for com.parasoft.gui.Hideable of the Parasoft framework (not available): a part of
// the console the user can show or hide from the View menu.
package com.parasoft.gui;

public interface Hideable {
    String getName();

    boolean isVisible();

    void setVisible(boolean visible);

    /** Position of this item among the hideables. */
    int getIndex();
}
