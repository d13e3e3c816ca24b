package wizard.rule.gui;

import java.awt.Graphics;

import wizard.rule.NumberComponent;

public class DefaultNumberUI extends BasicNumberUI {

	protected PlainBox box = new PlainBox(this);

	public DefaultNumberUI(FragmentViewer viewer, NumberComponent c, Drawer d) {
		super(viewer, c, d);
	}
	public void setDimensions(Graphics graphics) {
		super.setDimensions(graphics);
		box.setDimensions(graphics);
	}
	/**
	 * Draw the appropriate container around this Node's name.
	 */
	public void doPaint(Graphics graphics, int x, int y) {
		int xcoord = x + ox;
		// The box top sits above the origin by the left vertical offset, so the origin is the
		// node's vertical anchor.
		int ycoord = y + oy - getLeftVertOffset(graphics);

		box.paint(graphics, xcoord, ycoord);
	
	}
	/**
	 * Display the text of the component.
	 */
	public String toString() {
		return component.toString();
	
	}
}
