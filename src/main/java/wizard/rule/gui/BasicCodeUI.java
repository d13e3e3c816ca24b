/*
 * Editor behaviour for a code rule component that is backed by a user method. Its popup always has
 * one item, labelled view when read-only and modify otherwise, and both that item and a double
 * click lead to showDialog. showDialog copies the method as an undo snapshot and opens the
 * method's own dialog in read-only or editable mode. When the dialog closes, it tells the viewer
 * the fragment changed only if the method no longer equals the snapshot.
 */
package wizard.rule.gui;

import com.parasoft.gui.OkCancelDialog;
import com.parasoft.gui.PopupUtil;
import com.parasoft.scripting.UserMethod;
import com.parasoft.util.AppLogger;
import com.parasoft.util.CopyFailedException;
import com.parasoft.util.CopyUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import wizard.WizardConstants;
import wizard.rule.CodeComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public abstract class BasicCodeUI extends BasicPropertyUI
{
	/**
	 * Label for the popup item when editing is not allowed; otherwise the inherited STR_MODIFY
	 * label is used.
	 */
	private static final String STR_VIEW = WizardConstants.get("view");
	
	protected CodeComponent cc;
	public BasicCodeUI(FragmentViewer viewer, CodeComponent c,
		Drawer d) 
	{
		super(viewer, c, d);
		cc = c;
	}

	/**
	 * The mouse event is final because the menu listener later passes it to showDialog to create
	 * the dialog.
	 */
	public boolean popup(Component invoker, final MouseEvent mouse)
	{
		if( !super.popup(invoker, mouse) )
			return false;
		
		String menuText = null;
		if (WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly())
			menuText = STR_VIEW;
		else
			menuText = STR_MODIFY;	
		
		JMenuItem item = new JMenuItem(menuText);
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent action)
			{
				showDialog(mouse);
			}
		});
		
		menu.add( item );
		addStandardMenu(menu);
		// The menu is shown here directly rather than through parentPopup, as the boolean and
		// choice editors do.
		PopupUtil.show(menu, invoker, mouse.getX(), mouse.getY());
		return true;
	}

	public void process(MouseEvent mouse)
	{
		if (WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly())
			return;
		
		if( mouse.getClickCount() == 2 )
			defaultAction(mouse);
	}
	
	public void defaultAction(MouseEvent e)
	{
		showDialog(e);
	}

	public void showDialog(MouseEvent mouse)
	{
		// With no method there is nothing to show, so the menu item and the double click do
		// nothing.
		if (cc.getMethod() == null)
			return;
		
		UserMethod tempMethod = null;
		try 
		{
			// The copy taken before the dialog opens is the state the undo action restores; if
			// copying fails, the exception is logged and the snapshot stays null.
			tempMethod = (UserMethod)CopyUtil.copy(cc.getMethod());
		} 
		catch (CopyFailedException e) 
		{
			AppLogger.logException(e);
		}
		final UserMethod oldMethod = tempMethod;

		final boolean readOnly = (WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly());
		JDialog dialog = cc.getMethod().createDialog(mouse,readOnly);
		
		// When the component belongs to a fragment, the method is attached to the owning rule as
		// its parent branch.
		if (cc.getRuleFragment() != null)
			cc.getMethod().setParentBranch(cc.getRuleFragment().getRule());
		
		if( dialog instanceof OkCancelDialog )
			((OkCancelDialog)dialog).display();
		else
			dialog.setVisible(true);

		// The undo action is registered once display returns, whether or not the user changed
		// anything.
		viewer.addUndoAction(new UndoAction()
		{
			public void fire()
			{
				cc.setMethod(oldMethod);	
			}
		});

		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Change notification waits until the window closes and relies on the method's
				// equals comparison with the snapshot.
				if( !oldMethod.equals(cc.getMethod()) )
					viewer.ruleFragmentChanged();
			}
		});
	}
}
