/*
 * Draws a node component as a plain box that lists its types. A short head node whose logic
 * component's UI is visible gets a left-rounded box instead, and indirect nodes get two short
 * vertical bars on their left. find checks the box area before handing the search to the drawer.
 * getDistanceFromTop is 0 for a node with a parent and otherwise comes from its logic component's
 * UI.
 */
package wizard.rule.gui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import wizard.rule.NodeComponent;
import wizard.rule.OutputComponent;
import wizard.rule.ParentComponent;

public class DefaultNodeUI extends BasicNodeUI {
	protected PlainBox box = new PlainBox(this);
	protected int ascent;
	protected int ht;
	
	public DefaultNodeUI(FragmentViewer viewer, NodeComponent c, Drawer d) {
		super(viewer, c, d);
	}
	public void setDimensions(Graphics graphics) {
		super.setDimensions(graphics);
		Vector v = nc.getTypes();
		// Each type is shown through toString, in the order the vector holds them.
		String[] values = new String[v.size()];
		for(int i = 0; i < v.size(); i++){
			values[i] = v.elementAt(i).toString();
		}
		box.setDimensions(graphics, values);
	}	
	public void doPaint(Graphics graphics, int x, int y) {	
		int xcoord = x + ox;
		int ycoord = y + oy - getLeftVertOffset(graphics);
		ParentComponent compAsParent = (ParentComponent)component;
		// The left-rounded shape is used only when every test holds, including a height below 10
		// plus the box top height.
		if(compAsParent.isHeadNode() && 
			compAsParent.getLogicComponent() != null &&
			compAsParent.getLogicComponent().getUI() != null &&
			compAsParent.getLogicComponent().getUI().isVisible() &&
			this.getHeight() < 10 + PlainBox.getTopHeight(graphics)){
			box.paint(graphics, xcoord, ycoord, PlainBox.LEFT_ROUNDED);
		}else{
	    		box.paint(graphics, xcoord, ycoord);
		}
		
		// draw extra vertical bars to indicate the node is indirect		
		if (nc.isIndirect()) {
			graphics.setColor(getConnectorColor());	
			// center is oy; each bar runs from center + 2 to center - 2, at 4 and 2 pixels left of
			// the box.
			int center = y + oy;
			graphics.drawLine(xcoord - 4, center + 2, xcoord - 4, center - 2);
			graphics.drawLine(xcoord - 2, center + 2, xcoord - 2, center - 2);
		}
	}
	/**
	 * Return this if the given X and Y coordinates are within this node.
	 */
	public RuleComponentUI find(int x, int y, Graphics g) {
		if (isOutside(x, y, g))
			return null;
			
		// The rectangle starts at the same raised y that doPaint uses, so hits match the drawn
		// box.
		Rectangle area = new Rectangle(ox, oy - getLeftVertOffset(g), width, height);	

		if (area.contains(x,y))  {
			return this;
		}
		
		return drawer.find(x, y, g);
	}
	public OutputComponent getOutput() {
		return ptc.getOutput();
	}
	public boolean isCollapsed() {
		return collapsed;
	}
public int getDistanceFromTop(Graphics g) {
	if (parent != null)
		return 0;
	else {
		// child is LogicComponent
		if (nc.getLogicComponent() == null)
			return 0;
		else
			return nc.getLogicComponent().getUI().getDistanceFromTop(g);
	}
}
}
