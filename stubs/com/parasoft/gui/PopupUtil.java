// Stand-in for com.parasoft.gui.PopupUtil of the Parasoft framework (not available): shows a
// popup menu at a point of a component, moved so that it stays on the screen.
package com.parasoft.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class PopupUtil {
    public static void show(JPopupMenu menu, Component invoker, int x, int y) {
        Dimension size = menu.getPreferredSize();
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, invoker);
        Rectangle screen = invoker.getGraphicsConfiguration().getBounds();
        int dx = Math.max(screen.x - p.x, Math.min(0, screen.x + screen.width - p.x - size.width));
        int dy = Math.max(screen.y - p.y, Math.min(0, screen.y + screen.height - p.y - size.height));
        menu.show(invoker, x + dx, y + dy);
    }

    /** The two flags of the framework's call are not known; the menu is placed as above. */
    public static void show(JPopupMenu menu, Component invoker, int x, int y, boolean flag1, boolean flag2) {
        show(menu, invoker, x, y);
    }
}
