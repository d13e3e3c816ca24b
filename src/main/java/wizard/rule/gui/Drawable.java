package wizard.rule.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import wizard.rule.RuleComponent;

/**
 * An interface implemented by all visual components that are capable of
 * drawing themselves onto a <code>@see java.awt.Graphics</code> context.
 */
public interface Drawable {

    boolean isVisible();
    void doPaint(Graphics g, int x, int y);
    /**
     * Traverse the RuleGui attached to this Drawable (if any) to find
     * the component at a specified point for which the offset of the
     * specified graphics object is intersected.
     * @param x
     * @param y
     * @param g
     * @return The RuleComponentUI at Point(x, y).
     */
    RuleComponentUI find(int x, int y, Graphics g);
    /**
     * The Drawer responsible for drawing the Drawable objects attached to this one.
     */
    Drawer getDrawer();
    RuleComponent getComponent();
    RuleComponentUI getParentUI();
    int getX();
    int getY();
    void setOrigin(int x, int y);
    /**
     * These measures take a Graphics context, unlike getWidth and getHeight. Pass the one used for
     * painting.
     */
    int getLeftVertOffset(Graphics g);
    int getRightVertOffset(Graphics g);
    int getDistanceFromTop(Graphics g);
    int getDistanceFromLeft(Graphics g);
    int getLowerHorzOffset(Graphics g);
    int getUpperHorzOffset(Graphics g);
    int getWidth();
    int getHeight();
    int getRightX(Graphics g);
    int getRightY(Graphics g);
    int getBottomX(Graphics g);
    int getBottomY(Graphics g);
    void setUIDimension(Dimension size);
    Dimension getUIDimension();
    Color getConnectorColor();
}
