/*
 * Defines what a drawer does for one Drawable subject. It holds children placed to the right and
 * below, and lays out their origins. It paints them along with the connector back to the parent,
 * finds the component under a point or at a connection point, and reports the spacing it uses.
 */
package wizard.rule.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

/**
 * An interface to the objects responsible for "drawing" other Drawable objects.
 */
public interface Drawer {

    void addBottomChild(Drawable aBottomChild);
    void addRightChild(Drawable aRightChild);
    RuleComponentUI find(int aX, int aY, Graphics g);
    RuleComponentUI findConnectionPoint(int anXPoint, int aYPoint);
    Enumeration getBottomChildren();
    Enumeration getRightChildren();
    int numberOfRightChildren();
    void removeChild(Drawable aChild);
    void removeRightChildren();
    void setSubject(Drawable aSubject);
    Dimension setOrigin(Graphics g, int anX, int anY);
    void paint(Graphics g, int anX, int anY);
    void paintConnectorToParent(Graphics aGraphics, int anX, int anY);
    int getVerticalSpace();
    int getHorizontalSpace();
    void setConnectionPoint(Point point);
}
