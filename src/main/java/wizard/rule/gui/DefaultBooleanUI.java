/*
 * Draws a boolean component as a plain box and gives "T" or "F" as its text, from the component's
 * value.
 */
package wizard.rule.gui;

import java.awt.Graphics;

import wizard.rule.BooleanComponent;

public class DefaultBooleanUI extends BasicBooleanUI {

  protected PlainBox box = new PlainBox(this);
  
  protected static final String
    NL_T = "T",
    NL_F = "F";

  public DefaultBooleanUI(FragmentViewer viewer , BooleanComponent c, Drawer d) {
    super(viewer, c, d);
  }

  public void setDimensions( Graphics graphics ) {

    super.setDimensions( graphics );
    box.setDimensions( graphics );
  }

  public void doPaint(Graphics graphics, int x, int y) {

    // The box is placed at the component offset, shifted up by the left vertical offset.
    box.paint( graphics, x + ox, y + oy - getLeftVertOffset( graphics ));
  }
  
 



  public String toString() {
    return bc.getValue() ?
      NL_T : NL_F;
  }




}
