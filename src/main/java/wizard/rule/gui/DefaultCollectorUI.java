/*
 * Draws a collector component as a seven-point polygon with a circular trigger badge on its left
 * that holds the trigger point number, joined to the body by a short arm, plus an optional label.
 * setDimensions must run before painting or hit testing. It stretches the polygon to fit a visible
 * logic component, measures the trigger text, places the circle and text relative to the origin,
 * and widens the parent's minimum width. doPaint and find then add the offset (ox, oy) to those
 * values.
 */
package wizard.rule.gui;

import com.parasoft.gui.GraphicsUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

import wizard.rule.CollectorComponent;
import wizard.rule.LogicComponent;
import wizard.rule.OutputComponent;
import wizard.rule.RuleComponent;
import wizard.rule.UndoAction;

public class DefaultCollectorUI extends BasicCollectorUI{
  protected String label = "";
  protected Point centerOfTrigger;
  protected int radiusOfTrigger;
  protected boolean triggerValid;
  protected boolean isExtended;
  protected Point triggerStringPosition;
  protected Point labelPosition;

  /**
   * With sWidth 21, sWidth/2 is 10 in integer division, so the body spans x -10 to 10 and the arm
   * reaches 8 pixels further left, to x -18.
   */
  protected static int sWidth = 21;
  protected static int sHeight = 20;
  protected static int triggerArmLength = 8;
  /**
   * Outline points run clockwise from the top-left: chamfered top corners at (-10,2), (-8,0),
   * (8,0) and (10,2), straight sides down to y 10, and a point at (0,20).
   */
  protected static int[] xcoords = new int[]{
    -sWidth/2,
    -sWidth/2 + 2,
    sWidth/2 - 2,
    sWidth/2,
    sWidth/2,
    0,
    -sWidth/2};
  protected int[] ycoords = initialYCoords;
  static int[] initialYCoords = new int[]{
    2,
    0,
    0,
    2,
    sWidth/2,
    sHeight,
    sWidth/2};
  protected Polygon collector = new Polygon( xcoords,
      ycoords, xcoords.length );
  protected Ellipse2D.Double triggerEllipse;

  /**
   * Static, so every instance shares these two points; doPaint moves them to the drawing position
   * and back.
   */
  protected static Point[] triggerArm = new Point[ 2 ];
  static{
    triggerArm[ 0 ] = new Point( -sWidth/2 - triggerArmLength, sWidth/2);
    triggerArm[ 1 ] = new Point( -sWidth/2, sWidth/2 );
  }
  public DefaultCollectorUI(FragmentViewer viewer, CollectorComponent c, Drawer d){ 
    super(viewer, c, d);
    width = sWidth;
    height = sHeight;
    triggerValid = true;
    triggerEllipse = new Ellipse2D.Double();
    centerOfTrigger = new Point();
    triggerStringPosition = new Point();
    labelPosition = new Point();
  }
  public UndoAction delete(){
    RuleComponent parent = cc.getParent() ;
    RuleComponentUI parentUI = parent.getUI();
    // setDimensions raised the parent's minimum width to fit the trigger circle; it is cleared
    // before deletion and the old value is kept for undo.
    final int oldWidth = parentUI != null ? parentUI.getMinWidth() : 0;
    if( parentUI != null ){
      parentUI.setMinWidth( 0 );
    }
    final UndoAction superUndo = super.delete();
    
    // Undo first reverses the inherited deletion, then restores the parent's minimum width.
    return new UndoAction( ){
      public void fire( ){
        superUndo.fire( );
        if( parentUI != null ){
          parentUI.setMinWidth( oldWidth );
        }
      }
    };
  }

  protected String getTriggerString(){
    // Pads the trigger point with a space on each side, so 3 gives " 3 " and the measured width
    // leaves room inside the circle.
    return new StringBuilder( " " ).append( Integer.toString( cc.getTriggerPoint() ) ).append( " " ).toString();
  }

  /**
   * Sets the dimensions and the positions of the parts to be painted.
   */

