/*
 * Editor behaviour for a boolean rule component in a fragment viewer. Its popup menu gains a
 * toggle item, and a double click toggles the value directly. Both paths flip the value, register
 * an undo action that flips it back, and notify the viewer that the fragment changed. Editing is
 * offered only when neither the license nor the rule is read-only.
 */
package wizard.rule.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import wizard.WizardConstants;
import wizard.rule.BooleanComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public abstract class BasicBooleanUI extends BasicParentUI 
{
	/**
	 * Same object as the inherited component, kept with its boolean type so getValue and setValue
	 * can be called without a cast.
	 */
	protected BooleanComponent bc;
	
	public BasicBooleanUI(FragmentViewer viewer, BooleanComponent c, Drawer d) 
	{
		super(viewer, c, d);
		bc = c;
	}

	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#popup(java.awt.Component, java.awt.event.MouseEvent)
	 */
	public boolean popup(Component invoker, MouseEvent e) 
	{
		// If the superclass declines the popup, nothing is added or shown.
		if (!super.popup(invoker, e))
			return false;
			
		if (!WizardLicense.isReadOnly() && !component.getRuleFragment().getRule().isReadOnly())
		{	
			JMenuItem item = new JMenuItem(WizardConstants.get("toggle"));
			
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Undo is simply the same toggle again: true becomes false here, and firing
					// the undo turns it back to true.
					bc.setValue(!bc.getValue());
					
					viewer.addUndoAction(new UndoAction()
					{
						public void fire()
						{
							bc.setValue(!bc.getValue());
						}
					});
					
					viewer.ruleFragmentChanged();
				}	
			});

			menu.add(item);
		}
		
		// The standard items are still added and the menu is still shown when the toggle item was
		// left out for a read-only rule.
		addStandardMenu(menu);
		parentPopup(invoker, e, menu, true);
		return true;
	}

	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#process(java.awt.event.MouseEvent)
	 */
	public void process(MouseEvent e) 
	{
		// On a read-only license or rule, clicks are ignored; otherwise only a click count of
		// exactly two triggers the toggle.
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
		bc.setValue(!bc.getValue());
		
		viewer.addUndoAction(new UndoAction()
		{
			public void fire()
			{
				bc.setValue(!bc.getValue());
			}
		});
		
		viewer.ruleFragmentChanged();
	}
}
