// Stand-in for com.parasoft.gui.ModalDialog of the Parasoft framework (not available): a modal
// dialog, owned by the app's console unless an owner is given.
package com.parasoft.gui;

import com.parasoft.app.App;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;

public class ModalDialog extends JDialog {
    public ModalDialog(String title) {
        this(App.getAppConsole(), title);
    }

    public ModalDialog(Frame owner, String title) {
        super(owner, title, true);
    }

    /** Packs the dialog, no larger than the screen. */
    public void adjustSize() {
        pack();
        Rectangle screen = getGraphicsConfiguration().getBounds();
        setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
    }

    public void close() {
        setVisible(false);
        dispose();
    }
}
