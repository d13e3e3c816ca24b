// Stand-in for com.parasoft.gui.DialogUtil of the Parasoft framework (not available): places
// dialogs over their owner or at the mouse, kept on the screen.
package com.parasoft.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

public final class DialogUtil {
    /** Centers the window over the component, or on the screen when it is null or not shown. */
    public static void centerDialog(Component owner, Window w) {
        Rectangle area = owner != null && owner.isShowing()
                ? new Rectangle(owner.getLocationOnScreen(), owner.getSize())
                : w.getGraphicsConfiguration().getBounds();
        Dimension size = w.getSize();
        place(w, area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
    }

    /** Puts the window's corner where the mouse was pressed. */
    public static void positionDialog(MouseEvent e, Window w) {
        Point p = e.getLocationOnScreen();
        place(w, p.x, p.y);
    }

    private static void place(Window w, int x, int y) {
        Rectangle screen = w.getGraphicsConfiguration().getBounds();
        Dimension size = w.getSize();
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
        w.setLocation(x, y);
    }
}
