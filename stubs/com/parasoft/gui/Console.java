// Stand-in for com.parasoft.gui.Console of the Parasoft framework (not available): the
// application's main window with its menu bar.
package com.parasoft.gui;

import com.parasoft.app.App;
import com.parasoft.util.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Console extends JFrame {
    private static final String BODY_KEY = "body";

    protected App app;
    protected JMenuBar menu = new JMenuBar();

    public Console(App app, String title) {
        super(title);
        this.app = app;
        if (app.getAppIcon() != null) setIconImage(app.getAppIcon());
        setJMenuBar(menu);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closing();
            }
        });
    }

    /** A check box item that shows or hides the Hideable and records that in the preferences. */
    public JMenuItem getHideableMenuItem(final Hideable h) {
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem(h.getName(), h.isVisible());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                h.setVisible(item.isSelected());
                if (app.getPreferences() != null) app.getPreferences().setVisibility(h);
            }
        });
        return item;
    }

    public void post(Message m) {
        post(String.valueOf(m.lookup(BODY_KEY)), null, false);
    }

    /** Subclasses show the message; with log set it also goes to System.err. */
    public void post(String s, Integer type, boolean log) {
        if (log) System.err.println(s);
    }

    /** The window is closing: the application ends. */
    public void closing() {
        app.exit();
    }

    public void showMessageBox(String title, String msg) {
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
