/*
 * Editor behaviour for a custom rule component. When editing is allowed, the popup adds a modify
 * item that asks the component's code object to modify it through the application console and then
 * marks the fragment changed. Double clicks go to defaultAction, and pasting into this component
 * is always refused.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import wizard.rule.CustomComponent;
import wizard.rule.RuleComponent;
import wizard.rule.WizardLicense;

public abstract class BasicCustomUI extends BasicPropertyUI 
{
	protected CustomComponent cc;
	
	public BasicCustomUI(FragmentViewer viewer, CustomComponent c, Drawer d) 
	{
		super(viewer, c, d);
		cc = c;
	}
	
	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#process(java.awt.event.MouseEvent)
	 */
	public void process(MouseEvent e) 
	{
		// Double clicks go to the inherited defaultAction; this method makes no read-only check
		// before doing so.
		if (e.getClickCount() == 2)
			defaultAction(e);
	}

	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#popup(java.awt.Component, java.awt.event.MouseEvent)
	 */
	public boolean popup(Component invoker, final MouseEvent mouse) 
	{
		if (!super.popup(invoker, mouse))
			return false;
		
		if ( !WizardLicense.isReadOnly() && !viewer.getRuleFragment().getRule().isReadOnly() )
		{
			JMenuItem item = new JMenuItem(STR_MODIFY);
			item.addActionListener(new ActionListener()
			{
			    public void actionPerformed(ActionEvent action)
			    {
		    		// No undo action is registered for this edit; the viewer is notified right
		    		// after modify returns.
		    		cc.getCode().modify( App.getAppConsole(), cc );
		    		viewer.ruleFragmentChanged();
			    }
			});
			menu.add( item );
		}
		
		addStandardMenu( menu );
		PopupUtil.show(menu, invoker, mouse.getX(),mouse.getY());
		return true;
	}
	
	/* (non-Javadoc)
	 * @see wizard.rule.gui.ComponentUI#canAcceptPaste(wizard.rule.RuleComponent)
	 */
	public boolean canAcceptPaste(RuleComponent comp) 
	{
		// Always false, so nothing can be pasted into a custom component.
		return false;
	}
}
