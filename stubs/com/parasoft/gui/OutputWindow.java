// Stand-in for com.parasoft.gui.OutputWindow of the Parasoft framework (not available): an
// OutputStream whose text appears in a window of its own.
package com.parasoft.gui;

import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OutputWindow extends OutputStream {
    private static final int WIDTH = 600;
    private static final int HEIGHT = 400;

    private final JFrame frame;
    private final JTextArea text = new JTextArea();

    public OutputWindow(String title) {
        frame = new JFrame(title);
        text.setEditable(false);
        frame.getContentPane().add(new JScrollPane(text));
        frame.setSize(WIDTH, HEIGHT);
    }

    public void write(int b) {
        write(new byte[] { (byte) b }, 0, 1);
    }

    /** Appends the bytes in the platform's encoding; the window shows at the first output. */
    public void write(byte[] b, int off, int len) {
        text.append(new String(b, off, len));
        if (!frame.isVisible()) frame.setVisible(true);
    }
}
