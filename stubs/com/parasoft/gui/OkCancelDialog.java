// Stand-in for com.parasoft.gui.OkCancelDialog of the Parasoft framework (not available): a
// modal dialog with OK and Cancel buttons that call onOk and onCancel.
package com.parasoft.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class OkCancelDialog extends ModalDialog {
    private JPanel buttons;

    public OkCancelDialog(String title) {
        super(title);
        init();
    }

    public OkCancelDialog(Frame owner, String title) {
        super(owner, title);
        init();
    }

    private void init() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
    }

    /** Adds the OK and Cancel buttons at the bottom. */
    protected void addButtonsPanel() {
        buttons = new JPanel();
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }

    /** Shows the dialog modally, centered on its owner, with the buttons added if not yet. */
    public void display() {
        if (buttons == null) addButtonsPanel();
        pack();
        DialogUtil.centerDialog(getOwner(), this);
        setVisible(true);
    }

    protected void onOk() {
        close();
    }

    protected void onCancel() {
        close();
    }
}
