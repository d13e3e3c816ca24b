/*
 * Base panel that shows sample text inside a titled border, whose title starts as the sample label
 * and can be changed with setBorderText. Subclasses supply the text through getText and call
 * callUpdateListeners, which notifies each registered listener in registration order. A listener
 * added twice is called twice.
 */
package wizard.autocreate;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import wizard.WizardConstants;

public abstract class TemplatePanel extends JPanel {
  protected TitledBorder border;
  protected Vector updateListeners = new Vector();
  protected static final String STR_SAMPLE = WizardConstants.get("sample");

  public TemplatePanel() {
    super(new BorderLayout());
    border = new TitledBorder(null, STR_SAMPLE, TitledBorder.LEFT, TitledBorder.TOP);
    setBorder(border);
  }

  public void setBorderText(String text) {
    border.setTitle(text);
  }

  public void addUpdateListener(UpdateListener listener) {
    updateListeners.add(listener);
  }

  public void removeUpdateListener(UpdateListener listener) {
    updateListeners.remove(listener);
  }

  public void callUpdateListeners() {
    Iterator iter = updateListeners.iterator();
    while (iter.hasNext())
      ( (UpdateListener) iter.next()).update();
  }

  public abstract String getText();
}
