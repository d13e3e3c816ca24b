// Stand-in for com.parasoft.gui.PreferencesPanel of the Parasoft framework (not available): a tab
// of the preferences dialog.
package com.parasoft.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class PreferencesPanel extends JPanel {
    public PreferencesPanel(LayoutManager layout) {
        super(layout);
    }

    /** Stores the panel's values. */
    public abstract void apply();

    /** Whether the values are valid, so that the panel may be left. */
    public boolean isOkToClose() {
        return true;
    }
}
