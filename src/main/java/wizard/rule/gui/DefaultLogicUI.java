/*
 * Draws a logic component as a bold italic box whose shape depends on its parent: rounded when
 * nested in another logic node, right-rounded otherwise. Both vertical offsets are half the
 * height, so the box is centred on oy. getDistanceFromTop follows the first query's UI down
 * through nested logic nodes. find tests this node's own area before handing the search to the
 * drawer.
 */
package wizard.rule.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import wizard.rule.LogicComponent;
import wizard.rule.OutputComponent;
import wizard.rule.Query;

public class DefaultLogicUI extends BasicLogicUI {

	protected PlainBox box = new PlainBox(this);
	protected int ascent;
	protected int ht;
	/**
	 * Scales the current font size when painting; a 12-point font becomes (int) 11.4 = 11 point.
	 */
	protected static final double fontRatio = 0.95;	
	protected static final int fontStyle = Font.BOLD + Font.ITALIC;
	protected int boxType = PlainBox.RIGHT_ROUNDED;

	public DefaultLogicUI(FragmentViewer viewer, LogicComponent c, Drawer d) {
		super(viewer, c, d);
	}
	public void setDimensions(Graphics graphics) {
		super.setDimensions(graphics);
		box.setDimensions(graphics);
	}
	public Color getTextColor() {
		if(!component.isEnabled()) {
			return super.getTextColor();
		}
		return new Color(70, 70, 255);
	}
	/**
	 * Draw an hexagon around this Node's name.
	 */
	public void doPaint(Graphics graphics, int x, int y) {
		int xcoord = x + ox;
		int ycoord = y + oy - getLeftVertOffset(graphics);
		
		// set font
		java.awt.Font oldFont = graphics.getFont();
		java.awt.Font font = new java.awt.Font(
					graphics.getFont().getName(), 
					fontStyle, 
					(int)(graphics.getFont().getSize() * fontRatio));
		graphics.setFont(font);
		
		// half hexagon when nested in another logic node, full hexagon otherwise
		RuleComponentUI parentUI = this.getParentUI();
		// boxType is reassigned on every paint, so it follows the parent the node has at that
		// moment.
		if(parentUI instanceof BasicLogicUI){
			boxType = PlainBox.ROUNDED;
		}else{
			boxType = PlainBox.RIGHT_ROUNDED;
		}

		box.paint(graphics, xcoord, ycoord, boxType);
		
		// Restoring the old font keeps the smaller bold italic font from leaking into whatever is
		// painted next.
		graphics.setFont(oldFont);
	}

	/**
	 * Return this if the given X and Y coordinates are within this node.
	 */
	public RuleComponentUI find(int x, int y, Graphics g) {
	
		// if not visible, go on to right/bottom children

		if (isVisible() && isOutside(x, y, g))
			return null;
 
		// The bounds are strict, so a point exactly on the box edge falls through to the children.
		if (x > ox && x < ox + width && y > oy - height / 2 && y < oy + height / 2) {
			// Hitting the node body itself resets childToMove to 0, meaning no child is being
			// moved.
			childToMove = 0;	// none
			return this;
		}
		return drawer.find(x, y, g);
	}
	/**
	 * Display the name of the logic component.
	 */
	public String toString() {
		return lc.getName();
	}
	public boolean isCollapsed() {
		return collapsed;
	}
	public OutputComponent getOutput() {
		return ppc.getOutput();
	}
public int getDistanceFromTop(Graphics g) {
	Vector queries = lc.getQueries();

	if (queries == null || queries.size() == 0) {
		return 0;
	}
	else {
		RuleComponentUI firstChildUI =  ((Query)queries.elementAt(0)).getComponent().getUI();
		// A nested logic child supplies its own distance recursively; for any other child it is
		// the box top height minus half this node's height.
		if (firstChildUI instanceof BasicLogicUI)
			return firstChildUI.getDistanceFromTop(g);
		else
			return PlainBox.getTopHeight(g) - (height / 2);
	}
	
}
public int getRightVertOffset(Graphics g) {
	return height / 2;
}
public int getLeftVertOffset(Graphics g) {
	return height / 2;
}
}
