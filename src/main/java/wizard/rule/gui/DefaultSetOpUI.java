/*
 * Draws a set-operation node of the rule diagram: an eight-sided box hung under a narrow stem,
 * with a title band, an optional label cell on the stem, a small operand circle at the upper
 * right, and a two-circle Venn diagram shaded by operation type. The static block computes the
 * shared shapes once, in coordinates relative to the component origin. setDimensions places the
 * name, label, operand text and Venn diagram for the current font, so it has to run before doPaint
 * for those positions to mean anything. doPaint shifts the shared shapes to screen position,
 * paints them and shifts them back. find hit-tests the same geometry, and the getters return
 * attachment points that line up with it.
 */
package wizard.rule.gui;

import com.parasoft.gui.GraphicsUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

import wizard.rule.CollectorComponent;
import wizard.rule.OutputComponent;
import wizard.rule.SetComponent;
import wizard.rule.SetOpComponent;

/**
 * An implementation of <code>RuleComponentUI</code> for <code>SetOpComponent</code>.
 */
public class DefaultSetOpUI extends BasicSetOpUI {

	protected boolean   operandValid;
	/**
	 * Text and diagram positions set by setDimensions relative to the component origin; doPaint
	 * shifts them to screen coordinates and back on each paint.
	 */
	protected Point labelOrigin;
	protected Point nameOrigin;
	protected Point operandOrigin;
	protected int   circleDiameter;
	protected Point diagramCenter;
	

	/**
	 * The geometry below is static, so one set of shapes is shared by every instance, and each
	 * doPaint must undo its translations before it returns.
	 */
	protected static int distanceFromTop;
	protected static int operandArmLength;
	protected static int operandDiameter;
	protected static int sHeight;
	protected static int sWidth;
	protected static int stemHeight;      //Height of the stem
	protected static int baseHeight;      //Height of the base of the big S
	protected static int shoulderHeight;  //How far down the big S dips on each side
	protected static int stemWidth;       //Horizontal thickness of the stem
	protected static int baseWidth;       //The horizontal length of the base
	protected static int shoulderWidth;   //How far the big S sticks out on each side of the stem
	
	protected static Point centerOfOperand;
	protected static Point upperLeftCorner;
	protected static Point[] operandArm;
	protected static Point[] connector;
	protected static Ellipse2D.Double operandEllipse;
	protected static Polygon    stem; //Stem of the title box
	protected static Polygon    setoptogon; //8-sided polygon that represents the borders of the set
	
	static final Color white     = Color.white;
	static final Color black     = Color.black;
	static final Color gray      = new Color(130,130,130);
	static final Color lightGray = new Color(245,245,245);
	/**
	 * Unshifted outline of the body octagon; the title band in doPaint reuses these vertex
	 * positions by index, so reordering them changes both shapes.
	 */
	static int[] xcoords;
	static int[] ycoords;
	
