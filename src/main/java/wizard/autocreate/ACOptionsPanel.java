/*
 * Lays out one checkbox per enabled BooleanOption in a single column and maps each option to its
 * box. okAction later copies each box's state back into its option.
 */
package wizard.autocreate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import wizard.rule.BooleanOption;
import wizard.rule.Option;

public class ACOptionsPanel extends JPanel {

   /**
    * Maps each BooleanOption to the checkbox created for it; okAction looks boxes up here.
    */
   private Hashtable components = new Hashtable();
   private AutoCreationOptions options;

   public ACOptionsPanel(AutoCreationOptions o) {

      options = o;
      GridBagLayout layout = new GridBagLayout();
      setLayout(layout);
      GridBagConstraints c = new GridBagConstraints();
      c.insets.left = c.insets.right = c.insets.top = c.insets.bottom = 2;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 0;
      // Starts at -1 because addComponent increments before placing a box, so the first checkbox
      // lands in row 0.
      c.gridy = -1;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.anchor = GridBagConstraints.CENTER;
      Vector op = options.getOptions();
      Iterator iter = op.iterator();
      while (iter.hasNext()) {
         addComponent((Option)iter.next(),layout,c);
      }
   }

   private void addComponent(Option o, GridBagLayout layout, GridBagConstraints constraints) {

      // Options that are not boolean get no component and use no row.
      if (o instanceof BooleanOption) {
         BooleanOption option = (BooleanOption)o;
         JCheckBox box = new JCheckBox(option.getDisplayLabel());
         box.setSelected(option.getValue());
         constraints.gridy++;
         layout.setConstraints(box,constraints);
         add(box);
         components.put(option,box);
      }
   }

   public void okAction() {

      // getOptions builds a new Vector on each call. The lookup below finds a box only for options
      // that were enabled when the panel was built.
      Vector op = options.getOptions();
      Iterator iter = op.iterator();
      while (iter.hasNext()) {
         Option next = (Option)iter.next();
         if (next instanceof BooleanOption) {
            BooleanOption option = (BooleanOption)next;
            JCheckBox box = (JCheckBox)components.get(option);
            option.setValue(box.isSelected());
         }
      }
   }
}
