package wizard.rule.gui;

import com.parasoft.gui.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import wizard.rule.LogicComponent;
import wizard.rule.Query;
import wizard.rule.RuleComponent;

/**
 * Lays out and paints one node (the subject) with its right children stacked downward and its
 * bottom children placed one below another. Every x and y it stores is relative to the translation
 * passed to paint.
 */
public class DefaultDrawer implements Drawer {

	protected Drawable subject;
	protected Vector bottomChildren;
	protected Vector rightChildren;	
	protected DefaultRuleViewerUI ui;
	protected Point connectionPoint;
	protected int bottomRightWidth;
	protected boolean bottomTooWide;
	protected Drawable topRightChild;		// top one of rightChildren	

	protected RuleUIProperties properties;
	
	public DefaultDrawer(DefaultRuleViewerUI ui) {
		this.ui = ui;
		this.properties = ui.getUIProperties();
		bottomRightWidth = 0;
		bottomChildren = new Vector();
		rightChildren = new Vector();
	}

public Enumeration getBottomChildren() {
	return bottomChildren.elements();
}
public Enumeration getRightChildren() {
	return rightChildren.elements();
}
/**
 * Insure that the connection point has not been set to 
 * null. Reset the child to indicate its movement.
 */
public RuleComponentUI findConnectionPoint(int x, int y) {
	if (connectionPoint == null)
		return null;

	// is the mouse within circle of diameter 6
	
	long l_x = x;
	long l_y = y;
	long l_cpx = connectionPoint.x;
	long l_cpy = connectionPoint.y;
	// Widened to long so the squares cannot overflow int. A point within distance under 3 is a
	// hit: dx=2, dy=2 gives 8; dx=3, dy=0 gives 9, which is a miss.
	long distSquared = (l_x - l_cpx) * (l_x - l_cpx) + (l_y - l_cpy) * (l_y - l_cpy);

 	if (distSquared < 9) {
		RuleComponentUI ret = subject.getParentUI();
		// the child has started moving
		if (ret instanceof BasicLogicUI) {
			((BasicLogicUI)ret).setChildToMove(subject);
		}
		return ret;
	}		
	return null;
}
/**
 * Return the RuleComponent at this location.
 * x and y are relative to the origin of this node.
 */
public RuleComponentUI find(int x, int y, Graphics g) {
	RuleComponentUI found = null;
	
	// first check right things
	for (int count = 0; count < rightChildren.size(); count++) {
		Drawable d = (Drawable)rightChildren.elementAt(count);
		// A child's connection dot is checked before the child itself, so a press on the dot
		// starts a move rather than selecting the child.
		found = d.getDrawer().findConnectionPoint(x, y);
		if (found != null)
			return found;
		
		found = d.find(x, y, g);
		if (found != null)
			return found;
	}
	
	// and bottom things
	for (int count = 0; count < bottomChildren.size(); count++) {
		Drawable d = (Drawable)bottomChildren.elementAt(count);
		found = d.find(x, y, g);
		if (found != null)
			return found;
	}
	
	return null;
}
/**
 * Draw the drawn components.  x and y are relative to the window.	
 */
public void paint(Graphics g, int transX, int transY) {
	// Connectors are painted last so their lines and dots lie on top of the nodes.
	drawRightChildren(g, transX, transY);
	if (subject.isVisible())
		subject.doPaint(g, transX, transY);
	paintConnectorToParent(g, transX, transY);
	drawBottomChildren(g, transX, transY);
	paintConnectorToRightChildren(g, transX, transY);
}
public void paintConnectorToParent(Graphics g, int transX, int transY) {

}
/**
 * Paint the tree-like lines connecting all right children.  Different
 * colors can be used for each child line if necessary.	
 */
public void paintConnectorToRightChildren(Graphics g, int transX, int transY) {
	if (!(subject instanceof BasicLogicUI))  // only collapsible nodes have queries
		return;
	
	// Only BasicLogicUI subjects reach here, and their component is cast to LogicComponent.
	LogicComponent lc = (LogicComponent)subject.getComponent();					
	Vector children = lc.getQueries();
	if (children == null || children.size() < 1)
		return;
		
	Color oldColor = g.getColor();

	// get a visible parent ui to anchor the tree line
	RuleComponentUI parentUI = (RuleComponentUI)subject;

	// while parent is not visible
	while (parentUI != null && !parentUI.isVisible())
		parentUI = parentUI.getParentUI();

	// check one more time for null value
	int parentX = transX;
	int parentY = transY;
	// With no visible ancestor, the tree line starts at the translation origin.
	if (parentUI != null) {
		parentX += parentUI.getRightX(g);
		parentY += parentUI.getRightY(g);
	}
	
	Iterator iter = children.iterator();
	int lastChildX = 0;
	int lastChildY = 0;
	
	boolean parentLineDrawn = false;
	int midX = 0;
	// Dots and connection points are only set when there are two or more queries.
	boolean addConnectionPoints = children.size() > 1;	
	int previousEnabledY = 0;

	while (iter.hasNext()) {
		Query q = (Query)iter.next();
		RuleComponent c = q.getComponent();		
		RuleComponentUI childUI = c.getUI();
				
		int childX = childUI.getX() + transX;
		int childY = childUI.getY() + transY;

		// Vertical trunk halfway between anchor and child: parentX 100, childX 140 gives 120.
		midX = (parentX + childX) / 2;
		
		g.setColor(childUI.getConnectorColor());

//if next is disabled or not valid, connect to the previous node with line, connect to parent with a line

		if (childUI.isEnabled() && childUI.isValid()) {		// if not disabled
			// lastChildX > 0 marks "not the first child". Only later children get a trunk segment
			// up to the row above.
			if (lastChildX > 0)
				g.drawLine(midX, parentY, midX, childY);
			g.drawLine(parentX, parentY, midX, parentY);
			parentLineDrawn = true;	
		}
		else if (lastChildX > 0) {
			// if child should be enabled, but is not valid
			if (childUI.isEnabled()) {
				// Three pixels below the previous enabled row, so the segment starts under that
				// row's horizontal line.
				if (previousEnabledY > 0) 
					g.drawLine(midX, previousEnabledY + 3, midX, childY);
				else
					g.drawLine(midX, lastChildY, midX, childY);							
			}
			// else disabled, so move to bottom of disabled node, and draw short hook going down
			else
				g.drawLine(midX, lastChildY + 3, midX, childY);
		}


		
		if (!parentLineDrawn && childUI.isEnabled())
			g.drawLine(parentX, parentY, midX, parentY);
				
		g.drawLine(midX, childY, childX - 1, childY);

		if (addConnectionPoints) {
			Point p = new Point(midX, childY);
			GraphicsUtil.fillCircle(g, childUI.getConnectorColor(), ui.getViewer().getBackground(), p.x, p.y, 2);
			// set point relative to this node
			p.x -= transX; 
			p.y -= transY;
			childUI.getDrawer().setConnectionPoint(p);
		}

		lastChildX = childX;
		lastChildY = childY;
		if (childUI.isEnabled())
			previousEnabledY = childY;
	}

		// now pick up the parent
	if (!parentLineDrawn && previousEnabledY == 0)
		g.drawLine(parentX, parentY, midX, parentY);
	
	g.setColor(oldColor);
}
/**
 * Draw the right children going down if there is a lot
 */
public void drawRightChildren(Graphics g, int transX, int transY) {
	int rightCount = rightChildren.size();
	for (int count = 0; count < rightCount; count++) {
		Drawable d = (Drawable)rightChildren.elementAt(count);
		d.getDrawer().paint(g, transX, transY);
	}
}
/**
 * Draw the bottom children going across
 */
public void drawBottomChildren(Graphics g, int transX, int transY) {
	// Reverse order makes earlier children, which include outputs placed at index 0, paint over
	// later ones.
	for (int count = bottomChildren.size() - 1; count >= 0; count--) {
		Drawable d = (Drawable)bottomChildren.elementAt(count);
		d.getDrawer().paint(g, transX, transY);
	}
}
/**
 * Add a child to be drawn beneath the parent.  Output UIs
 * will always be first
 */
public void addBottomChild(Drawable child) {
	if (child instanceof BasicOutputUI) 
		bottomChildren.insertElementAt(child, 0);
	else
		bottomChildren.addElement(child);
}
/**
 * Add a child to be drawn to the right of the parent.  The RuleComponent's index is 
 * used to determine the child's position (order) in the children list.	
 */
public void addRightChild(Drawable child) {

	if (child == null)
		return;
			
	// get the index of the child
	int index = child.getComponent().getIndex();

	// An index of -1 or past the end appends. Otherwise the child is inserted there and later ones
	// shift down.
	if (index == -1 || index >= rightChildren.size())
		rightChildren.addElement(child);
	else 
		rightChildren.insertElementAt(child, index);
	
	// topRightChild is only refreshed here. setOrigin reads it only while rightChildren is
	// non-empty.
	if (rightChildren.size() > 0)
		topRightChild = (Drawable)rightChildren.elementAt(0);
}
/**
 * Remove the given child from both children lists.
 */
public void removeChild(Drawable child) {
	rightChildren.removeElement(child);
	bottomChildren.removeElement(child);
}
/**
 * Set the RuleComponent whose origin we will use to draw all things
 * below and to the right	
 */
public void setSubject(Drawable sub) {
	subject = sub;
}	
/**
 * Set the origin of this node.  Return the demensions of this node and all it's children.
 * x and y param is the left, upper corner of the bounding box for where this node gets. 
 * drawn.  (2,1) means draw this node's rectangle at (2,1).  The bounding box
 * contains the node's rectangle, the right children, the bottom children, and 
 * the vertical and horizontal space.
 */
public Dimension setOrigin(Graphics g, int x, int y) {
	int hSpace = getHorizontalSpace();

	if (subject.isVisible()) {

		int vSpace = getVerticalSpace();

		subject.setOrigin(x, y);

		int childX = subject.getRightX(g);
		int childY = subject.getRightY(g);
	
		// setRightOrigin will return the dimension of all right children	
		if (subject instanceof BasicLogicUI)
			childX += hSpace;
		
		Dimension rightDim = setRightOrigin(g, childX, childY);
				
		childX = subject.getBottomX(g);
		childY = subject.getBottomY(g) + vSpace;
		
		Dimension bottomDim = setBottomOrigin(g, childX, childY);
				
		// set the width; add width of right children
		int width = subject.getDistanceFromLeft(g) + subject.getWidth();
		
		int rightWidth = rightDim.width;
		
		width += rightWidth;

		// don't add space is there is no right child
		if (rightWidth > 0 && (subject instanceof BasicLogicUI || subject instanceof BasicStringUI))	
			width += hSpace - 1; 
		else		
			width--;	
		
		// The width must also cover the bottom children's extent to the right of the subject's
		// lower offset.
		width = Math.max(width, bottomRightWidth + subject.getLowerHorzOffset(g) + subject.getDistanceFromLeft(g));
		
		int rightHeight = 0;
		if (rightChildren.size() > 0)
			rightHeight = subject.getDistanceFromTop(g) + subject.getRightVertOffset(g) - topRightChild.getLeftVertOffset(g) - topRightChild.getDistanceFromTop(g) + rightDim.height;

		int leftHeight = subject.getDistanceFromTop(g) + subject.getHeight();
		
		if (bottomDim.height > 0)
			leftHeight += vSpace + bottomDim.height; 

		// set height; bottom children
		int height = Math.max(rightHeight, leftHeight);
	
		// bottomTooWide and bottomRightWidth come from the setBottomOrigin call above. That means
		// the width at 361 used the first layout, and the second call recomputes both fields.
		if (bottomTooWide) {
			// move all children down if right children are too high
			int extension = Math.max(0, rightDim.height - subject.getHeight() - subject.getDistanceFromTop(g));
			childY += extension;
			setBottomOrigin(g, childX, childY);
			height = subject.getHeight() + subject.getDistanceFromTop(g) + extension + bottomDim.height + vSpace;	// just an adjustment			
		}
		
		// set dimension of the subject		
		Dimension dim = new Dimension(width, height);
		subject.setUIDimension(dim);
		return dim;
	}
	else {	// the subject is not visible, so prepare to draw the right children
	
		// An invisible subject lays out only its right children, shifted by hSpace.
		Dimension newD = setRightOrigin(g, x + hSpace, y);
		subject.setUIDimension(newD);
		if (rightChildren.size() > 0)
			newD.width += hSpace;
		return newD;
	}
}
/**
 * Set the origin for each of the right children.   Returns the 
 * dimension enclosing all right children.	
 */
protected Dimension setRightOrigin(Graphics g, int x, int y) {
	int vSpace = getVerticalSpace();

	int height = 0;
	int width = 0;
		
	for (int count = 0; count < rightChildren.size(); count++) {
		Drawable d = (Drawable)rightChildren.elementAt(count);
		
		int vertOffset = d.getLeftVertOffset(g) + d.getDistanceFromTop(g);
		
		if (count > 0) {
			height += vSpace;
			y += vertOffset;
		}
	
		Dimension childDim = d.getDrawer().setOrigin(g, x, y);
		
		height += childDim.height;
		width = Math.max(width, childDim.width);		
		y += childDim.height - vertOffset + vSpace; 
	}
	
	return new Dimension(width, height);
}
/**
 * Set the origin for each of the bottom children.
 */
protected Dimension setBottomOrigin(Graphics g, int x, int y) {
	int vSpace = getVerticalSpace();
	int height = 0;
	int bottomLeftWidth = 0;
	// Reset on every call because setOrigin reads it right after this method.
	bottomRightWidth = 0;

	Enumeration enumr = bottomChildren.elements();
	while (enumr.hasMoreElements()) {
		Drawable d = (Drawable)enumr.nextElement();
		
		Dimension childDim = d.getDrawer().setOrigin(g, x, y + d.getDistanceFromTop(g));
		
		height += childDim.height;

		bottomLeftWidth = Math.max(d.getDistanceFromLeft(g) + d.getUpperHorzOffset(g), bottomLeftWidth);
		bottomRightWidth = Math.max(childDim.width - (d.getUpperHorzOffset(g) + d.getDistanceFromLeft(g)), bottomRightWidth);
		
		// The next child starts after this child's own height, not its full laid-out height.
		// childDim.height still goes into the total.
		y +=  d.getHeight() + vSpace;
	}
	
	// add in all vertical space
	int size = bottomChildren.size();
	// Gaps between children: three children add two vSpace.
	if (size > 1) 
		height += (size - 1) * vSpace; 

	// determine whether the upper right end of the bottom children will
	// extend above the subject's upper right, or if the upper right 
	// children is above the bottom children
	
	int topWidth = subject.getWidth();		// topChild width, regardless of disabled
	// For non-logic subjects, a visible top right child widens the span the bottom children may
	// reach before counting as too wide.
	if (!(subject instanceof BasicLogicUI)) {
		if (topRightChild != null && topRightChild.isVisible())
			topWidth += topRightChild.getWidth();
	}
	
	if (bottomRightWidth > topWidth - subject.getLowerHorzOffset(g))
		bottomTooWide = true;
	else
		bottomTooWide = false;

	int width = bottomRightWidth + bottomLeftWidth;
	return new Dimension(width, height);
}
public final int numberOfRightChildren() {
	return rightChildren.size();
}
public final void removeRightChildren() {
	rightChildren.removeAllElements();
}
public int getVerticalSpace() {
	return  properties.getVerticalSpace();
}
public int getHorizontalSpace() {
	return properties.getHorizontalSpace();
}
public void setConnectionPoint(Point p) {
	connectionPoint = p;
}
}
