// Stand-in for com.parasoft.gui.GraphicsUtil of the Parasoft framework (not available): draws
// smooth circles around a center point.
package com.parasoft.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

public final class GraphicsUtil {
    /** Draws the outline; the background color is the one the circle is drawn on. */
    public static void drawCircle(Graphics g, Color color, Color background, int x, int y, double radius) {
        circle(g, color, x, y, radius, false);
    }

    public static void fillCircle(Graphics g, Color color, Color background, int x, int y, double radius) {
        circle(g, color, x, y, radius, true);
    }

    private static void circle(Graphics g, Color color, int x, int y, double radius, boolean fill) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(color);
        Ellipse2D circle = new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
        if (fill) g2.fill(circle);
        else g2.draw(circle);
        g2.dispose();
    }
}
