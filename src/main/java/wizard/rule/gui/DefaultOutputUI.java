/*
 * Draws an output component as a small downward triangle, filled when the component has output and
 * outlined otherwise, with a thicker outline when selected. All instances share one static
 * polygon, which each paint moves to the node's position and then moves back. Hit testing,
 * isOutside and the bounding rectangle all use a box width wide, centred on ox, running from oy
 * down to oy + height.
 */
package wizard.rule.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import wizard.rule.OutputComponent;

public class DefaultOutputUI extends BasicOutputUI {
	protected static int sWidth = 11;
	protected static int sHeight = 12;
	protected static Polygon outgon;

	public static Color LIGHTER_GRAY = new Color(180, 180, 180);

	static {
		// Integer division makes sWidth / 2 equal 5, so the triangle spans x from -5 to 5 with its
		// tip at y 8, inside the 11 by 12 box.
		int[] xcoords = new int[] {
			-sWidth / 2, 0, sWidth / 2	};
		int[] ycoords = new int[] { 
			0, 8, 0 };

		outgon = new Polygon(xcoords, ycoords, xcoords.length);
	}
	public DefaultOutputUI(FragmentViewer viewer, OutputComponent c, Drawer d) {
		super(viewer, c, d);
		width = sWidth;
		height = sHeight;
	}
	private void drawHighlight(Graphics g, int x, int y) {

		// The six lines double each side of the triangle a pixel or two outside it, and the last
		// call plots a single point just below the tip.
		g.drawLine(ox + x - 8, oy + y - 2, ox + x + 8, oy + y - 2);
		g.drawLine(ox + x - 7, oy + y - 1, ox + x + 7, oy + y - 1);
		g.drawLine(ox + x - 8, oy + y - 2, ox + x - 1, oy + y + 9);
		g.drawLine(ox + x - 6, oy + y, ox + x, oy + y + 9);
		g.drawLine(ox + x + 8, oy + y - 2, ox + x + 1, oy + y + 9);
		g.drawLine(ox + x + 6, oy + y, ox + x, oy + y + 9);
		g.drawLine(ox + x, oy + y + 10, ox + x, oy + y + 10);
	}
public Color getBodyColor() {
	// A disabled output is light gray when selected, so it stays visible, and gray otherwise; an
	// enabled output is black if valid and uses the outline color if not.
	if (!oc.isEnabled())
		if (isSelected()) 	// don't disappear if disabled and selected
			return LIGHTER_GRAY;
		else
			return Color.gray;
	if (oc.isValid())
		return Color.black;
	else
		return super.getOutlineColor();
}
public void doPaint(Graphics g, int x, int y) {
	// translate changes the shared polygon, so the reverse translate at the end of this method is
	// needed or later paints would be shifted.
	outgon.translate(ox + x, oy + y);

	Color oldColor = g.getColor();

	g.setColor(getBodyColor());

	if (oc.hasOutput())
		g.fillPolygon(outgon);
	else
		g.drawPolygon(outgon);

	if (isSelected()) {

		g.setColor(getOutlineColor());
		drawHighlight(g, x, y);
	}
	else {
		// Without a selection, width and height go back to the fixed triangle size.
		width = sWidth;
		height = sHeight;
	}

	outgon.translate(-(ox + x), -(oy + y));
	g.setColor(oldColor);
}
public RuleComponentUI find(int x, int y, Graphics g) {

	if ((x >= ox - width / 2) && (x <= ox + width / 2) && 
		(y >= oy) && (y <= oy + height))
		return this;
	
	return drawer.find(x, y, g);
}
public boolean isOutside(int x, int y, Graphics g) {
	if ((x >= ox - width / 2) && (x <= ox + width / 2) && 
		(y >= oy) && (y <= oy + height))
		return false;
	return true;
}
public java.awt.Rectangle getBoundingRectangle(java.awt.Graphics g) { 
	boundingRectangle.width = width;
	boundingRectangle.height = height;
	// Shifting left by half the width centres the rectangle on getX(), as find does with ox.
	boundingRectangle.x = getX() - width / 2;
	boundingRectangle.y = getY();
	return boundingRectangle;
}
}