  public void setDimensions(Graphics graphics){
    super.setDimensions( graphics );
    int extension = 0;

    LogicComponent lc = cc.getLogicComponent();
    // Example: a visible logic component of height 30 gives extension 30 - 10 = 20 and height 40,
    // and moves points 4 to 6 down to y 30, 40 and 30; point 3 is lifted from y 2 to 0.
    if( lc != null && lc.getUI().isVisible() ){
      extension = lc.getUI().getHeight() - sHeight / 2;
      height = sHeight + extension;
      for( int index = 4; index < 7; ++index ){
        collector.ypoints[ index ] = initialYCoords[ index ] + extension;
      }
      collector.ypoints[ 3 ] = initialYCoords[ 3 ] - 2;
    }else{
      height = sHeight;
      for( int index = 4; index < 7; ++index ){
        collector.ypoints[ index ] = initialYCoords[ index ];
      }
      collector.ypoints[ 3 ] = initialYCoords[ 3 ];
    }
    FontMetrics f = graphics.getFontMetrics();
    int stringHeight = f.getMaxAscent();
    int stringWidth = f.stringWidth( getTriggerString() );

    triggerStringPosition.x = -sWidth/2 - stringWidth - triggerArmLength - 1;
    triggerStringPosition.y = 5*(sWidth/2)/4 + 3;

    // Example: text 18 wide with ascent 12 gives radius max(9, 6) + 2 = 11 and centre x -10 - 8 -
    // 11 = -29, so the circle's right edge meets the end of the arm.
    radiusOfTrigger = Math.max( stringWidth / 2, stringHeight / 2 ) + 2;
    centerOfTrigger.x = -sWidth/2 - triggerArmLength - radiusOfTrigger;
    centerOfTrigger.y = sHeight/2;
    triggerEllipse = new Ellipse2D.Double(
        centerOfTrigger.x - radiusOfTrigger,
        centerOfTrigger.y - radiusOfTrigger,
        radiusOfTrigger * 2, radiusOfTrigger * 2 );
    label = cc.getLabel();
    if( !label.equals( "" ) ){
      labelPosition.x = -graphics.getFontMetrics( ).stringWidth( label ) / 2;
      labelPosition.y = 5*sWidth/4 / 2 + extension / 2;
    }
    RuleComponent parent = cc.getParent() ;
    RuleComponentUI parentUI = parent.getUI();
    if( parentUI != null ){
      // With radius 11 this is 2 * (22 + 10 + 8 + 1) = 82: twice the distance from the centre line
      // to the circle's far edge plus one pixel.
      parentUI.setMinWidth( 2*( 2 * radiusOfTrigger + sWidth/2 + triggerArmLength + 1) );
    }
  }
  public void doPaint( Graphics graphics, int x, int y ){
    int transY = y + oy;
    int transX = x + ox;
  
    
    // The shapes are translated into place, drawn, and translated back at the end, so between
    // calls their stored coordinates stay relative to the origin.
    collector.translate( transX, transY);
    for( int t = 0; t < 2; ++t ){
      triggerArm[ t ].translate( transX, transY );
    }

    triggerEllipse.x += transX;
    triggerEllipse.y += transY;
    triggerStringPosition.translate( transX, transY );
    labelPosition.translate( transX, transY );
  
    Color oldColor = graphics.getColor();
    
    graphics.setColor( getBodyColor( ) );
    graphics.fillPolygon( collector );
    graphics.setColor( getOutlineColor( ) );
  
    // A selected collector gets a second outline one pixel inside the first, which thickens the
    // border.
    if(isSelected()){
      int[] innerX = new int[ 7 ];
      int[] innerY = new int[ 7 ];
      innerX[ 0 ] = collector.xpoints[ 0 ] + 1;
      innerX[ 1 ] = collector.xpoints[ 1 ];
      innerX[ 2 ] = collector.xpoints[ 2 ];
      innerX[ 3 ] = collector.xpoints[ 3 ] - 1;
      innerX[ 4 ] = collector.xpoints[ 4 ] - 1;
      innerX[ 5 ] = collector.xpoints[ 5 ];
      innerX[ 6 ] = collector.xpoints[ 6 ] + 1;
      
      innerY[ 0 ] = collector.ypoints[ 0 ];
      innerY[ 1 ] = collector.ypoints[ 1 ] + 1;
      innerY[ 2 ] = collector.ypoints[ 2 ] + 1;
      innerY[ 3 ] = collector.ypoints[ 3 ];
      innerY[ 4 ] = collector.ypoints[ 4 ];
      innerY[ 5 ] = collector.ypoints[ 5 ] - 1;
      innerY[ 6 ] = collector.ypoints[ 6 ];
      Polygon p = new Polygon( innerX, innerY, innerX.length );
      graphics.drawPolygon( p );
    }
    graphics.drawPolygon( collector );   
    graphics.drawLine( triggerArm[ 0 ].x, triggerArm[ 0 ].y,
        triggerArm[ 1 ].x, triggerArm[ 1 ].y );
    
    GraphicsUtil.fillCircle( graphics, getBodyColor(), viewer.getBackground(), 
      centerOfTrigger.x + x + ox, centerOfTrigger.y + y + oy, radiusOfTrigger);
    GraphicsUtil.drawCircle( graphics, getOutlineColor(), viewer.getBackground(),
      centerOfTrigger.x + x + ox, centerOfTrigger.y + y + oy, radiusOfTrigger + .25);
    graphics.setColor( getTextColor() );
    graphics.drawString( getTriggerString(), triggerStringPosition.x,
        triggerStringPosition.y );
    if( !label.equals( "" ) ){
      graphics.drawString( label, labelPosition.x, labelPosition.y);
     
    }
   
    collector.translate( -transX, -transY);
    triggerEllipse.x -= transX;
    triggerEllipse.y -= transY;
    for( int t = 0; t < 2; ++t ){
      triggerArm[ t ].translate( -transX, -transY );
    }
    triggerStringPosition.translate( -transX, -transY );
    labelPosition.translate( -transX, -transY );
    graphics.setColor( oldColor );
  }
 

 
  public RuleComponentUI find(int x, int y, Graphics g){
    triggerSelected = false;
  
    OutputComponent trig = cc.getOutput( OutputComponent.TRIGGER );
    if(trig != null){
      RuleComponentUI ui = viewer.getUI( trig );
      ui = ui.find( x, y, g );
      if(ui != null){
        return ui;
      }
    }
    // Squared distance to the circle centre at centerOfTrigger + (ox, oy); e.g. centre (-29, 10)
    // with origin (100, 50) sits at (71, 60), and a click at (75, 63) gives 16 + 9 = 25 <= 121.
    int distSquared = ( (centerOfTrigger.x - x + ox) *  (centerOfTrigger.x - x + ox))
      + ( (centerOfTrigger.y - y + oy) * (centerOfTrigger.y - y + oy));
    if( distSquared <= radiusOfTrigger * radiusOfTrigger){
      triggerSelected = true; 
      return this;
    }
    // Otherwise a point inside the body rectangle centred on ox selects the collector, and any
    // other point is passed to the drawer.
    if(x > ox - width/2 && x < ox + width/2 && y > oy && y< oy + height){
      return this;
    }
    return drawer.find( x, y, g );
    
  }//find


 
 

