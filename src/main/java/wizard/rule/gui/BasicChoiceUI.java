/*
 * Editor behaviour for a choice rule component. When editing is allowed, the popup menu offers a
 * modify item, and a double click opens the same kind of modify dialog directly. This class
 * registers no undo action itself; instead the dialog is given the viewer.
 */
package wizard.rule.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import wizard.rule.ChoiceComponent;
import wizard.rule.WizardLicense;

public abstract class BasicChoiceUI extends BasicParentUI
{
	/**
	 * Same object as the inherited component, typed as a choice component for the dialog
	 * constructors.
	 */
	protected ChoiceComponent cc;
	
	public BasicChoiceUI(FragmentViewer viewer, ChoiceComponent c, Drawer d) 
	{
		super(viewer, c, d);
		cc = c;
	}

	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#popup(java.awt.Component, java.awt.event.MouseEvent)
	 */
	public boolean popup(Component invoker, MouseEvent e) 
	{
		if (!super.popup(invoker, e))
			return false;
			
		if (!WizardLicense.isReadOnly() && !component.getRuleFragment().getRule().isReadOnly())
		{
			JMenuItem item = new JMenuItem(STR_MODIFY);
			
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The menu path builds the dialog without the mouse event, whereas
					// defaultAction passes the event along, so the two paths use different dialog
					// constructors.
					JDialog dlg = new ModifyChoiceDialog(cc, viewer);
					dlg.setVisible(true);
				}
			});
			
			menu.add(item);
		}
		
		addStandardMenu(menu);
		parentPopup(invoker, e, menu, true);
		return true;
	}

	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#process(java.awt.event.MouseEvent)
	 */
	public void process(MouseEvent e) 
	{
		// Double clicks do nothing under a read-only license or on a read-only rule.
		if (WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly())
			return;
		
		if (e.getClickCount() == 2)
		{
			defaultAction(e);
		}
	}

	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#defaultAction(java.awt.event.MouseEvent)
	 */
	public void defaultAction(MouseEvent e) 
	{
		JDialog dlg = new ModifyChoiceDialog(e, cc, viewer);
		dlg.setVisible(true);
	}
}
