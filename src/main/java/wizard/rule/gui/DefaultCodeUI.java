/*
 * Draws a code component as a plain box; its displayed text is the component's name, and its
 * relationship text is the fixed "Method".
 */
package wizard.rule.gui;

import java.awt.Graphics;

import wizard.rule.CodeComponent;

public class DefaultCodeUI extends BasicCodeUI {

  public static final String NL_METHOD = "Method";

  protected PlainBox box = new PlainBox(this);

  public DefaultCodeUI(FragmentViewer viewer, CodeComponent c, Drawer d) { 
    super(viewer, c, d);
  }

  public void setDimensions( Graphics graphics ) {

    super.setDimensions( graphics );
    box.setDimensions( graphics );
  }

  public void doPaint(Graphics graphics, int x, int y) {

    // The box is painted at the component offset, shifted up by the left vertical offset.
    box.paint( graphics, x + ox, y + oy - getLeftVertOffset( graphics ));
  }






  public String toString() {

    return component.getName();
  }

  public String getRelationshipText() {

    return NL_METHOD;
  }
}
