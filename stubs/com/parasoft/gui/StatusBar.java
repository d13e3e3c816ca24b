// Stand-in for com.parasoft.gui.StatusBar of the Parasoft framework (not available): the
// console's status bar with a message and a progress bar that subclasses lay out.
package com.parasoft.gui;

import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public abstract class StatusBar extends JPanel implements Hideable {
    private static final int PROGRESS_MAX = 100;

    protected JLabel message = new JLabel(" ");
    protected JProgressBar progress = new JProgressBar(0, PROGRESS_MAX);

    public StatusBar(LayoutManager layout) {
        super(layout);
    }

    /** Shows the text, repainting the whole bar; null clears it (a blank keeps the bar's height). */
    public void setMessage(String s) {
        message.setText(s == null || s.length() == 0 ? " " : s);
        repaint();
    }

    public String getMessage() {
        return message.getText();
    }

    public void showProgress() {
        add(progress);
        revalidate();
    }

    public void hideProgress() {
        remove(progress);
        revalidate();
    }

    /** @param percent the part done, from 0 to 100 */
    public void updateProgress(double percent) {
        updateProgress((int) percent);
    }

    /** @param percent the part done, from 0 to 100 */
    public void updateProgress(int percent) {
        progress.setValue(percent);
    }
}
