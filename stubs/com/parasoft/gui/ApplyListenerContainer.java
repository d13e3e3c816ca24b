// Stand-in for com.parasoft.gui.ApplyListenerContainer of the Parasoft framework (not available):
// a dialog that tells ApplyListeners when its changes are applied.
package com.parasoft.gui;

public interface ApplyListenerContainer {
    void addApplyListener(ApplyListener l);

    void removeApplyListener(ApplyListener l);
}
