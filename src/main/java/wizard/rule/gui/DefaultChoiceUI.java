/*
 * Draws a choice component as a plain box sized from the choice's values, placed at the component
 * offset and shifted up by the left vertical offset.
 */
package wizard.rule.gui;

import java.awt.Graphics;

import wizard.rule.ChoiceComponent;

public class DefaultChoiceUI extends BasicChoiceUI {

  protected PlainBox box = new PlainBox(this);


  public DefaultChoiceUI(FragmentViewer viewer, ChoiceComponent c, Drawer d) { 
    super(viewer, c, d);
  }

  public void setDimensions( Graphics graphics ) {

    super.setDimensions( graphics );
    box.setDimensions( graphics, cc.getValues() );
  }

  public void doPaint(Graphics graphics, int x, int y) {

    box.paint( graphics, x + ox, y + oy - getLeftVertOffset( graphics ));
  }


}
