/*
 * Adds editing to string components: a single "AsNumber" field when the dictionary enables it, a
 * Modify item in the context menu, and a modify dialog on double-click. Editing is offered only
 * when neither the license nor the owning rule is read-only.
 */
package wizard.rule.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import wizard.node.Property;
import wizard.rule.FieldInfo;
import wizard.rule.StringComponent;
import wizard.rule.WizardLicense;

public abstract class BasicStringUI extends BasicParentUI {

  protected StringComponent sc;
  public BasicStringUI(FragmentViewer viewer, StringComponent c, Drawer d){ 
    super(viewer, c, d);
    sc = c;
  }


  /**
   * When string-as-number is not enabled, fields and fieldTags are left as they were.
   */
  protected void _createFields() {
    if (getDictionary().isStringAsNumberEnabled()) {
      fields = new Vector[1];
      fields[0] = new Vector<FieldInfo>();
      Property p = sc.lookupProperty("AsNumber", null);
      FieldInfo info = new FieldInfo(p, false);
      fields[0].addElement(info);
      fieldTags = null;
    }
  }

  public boolean popup(Component invoker, MouseEvent e) {
    // A false result from the inherited popup ends here with no items added.
    if (! super.popup(invoker, e)) return false;

    if (!WizardLicense.isReadOnly() && !component.getRuleFragment().getRule().isReadOnly()) {
      JMenuItem item = new JMenuItem(STR_MODIFY);
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JDialog dlg = ModifyStringDialog.create(sc, viewer);
          dlg.setVisible(true);
        }
      });

      menu.add(item);
    }
    // Order matters: the Modify item comes first, then the standard entries, and only then is the
    // menu shown.
    addStandardMenu(menu);
    parentPopup(invoker, e, menu, true);
    return true;
  }


  public void process(MouseEvent e) {
    if (WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly()) {
      return;
    }
    if (e.getClickCount() == 2) {
      defaultAction(e);
    }
  }

  public void defaultAction(MouseEvent e) {
    JDialog dlg = ModifyStringDialog.create(e, sc, viewer);
    dlg.setVisible(true);
  }

}
