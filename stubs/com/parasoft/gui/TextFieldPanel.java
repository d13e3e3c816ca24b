// Stand-in for com.parasoft.gui.TextFieldPanel of the Parasoft framework (not available): a
// labelled text field.
package com.parasoft.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextFieldPanel extends JPanel {
    private final JTextField field;

    public TextFieldPanel(String label, String text) {
        super(new BorderLayout(4, 0));
        field = new JTextField(text);
        add(new JLabel(label), BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
    }

    public String getText() {
        return field.getText();
    }

    /** Called when Enter is pressed in the field. */
    public void addActionListener(ActionListener l) {
        field.addActionListener(l);
    }

    public void addTextFieldListener(final TextFieldListener l) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                l.textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                l.textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                l.textChanged();
            }
        });
    }

    /** Keys are typed in the field. */
    public synchronized void addKeyListener(KeyListener l) {
        field.addKeyListener(l);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
