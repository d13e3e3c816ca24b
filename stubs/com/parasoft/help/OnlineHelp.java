// Stand-in for com.parasoft.help.OnlineHelp of the Parasoft framework (not available): the
// application's help pages, shown in a WebBrowser.
package com.parasoft.help;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class OnlineHelp {
    private static final String HELP_ACTION = "help";
    private static final String PAGE_EXTENSION = ".htm";

    protected WebBrowser viewer;

    public abstract void show(String page);

    public WebBrowser getViewer() {
        return viewer;
    }

    /** F1 in the component's window shows the help page <id>.htm. */
    public void setHelp(JComponent c, final String id) {
        setHelp(c, new HelpCallback() {
            public String getID() {
                return id + PAGE_EXTENSION;
            }
        });
    }

    /** F1 in the component's window shows the help page the callback names then. */
    public void setHelp(JComponent c, final HelpCallback callback) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                HELP_ACTION);
        c.getActionMap().put(HELP_ACTION, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                show(callback.getID());
            }
        });
    }
}
