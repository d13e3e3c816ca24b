// Stand-in for com.parasoft.help.BrowserConfiguration of the Parasoft framework (not available):
// the preferences tab where the user sets the command that starts the web browser.
package com.parasoft.help;

import com.parasoft.gui.PreferencesPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserConfiguration extends PreferencesPanel {
    private static final String LABEL = "Browser command (empty: the desktop's browser):";

    /** Set on Windows, where the browser could be reached through DDE. */
    public static boolean hasDDESupport = false;

    private final WebBrowser browser;
    private final JTextField command;

    public BrowserConfiguration(WebBrowser browser) {
        super(new BorderLayout());
        this.browser = browser;
        command = new JTextField(browser.getCommand());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(LABEL), BorderLayout.NORTH);
        panel.add(command, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
    }

    public void apply() {
        browser.setCommand(command.getText());
    }
}
