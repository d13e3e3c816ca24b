package wizard.rule.gui;

import java.awt.Graphics;

import wizard.WizardConstants;
import wizard.rule.StringComponent;

/**
 * An implementation of <code>BasicStringUI</code> for <code>StringComponent</code>.
 * <code>DefaultStringUI</code> consists of a <code>PlainBox</code>.
 */
public class DefaultStringUI extends BasicStringUI {
	protected PlainBox box;
	protected static final String isNot = WizardConstants.get("is.not");
	
	/**
	 * Creates a new instance of <code>DefaultStringUI</code>.
	 * @param viewer an instance of <code>FragmentViewer</code>.
	 * @param c an instance of <code>StringComponent</code>.
	 * @param d a <code>Drawer</code>.
	 */
	public DefaultStringUI(FragmentViewer viewer, StringComponent c, Drawer d){
		super(viewer, c, d);
		sc = c;
		box = new PlainBox(this);
	}
	
	public void setDimensions(Graphics graphics) {
		super.setDimensions(graphics);
		box.setDimensions(graphics);
	}
	
	/**
	 * Paints this <code>DefaultStringUI</code>.
	 */
	public void doPaint(Graphics graphics, int x, int y) {
		// The box is drawn above the component origin by the left vertical offset.
		box.paint(graphics, x + ox, y + oy - getLeftVertOffset(graphics));
	}

	public String toString() {
		return component.toString();
	}
	
	public String getRelationshipText(){
		String ret = sc.getRelationship();
		// The is.not text is appended after a space only when negated and a relationship exists. A
		// null relationship is returned as null.
		if ((sc.getNegatePattern()) && ret != null){
			ret = ret.concat(" " + isNot);
		}
		return ret;
	}
		
}