	static{
		sHeight = 68;
		stemHeight = 16; 
		baseHeight = 15;
		// With these values midHeight is 68 - 15 - 16 = 37, and shoulderHeight is 52, the full
		// height of the octagon below the stem.
		int midHeight = sHeight - baseHeight - stemHeight;
		shoulderHeight = midHeight + baseHeight;
		double widthToHeight = 1.1;
		double baseToHeight = 0.23;
		double stemToWidth = 0.2;
		double stemToHeight = 0.24;
		
		sWidth = 74; 
		// baseWidth is 74 - 30 = 44, the bottom edge between the two 15-pixel chamfers.
		baseWidth = sWidth - 2*baseHeight;
		
		// (int)(0.2 * 74) truncates 14.8 to 14, which makes shoulderWidth (74 - 14) / 2 = 30.
		stemWidth = (int) (stemToWidth * sWidth);
		
		shoulderWidth = (sWidth - stemWidth) / 2;
		
		// Vertices start at the top left, go down the left side, across the bottom and up the
		// right: x {4,0,0,15,59,74,74,70} with y {0,4,37,52,52,37,4,0}, a 74 by 52 box with
		// 4-pixel top chamfers and 15-pixel bottom chamfers.
		xcoords = new int[]{
			4, 0, 0, baseHeight, 
			baseHeight+baseWidth, 2*baseHeight+baseWidth, 
			2*baseHeight+baseWidth, 2*baseHeight+baseWidth-4}; 
		ycoords = new int[]{0, 4, midHeight, midHeight+baseHeight, midHeight+baseHeight, midHeight, 4, 0};
			
		operandDiameter = 17;
		operandArmLength = (stemHeight)/2;
		// distanceFromTop is 17 + 8 - 16 = 9, how far the operand circle reaches above the origin.
		distanceFromTop = operandDiameter + operandArmLength - stemHeight;
		
		operandArm = new Point[2];
		centerOfOperand = new Point();
		centerOfOperand.x = sWidth - shoulderWidth;
		// -17/2 truncates to -8, so the centre lands at (44, 0), 8 pixels above the top of the arm
		// that rises from the octagon.
		centerOfOperand.y = -operandDiameter/2 - operandArmLength + stemHeight;
		
		operandEllipse = new Ellipse2D.Double();
		operandEllipse.x = centerOfOperand.x - operandDiameter/2;
		operandEllipse.y = centerOfOperand.y - operandDiameter/2;
		operandEllipse.width  = operandDiameter;
		operandEllipse.height = operandDiameter;
		
		operandArm = new Point[2];
		// The arm runs up from the octagon's top edge at (44,16) to (44,8), the bottom of the
		// operand circle.
		operandArm[0] = new Point(sWidth - shoulderWidth, stemHeight);
		operandArm[1] = new Point(sWidth - shoulderWidth, stemHeight - operandArmLength);
		// The connector runs from the origin straight down to the octagon's top edge at y 16.
		connector = new Point[]{new Point(0, 0), new Point(0, stemHeight)};
		
		int[] stemCoordsX = new int[]{shoulderWidth/2, shoulderWidth/2 + stemWidth, shoulderWidth/2 + stemWidth, shoulderWidth/2};
		int[] stemCoordsY = new int[]{-shoulderHeight,-shoulderHeight,0,0};
		stem = new Polygon(stemCoordsX, stemCoordsY, stemCoordsX.length);
		
		setoptogon = new Polygon(xcoords, ycoords, xcoords.length);
		// Shifting left 15 and down 16 hangs the octagon under the stem, so it spans x -15..59 and
		// y 16..68, and its centre column x 22 matches the stem's middle (15 + 14/2).
		setoptogon.translate((-shoulderWidth/2), (stemHeight));
		upperLeftCorner = new Point(-shoulderWidth/2, stemHeight); 
	}

	/**
	 * Creates a new instance of <code>DefaultSetOpUI</code>.
	 * @param viewer an instance of <code>FragmentViewer</code>.
	 * @param setop an instance of <code>SetOpComponent</code>.
	 * @param d a <code>Drawer</code>.
	 */
	public DefaultSetOpUI(FragmentViewer viewer, SetOpComponent setop, Drawer d) {
		super(viewer, setop, d);
		// Sizes start at the fixed 74 by 68 outline.
		setOrigin(0, 0);
		width              = sWidth;
		height             = sHeight;
		operandValid       = true;
		nameOrigin         = new Point();
		operandOrigin      = new Point();
		diagramCenter      = new Point();
		labelOrigin        = new Point();
	}
	
	public void setOperandValid(boolean isValid) {
		operandValid = isValid;
	}
	