  public OutputComponent getOutput( ){
    return ptc.getOutput( );
  }
  public boolean isCollapsed( ){
    return collapsed;
  }

    
  public void setTriggerValid( boolean isValid ){
    triggerValid = isValid;
  }
 
  public int getLeftVertOffset( Graphics g ){
    return width/2;
  } 
  
  public int getRightVertOffset( Graphics g ){
    return width/2;
  }
  
  public int getDistanceFromLeft( Graphics g ){
	  
    // Width left of the body taken by the circle and the arm: with radius 11, 22 + 8 = 30.
    return radiusOfTrigger*2 + triggerArmLength;
  }
  
  public int getTriggerArmLength(){
    return triggerArmLength;
  }
 
  public int getRadiusOfTrigger(){
    return radiusOfTrigger;
  } 
  
  public int getUpperHorzOffset( Graphics g ){
    return width/2;
  }
   
  public int getLowerHorzOffset( Graphics g ){
    return width/2;
  }
   
  public int getBottomX( Graphics g ){
    return ox;
  }
  public int getBottomY( Graphics g ){
    return oy + height;
  } 

  public int getRightX( Graphics g ){
    return ox + sWidth/2;
  }
  public int getRightY( Graphics g ){
    return oy + sHeight/2;
  }




  public int getDistanceFromTop( Graphics g ){
    LogicComponent lc = cc.getLogicComponent(); 
    if( lc != null ){
      return lc.getUI().getDistanceFromTop( g );
    }
    return 0;
  }
  
  public Point getTriggerOutputOrigin(){
    // The bottom point of the trigger circle: its centre moved down by the radius.
    return new Point( ox - sWidth / 2 - triggerArmLength - radiusOfTrigger, 
      oy + sHeight / 2 + radiusOfTrigger);
  } 
  
  public boolean isOutside( int x, int y, Graphics g ){
	 
     // A point is outside when it lies left of the circle and arm, right of the body plus the UI
     // width, above the origin, or below the origin plus the UI height.
     boolean isOutside = (x < ox - getDistanceFromLeft( g ) - width / 2
       || x > ox + width / 2 
       + uiDimension.width
       || y < oy 
       || y > oy + (uiDimension.height));
	return isOutside;
  }
    
  
}
