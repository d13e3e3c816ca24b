// Stand-in for com.parasoft.gui.AboutBox of the Parasoft framework (not available): the modal
// about box with the app's icon and lines of text, shown when made.
package com.parasoft.gui;

import com.parasoft.app.App;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class AboutBox extends JDialog {
    private static final int GAP = 12;

    public AboutBox(App app, Enumeration<?> lines, String iconName) {
        super(app.getConsole(), app.getName(), true);
        Box text = Box.createVerticalBox();
        while (lines.hasMoreElements())
            text.add(new JLabel(String.valueOf(lines.nextElement())));
        JPanel panel = new JPanel(new BorderLayout(GAP, GAP));
        panel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        panel.add(new JLabel(app.getIcon(iconName)), BorderLayout.WEST);
        panel.add(text, BorderLayout.CENTER);
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        DialogUtil.centerDialog(app.getConsole(), this);
        setVisible(true);
    }
}