	public void setDimensions(Graphics graphics) {
		super.setDimensions(graphics);
		FontMetrics f = graphics.getFontMetrics();
		String name = soc.getTypeName();
		int nameWidth = f.stringWidth(name);

		FontMetrics metrics = graphics.getFontMetrics();
		int ascent = metrics.getMaxAscent();
		int descent = metrics.getMaxDescent();
		
		// midHeight is the band below the title box; for example, with height 68 and a top height
		// of 20 it is 32, giving a Venn centre at y 52 and circles of diameter 28.
		int midHeight = height - PlainBox.getTopHeight(graphics) - stemHeight;
		// Centres the type name on x 22 and vertically within the title band that starts at
		// stemHeight.
		nameOrigin.x       = shoulderWidth/2 + stemWidth/2 - nameWidth/2;
		nameOrigin.y       = stemHeight + (PlainBox.getTopHeight(graphics) - ascent - descent)/2 + ascent;
		
		diagramCenter.y	   = height - midHeight/2;
		diagramCenter.x	   = shoulderWidth/2 + stemWidth/2;
		circleDiameter     = midHeight - 4;
		
		String label = soc.getLabel();
		// getLabel and getOperand must not return null here, because equals is called on them; an
		// empty value parks its origin at (0,0), and doPaint then skips that text.
		if (!label.equals("")){
			int labelWidth = f.stringWidth(label);
			labelOrigin.x  = shoulderWidth/2 + stemWidth/2 - labelWidth/2;
			// Centres the label vertically in the stem strip from y 0 to 16, above the label cell
			// at x 15..29.
			labelOrigin.y  = (stemHeight - (ascent + descent))/2 + ascent;
		}
		else{
			labelOrigin.x  = 0;
			labelOrigin.y  = 0;
		}
		
		String operand = soc.getOperand();
		if (!operand.equals("")){
			int operandWidth = f.stringWidth(operand);
			// 44 - operandWidth/2 centres the text on the operand circle at x 44; the y value
			// centres it in a 17-pixel band that starts 9 above the origin.
			operandOrigin.x  = shoulderWidth + stemWidth - operandWidth/2;
			operandOrigin.y  = -distanceFromTop + (operandDiameter - (ascent + descent))/2 + ascent + 1;
		}
		else{
			operandOrigin.x  = 0;
			operandOrigin.y  = 0;
		}
	}

