/*
 * Lays out and paints a set's children like the default drawer, but keeps a TRIGGER output child
 * aside. That child is placed one vertical space below the set's trigger-output origin, joined to
 * it by a vertical line, and counted in the set's height. Connectors to the parent are drawn as
 * elbows from the parent's bottom point.
 */
package wizard.rule.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import wizard.rule.OutputComponent;

/**
 * Draws a set with a bottom output connection.
 */
public class DefaultBottomDrawer extends DefaultDrawer{
  protected Drawable triggerOutput;
  public DefaultBottomDrawer( DefaultRuleViewerUI ui){
    super( ui );
  }

  public void paintConnectorToParent( Graphics g, int transX, int transY ){
    
    Color oldColor = g.getColor();
    g.setColor( subject.getConnectorColor() );

    RuleComponentUI parentUI = subject.getParentUI();
    if( parentUI == null ) return;

    int parentX = parentUI.getBottomX( g) + transX;
    int parentY = parentUI.getBottomY( g) + transY;

    int childX = subject.getX() + transX;
    int childY = subject.getY() + transY;
   
  
    if(subject instanceof BasicOutputUI){
      BasicOutputUI out = (BasicOutputUI)subject;
      if(out.isSelected()){
        // For a selected output the connector ends 2 pixels higher.
        childY -= 2;
      }
    }

    // Example: a parent bottom at (10, 50) and a child at (90, 80) give midX 50 and the lines
    // (10,50)-(50,50), (50,50)-(50,80) and (50,80)-(90,80).
    int midX = ( parentX + childX ) / 2;

	// When the two points share a row or a column, one straight line is drawn, and only if the
	// parent lies above the child.
	if( parentX == childX || parentY == childY ){
		if( parentY < childY ) 
			g.drawLine( parentX, parentY, childX, childY );
		return;
	}
	
    g.drawLine( parentX, parentY, midX, parentY );
    g.drawLine( midX, parentY, midX, childY );
    g.drawLine( midX, childY, childX, childY );

    g.setColor( oldColor );

  }

  public Dimension setOrigin( Graphics g, int x, int y ){
    Dimension dim = super.setOrigin( g, x, y );
    if(triggerOutput != null){

      BasicSetUI setUI = (BasicSetUI)subject;
        Point triggerOut = setUI.getTriggerOutputOrigin( );
        int vSpace = ui.getVerticalSpace( );
        triggerOutput.setOrigin( triggerOut.x, triggerOut.y + vSpace );
        // Distance from the set's top to the bottom of the trigger output, plus the distance from
        // top; the larger of this and the UI height is returned.
        int heightWithTrigger = triggerOut.y - setUI.getY() + 
          vSpace + triggerOutput.getHeight() + subject.getDistanceFromTop( g );
        dim.height = Math.max( heightWithTrigger, 
          subject.getUIDimension().height );
    }
    return dim;
  }

  public void paint( Graphics g, int transX, int transY ){
    super.paint( g, transX, transY );
    Color oldColor = g.getColor();
    g.setColor( subject.getConnectorColor() );
    if(triggerOutput != null){
      triggerOutput.doPaint( g, transX, transY );
      BasicSetUI setUI = (BasicSetUI)subject;
      Point outputConnection = setUI.getTriggerOutputOrigin();
      g.drawLine( outputConnection.x + transX, outputConnection.y + transY,
        outputConnection.x + transX, outputConnection.y + transY +  ui.getVerticalSpace() );
    }
    g.setColor( oldColor );
  }

  public void setTriggerOutput( Drawable o ){
    triggerOutput = o;
  }

  public void removeChild(Drawable child){
    if(child instanceof BasicOutputUI){
      BasicOutputUI out = (BasicOutputUI)child;
      if(out.getType() == OutputComponent.TRIGGER){
        triggerOutput = null;
      }
    }
    super.removeChild( child );
  }
  public void addBottomChild(Drawable child){
    if(child instanceof BasicOutputUI){
    BasicOutputUI out = (BasicOutputUI)child;
      // Trigger outputs return before reaching the inherited list, so the inherited layout handles
      // only the other bottom children.
      if(out.getType() == OutputComponent.TRIGGER){
        triggerOutput = child;
        return;
      }
    }
    super.addBottomChild(child);
  }
}
