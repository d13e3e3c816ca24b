// Stand-in for com.parasoft.scripting.UserMethodDialog of the Parasoft framework (not available):
// the dialog that edits a UserMethod's name and Python source.
package com.parasoft.scripting;

import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.OkCancelDialog;
import com.parasoft.util.AppLogger;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UserMethodDialog extends OkCancelDialog implements ApplyListenerContainer, UserMethodControl {
    private final UserMethod method;
    private final boolean readOnly;
    private final JTextField nameField;
    private final JTextArea sourceArea;
    private final Vector<ApplyListener> listeners = new Vector<ApplyListener>();

    public UserMethodDialog(UserMethod method, boolean readOnly) {
        super("Method");
        this.method = method;
        this.readOnly = readOnly;
        nameField = new JTextField(method.name, 30);
        sourceArea = new JTextArea(method.source, 15, 60);
        nameField.setEditable(!readOnly);
        sourceArea.setEditable(!readOnly);
        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.add(new JLabel("Name: "), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        JScrollPane sourcePane = new JScrollPane(sourceArea);
        sourcePane.setBorder(BorderFactory.createTitledBorder("Python source that defines a function of that name"));
        getContentPane().add(namePanel, BorderLayout.NORTH);
        getContentPane().add(sourcePane, BorderLayout.CENTER);
    }

    public UserMethodControl getUserMethodControl() {
        return this;
    }

    public boolean isMethodValid() {
        return method.isReady();
    }

    public void addApplyListener(ApplyListener l) {
        listeners.add(l);
    }

    public void removeApplyListener(ApplyListener l) {
        listeners.remove(l);
    }

    /** Stores the name and code in the method, says why if it is not valid, and tells the apply listeners. */
    protected void onOk() {
        if (!readOnly) {
            method.name = nameField.getText().trim();
            method.source = sourceArea.getText();
            String error = method.getError();
            if (error != null) {
                AppLogger.showMessage(error, JOptionPane.ERROR_MESSAGE);
            }
            for (ApplyListener l : new Vector<ApplyListener>(listeners)) {
                l.applyPerformed();
            }
        }
        close();
    }
}