	/**
	 * Paints this <code>DefaultSetOpUI</code>.
	 */
	public void doPaint(Graphics graphics, int x, int y) {
		// Screen offset of this component; every shape is shifted by it here and shifted back at
		// the end.
		int transX = x + ox;
		int transY = y + oy;
		
		setoptogon.translate (transX, transY);
		stem.translate (transX, transY);
		nameOrigin.translate (transX, transY);
		operandOrigin.translate (transX, transY);
		diagramCenter.translate (transX, transY);
		operandEllipse.x += transX;
		operandEllipse.y += transY;
		centerOfOperand.translate (transX, transY);
		upperLeftCorner.translate (transX, transY);
		labelOrigin.translate (transX, transY);
		for (int count = 0; count < 2; count++){
			operandArm[count].translate(transX, transY);
			connector[count].translate(transX, transY);
		}
		
		Color oldColor = graphics.getColor();

		graphics.setColor(getBodyColor());
		graphics.fillPolygon(setoptogon);
		graphics.setColor  (getOutlineColor());
		graphics.drawPolygon(setoptogon);
		
		//at any time the connector should be painted from the top fragment's 
		//leftmost point to 0,0 or the top left point of the diagram.  The parent
		//fragment can always be shrunk to zero size, so the components of this
		//fragment will need to be painted outside the fragment on the left.  Thus
		//the connector needs to be drawn also.
		graphics.setColor(getConnectorColor());
		graphics.drawLine (connector[0].x, connector[0].y, connector[1].x, connector[1].y);
		
		// A trigger output gets a short vertical stub at x origin - 7, running from y 61 to 68,
		// the same point that getTriggerOutputOrigin returns.
		if (((SetComponent)component).getOutput(OutputComponent.TRIGGER) != null){
			int x1 = transX - shoulderWidth/4;
			int y1 = transY + sHeight - baseHeight/2;
			int y2 = transY + sHeight;
			graphics.drawLine (x1, y1, x1, y2);
		}
		
		String name     = soc.getTypeName();
		String label    = soc.getLabel();
		String operand  = soc.getOperand();

		//Always paint the text so that it fits into a small box (particularly on initial display)
		graphics.setColor  (getTitleColor());
		// The title band reuses the octagon's top corners (4,0),(0,4) and (74,4),(70,0) and drops
		// to the top height at x 0 and 74; upperXs[2] keeps its default 0 for the lower left
		// corner.
		int[] upperXs = new int[6];
		upperXs[0] = xcoords[0];
		upperXs[1] = xcoords[1];
		upperXs[3] = xcoords[5];
		upperXs[4] = xcoords[6];
		upperXs[5] = xcoords[7];
		int[] upperXCoords = upperXs;
		int[] upperYCoords = new int[]{	ycoords[0], ycoords[1], PlainBox.getTopHeight(graphics), 
										PlainBox.getTopHeight(graphics), ycoords[6], ycoords[7]};
		Polygon upperPolygon = new Polygon(upperXCoords, upperYCoords, upperXCoords.length);
		// Same shift the static block gave the octagon, plus the screen offset, so the band sits
		// on the octagon's top.
		upperPolygon.translate (transX - shoulderWidth/2, transY + stemHeight);
		graphics.fillPolygon(upperPolygon);
		graphics.setColor  (getOutlineColor());
		graphics.drawPolygon(upperPolygon);
		
		graphics.setColor  (getOutlineColor());

		if (isSelected()) {
				//also draw a highlight border
				int[] innerX = new int[8];
				int[] innerY = new int[8];
				// Each statement evaluates the left-hand index before i++ runs, so innerX[k] takes
				// xpoints[k]; the +1 and -1 offsets pull every vertex one pixel inward, with the
				// left side moving right, the top moving down, and so on.
				int i = 0;
				int j = 0;
				innerX[i] = setoptogon.xpoints[i++];
				innerX[i] = setoptogon.xpoints[i++] + 1;
				innerX[i] = setoptogon.xpoints[i++] + 1;
				innerX[i] = setoptogon.xpoints[i++];
				innerX[i] = setoptogon.xpoints[i++]; 
				innerX[i] = setoptogon.xpoints[i++] - 1;
				innerX[i] = setoptogon.xpoints[i++] - 1;
				innerX[i] = setoptogon.xpoints[i++];
				
				
				innerY[j] = setoptogon.ypoints[j++] + 1;
				innerY[j] = setoptogon.ypoints[j++] ;
				innerY[j] = setoptogon.ypoints[j++] ;
				innerY[j] = setoptogon.ypoints[j++] - 1;
				innerY[j] = setoptogon.ypoints[j++] - 1;
				innerY[j] = setoptogon.ypoints[j++];
				innerY[j] = setoptogon.ypoints[j++];
				innerY[j] = setoptogon.ypoints[j++] + 1;
				
				Polygon p = new Polygon(innerX, innerY, 8);
				graphics.drawPolygon(p);
		}	
			
		//draw name
		graphics.setColor  (getTextColor());
		graphics.drawString(name, nameOrigin.x, nameOrigin.y);
		
		//fill label box
		if (!label.equals("")){
			graphics.setColor(getBodyColor());
			// The label cell covers the stem at x 15..29 and y 0..16 relative to the origin, found
			// by moving upperLeftCorner (-15,16) right 30 and up 16.
			graphics.fillRect (upperLeftCorner.x + shoulderWidth, upperLeftCorner.y - stemHeight, stemWidth, stemHeight);
			graphics.setColor  (getOutlineColor());
			graphics.drawRect (upperLeftCorner.x + shoulderWidth, upperLeftCorner.y - stemHeight, stemWidth, stemHeight);
			graphics.setColor  (getTextColor());
			graphics.drawString(label, labelOrigin.x, labelOrigin.y);
		}
		
		//draw operand device and label
		GraphicsUtil.fillCircle(graphics, getBodyColor(), viewer.getBackground(), 
									centerOfOperand.x, centerOfOperand.y, operandDiameter/2);
		// (float)(17/2) is 8.0, so the outline radius is 8.25, a quarter pixel past the filled
		// radius of 8.
		GraphicsUtil.drawCircle(graphics, getOutlineColor(), viewer.getBackground(), 
									centerOfOperand.x, centerOfOperand.y, (float)(operandDiameter/2) + .25);
		
		graphics.setColor(getOutlineColor());
		graphics.drawLine(operandArm[0].x, operandArm[0].y, 
						  operandArm[1].x, operandArm[1].y);
		
		if(operand != null && !operand.equals("")){
			graphics.drawString(operand, operandOrigin.x, operandOrigin.y);
		}
		
		//shade the two circles of the diagram according to the operation type
		if (soc.getType() == SetOpComponent.DIFFERENCE) {
			// The left circle is gray and the right one light gray on top of it, so only the
			// left-only part stays gray.
			graphics.setColor (gray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);			
			graphics.setColor (lightGray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.25f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);
		}
		else if (soc.getType() == SetOpComponent.UNION) {
			// Both circles are gray, so the whole union is shaded.
			graphics.setColor (gray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);			
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.25f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);			
					
		}
		else if (soc.getType() == SetOpComponent.INTERSECTION) {
			graphics.setColor (gray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);			
			graphics.setColor (lightGray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.25f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);	
			// In XOR mode, pixels of the current colour (light gray) become gray and gray ones
			// become light gray, so refilling the left circle turns the left-only area light gray
			// and the overlap gray.
			graphics.setXORMode(gray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);
			// setPaintMode must follow, or later drawing would stay in XOR mode.
			graphics.setPaintMode ();
		}
		else if (soc.getType() == SetOpComponent.REVERSE_DIFF) {
			// This mirrors the DIFFERENCE case, leaving only the right-only part gray.
			graphics.setColor (gray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.25f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);	
			graphics.setColor (lightGray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);				
		}
		else if (soc.getType() == SetOpComponent.XOR) {
			graphics.setColor (gray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.25f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);
			// Refilling the left circle in XOR mode, with gray as the current colour, turns the
			// gray overlap light gray and changes the left-only area from its body colour.
			graphics.setXORMode(lightGray);
			graphics.fillOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);	
			graphics.setColor (black);
			graphics.setPaintMode ();
		}
		
		graphics.setColor(getTextColor());
		// Both outlines are drawn last, in the text colour, so the shading never hides them.
		graphics.drawOval(diagramCenter.x - (int) (circleDiameter*0.75f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);	
		graphics.drawOval(diagramCenter.x - (int) (circleDiameter*0.25f), 
					diagramCenter.y - circleDiameter/2, circleDiameter, circleDiameter);	
		graphics.setColor  (oldColor);
		
		// Every shift must be undone in full, or the static shapes keep the offset and the next
		// paint of any instance starts from the wrong place.
		setoptogon.translate (-transX, -transY);
		stem.translate (-transX, -transY);
		nameOrigin.translate (-transX, -transY);
		diagramCenter.translate (-transX, -transY);
		operandEllipse.x -= transX;
		operandEllipse.y -= transY;
		labelOrigin.translate (-transX, -transY);
		operandOrigin.translate (-transX, -transY);
		for (int count = 0; count < 2; count++){
			operandArm[count].translate(-transX, -transY);
			connector[count].translate(-transX, -transY);
		}
		centerOfOperand.translate (-transX, -transY);
		upperLeftCorner.translate (-transX, -transY);
	}
	
	/**
	 * Hit-tests in priority order: the trigger output's UI, the body, the label cell, the operand
	 * circle, and finally the drawer.
	 */
	public RuleComponentUI find(int x, int y, Graphics g){
		OutputComponent toc = soc.getOutput(OutputComponent.TRIGGER);
		// Both flags are cleared first, so only the part hit by this call stays selected.
		setLabelSelected(false);
		setOperandSelected(false);
		if (toc != null){
			RuleComponentUI ui = viewer.getUI(toc);
			ui = ui.find(x, y, g);
			if (ui != null)
				return ui;
		}
		// Body box: with width 74 it spans x from ox - 15 to ox + 59 and y from oy + 16 to oy +
		// 68.
		if ((x >= (ox - shoulderWidth/2)) && (x <= (ox + width - shoulderWidth/2))
			&& (y >= (oy + stemHeight)) && (y <= (oy + sHeight)) ) {
				return this;
		}
		//select the label separately
		else if (x > ox + shoulderWidth/2 && x <= ox + shoulderWidth/2 + stemWidth &&
			     y > oy && y < oy + stemHeight){
			setLabelSelected(true);
			return this;
		}
		//Pythagorean theorem to see if x,y is inside the circle radius
		else if ((x - (centerOfOperand.x+ox)) * (x - (centerOfOperand.x+ox)) + 
				 (y - (centerOfOperand.y+oy)) * (y - (centerOfOperand.y+oy)) 
				 <= (operandDiameter*operandDiameter)/4){
			// Reached when the squared distance from (ox + 44, oy) is at most 17*17/4, which
			// integer division makes 72; for example, a click 6 right and 6 down gives 72 and
			// counts as a hit.
			setOperandSelected(true);
			return this;
			}
		else
			return drawer.find(x, y, g);
	}
	
	/**
	 * Returns null when the component has no output of the given type.
	 */
	protected RuleComponentUI getOutputUI(int type){
		RuleComponentUI ui = null;
		OutputComponent oc = soc.getOutput(type);
		if (oc != null){
			ui = oc.getUI();
		}
		return ui;
	}
	
	public int getShoulderHeight(){
		return shoulderHeight;
	}
	
	/**
	 * Bottom of the title band: stem height plus top height below oy.
	 */
	public int getRightY(Graphics g){
		return (oy + stemHeight + PlainBox.getTopHeight(g));
	}
	
	/**
	 * Right edge of the octagon, ox + 59 at width 74.
	 */
	public int getRightX(Graphics g){
		return (ox + width - shoulderWidth/2);
	}
	
	/**
	 * Horizontal centre of the octagon, ox + 37 - 15 = ox + 22.
	 */
	public int getBottomX(Graphics g){
		return (ox + width/2 - shoulderWidth/2);
	}
	
	public int getBottomY(Graphics g){
		return (oy + height);
	}
	
	public int getDistanceFromTop(Graphics g){
		// if set op is the inner operator of a collection and there is no logic, 
		// don't allow paint at top  (as a marker of empty)
		if (soc.getParent() instanceof CollectorComponent && 
			((CollectorComponent)soc.getParent()).getLogicComponent() == null){
			return 0;
		}
		else{
			// 9, the height the operand circle reaches above the origin.
			return distanceFromTop;
		}
	}
	
	/**
	 * Returns 15, the stem's left edge in stem-polygon coordinates.
	 */
	public int getUpperHorzOffset(Graphics g){
		//stem is right in middle
		return shoulderWidth/2;
	}
	
	public int getRightVertOffset(Graphics g){
		//measured from bottom of the stem
		return stemHeight + PlainBox.getTopHeight(g);
	}

	public int getLowerHorzOffset(Graphics g){
		return width/2;
	}
	
	public int getDistanceFromLeft(Graphics g){
		//connect at upper left internal corner of setop
		return 0;
	}
	
	/**
	 * Matches the bottom end of the stub drawn in doPaint: x ox - 7, y oy + 68.
	 */
	public Point getTriggerOutputOrigin() {
		return new Point(ox - shoulderWidth/4, oy + sHeight);
	}

	/**
	 * The bounds start half the width left of ox and reach getDistanceFromTop above oy, so a
	 * collector's set op with no logic gets no room above its origin.
	 */
	public boolean isOutside(int x, int y, Graphics g) { 
		boolean isOutside =
			x < ox - width/2 || x > ox - width/2 + uiDimension.width || y < oy - getDistanceFromTop(g) ||
			y > oy + uiDimension.height;
		return isOutside;
	}
	
	/**
	 * Overwrites and returns the same boundingRectangle object on every call, 4 pixels wider than
	 * uiDimension and moved 15 left to the octagon's left edge.
	 */
	public Rectangle getBoundingRectangle(Graphics g) {
		boundingRectangle.width = uiDimension.width + 4;
		boundingRectangle.height = uiDimension.height;
		boundingRectangle.x = getX() - shoulderWidth/2;
		boundingRectangle.y = getY();
		return boundingRectangle;
	   }
}
