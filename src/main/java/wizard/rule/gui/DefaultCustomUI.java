/*
 * Renders a custom component as a plain box that lists the comma-separated values of its text.
 * setDimensions sizes the box from those values after the superclass sizing. doPaint draws the box
 * at the node origin, raised by the left vertical offset.
 */
package wizard.rule.gui;

import java.awt.Graphics;
import java.util.StringTokenizer;

import wizard.rule.CustomComponent;

public class DefaultCustomUI extends BasicCustomUI {
    protected PlainBox box = new PlainBox(this);

    public DefaultCustomUI(FragmentViewer viewer, CustomComponent c, Drawer d) {
        super(viewer, c, d);
    }

    public void setDimensions(Graphics graphics) {
        super.setDimensions(graphics);

        String[] values = getValues();
        box.setDimensions(graphics, values);
    }

    public void doPaint(Graphics graphics, int x, int y) {
        box.paint(graphics, x + ox, y + oy - getLeftVertOffset(graphics));
    }


    protected String[] getValues() {
        // get list from TextComponent as String,String,...,String
        String text = cc.getText();
        // StringTokenizer skips empty fields, so "a,,b" gives two values and empty text gives a
        // zero-length array.
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        int count = tokenizer.countTokens();
        String[] values = new String[count];
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            values[index] = tokenizer.nextToken();
            index++;
        }
        return values;
    }
}
