/*
 * Gives number components a popup with a Modify entry when editable, followed by the standard
 * entries, and opens the number dialog on a double-click. Both the menu entry and the double-click
 * build that dialog through ModifyNumberDialog.create, the double-click also passing the mouse
 * event.
 */
package wizard.rule.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import wizard.rule.NumberComponent;
import wizard.rule.WizardLicense;

/**
* The class <code>BasicNumberUI</code> is the UI for the number basic component.
*/
public abstract class BasicNumberUI extends BasicParentUI {

    protected NumberComponent ic;

    public BasicNumberUI(FragmentViewer viewer, NumberComponent c, Drawer d) {
        super(viewer, c, d);
        ic = c;
    }

    @Override
    public boolean popup(Component invoker, MouseEvent e) {
        if (!super.popup(invoker, e))
            return false;

        // Read-only is checked here against the component's own fragment rule, while process
        // checks the viewer's rule.
        if (!((WizardLicense.isReadOnly() ||
                 component.getRuleFragment().getRule().isReadOnly()))) {
            JMenuItem item = new JMenuItem(STR_MODIFY);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JDialog dlg = ModifyNumberDialog.create(ic, viewer);
                    dlg.setVisible(true);
                }
            });
            menu.add(item);
        }

        addStandardMenu(menu);

        parentPopup(invoker, e, menu, true);
        return true;
    }

    @Override
    public void process(MouseEvent e) {
        if ((WizardLicense.isReadOnly() ||
                 viewer.getRuleFragment().getRule().isReadOnly()))  {
            
            return;
            
        } else if (e.getClickCount() == 2) {
            defaultAction(e);
        }
    }
    
    @Override
    public void defaultAction(MouseEvent e) {
        JDialog dlg = ModifyNumberDialog.create(e, ic, viewer);
        dlg.setVisible(true);
    }
}
