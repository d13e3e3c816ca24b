// Stand-in for com.parasoft.gui.TextResultWindow of the Parasoft framework (not available): a
// result window holding text, such as the console's messages.
package com.parasoft.gui;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextResultWindow extends ResultWindow {
    private final JTextArea text = new JTextArea();
    private final JScrollPane scroller = new JScrollPane(text);

    public TextResultWindow(String title) {
        super(title);
        text.setEditable(false);
    }

    public void allowDelete(boolean b) {
        allowDelete = b;
    }

    public void append(String s) {
        text.append(s);
        text.setCaretPosition(text.getDocument().getLength());
    }

    public JComponent getComponent() {
        return scroller;
    }

    public String getText() {
        return text.getText();
    }

    public void write(Writer out) throws IOException {
        out.write(text.getText());
    }
}
