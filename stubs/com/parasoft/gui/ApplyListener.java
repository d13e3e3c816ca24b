// Stand-in for com.parasoft.gui.ApplyListener of the Parasoft framework (not available): told
// when a dialog's changes are applied.
package com.parasoft.gui;

public interface ApplyListener {
    void applyPerformed();
}
