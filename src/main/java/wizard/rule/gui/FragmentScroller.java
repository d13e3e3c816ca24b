/*
 * Wraps a FragmentViewer in a scroll pane and sets both scroll bars to move 50 pixels per unit
 * step, such as an arrow click. paint only delegates to the superclass.
 */
package wizard.rule.gui;

import java.awt.Graphics;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class FragmentScroller extends JScrollPane {

    public static final int SCROLL_INCREMENT = 50;

    protected FragmentViewer viewer;

    public FragmentScroller(FragmentViewer viewer) {
        super(viewer);
        this.viewer = viewer;
        JScrollBar vBar = getVerticalScrollBar();
        vBar.setUnitIncrement(SCROLL_INCREMENT);
        JScrollBar hBar = getHorizontalScrollBar();
        hBar.setUnitIncrement(SCROLL_INCREMENT);
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

}
