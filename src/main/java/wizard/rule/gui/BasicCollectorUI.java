/*
 * Editor behaviour for a collector rule component, a set-like component that also carries a
 * trigger point. The popup is refused entirely when the license or the rule is read-only.
 * Otherwise it shows a menu of trigger-point numbers when triggerSelected is set, or else the
 * standard and label items. addTriggerMenuItems numbers the eligible ancestors, and choosing one
 * calls setTriggerPoint. setTriggerPoint applies the point, notifies the viewer, and returns an
 * undo action that restores the old point.
 */
package wizard.rule.gui;

import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;

import wizard.WizardConstants;
import wizard.rule.CollectorComponent;
import wizard.rule.LogicComponent;
import wizard.rule.RuleComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public abstract class BasicCollectorUI extends BasicSetUI 
{
	protected static final String STR_TRIGGER_POINT = WizardConstants.get("trigger.point");

	/**
	 * Decides which menu popup builds and which tooltip getToolTip returns.
	 */
	protected boolean triggerSelected = false;
	protected CollectorComponent cc;

	public BasicCollectorUI(FragmentViewer viewer, CollectorComponent c, Drawer d) 
	{
		super(viewer, c, d);
		this.cc = c;
	}
	
	public boolean popup(Component invoker, MouseEvent e) 
	{
		if ( WizardLicense.isReadOnly() 
				|| viewer.getRuleFragment().getRule().isReadOnly()
				|| !super.popup(invoker, e))
		{
			return false;
		}
		
		if (triggerSelected)
		{
			Vector items = addTriggerMenuItems();
			
			for (Enumeration enumr = items.elements(); enumr.hasMoreElements(); )
			{
			  menu.add( (JMenuItem)enumr.nextElement() );
			}
			PopupUtil.show(menu, invoker, e.getX(), e.getY());
			return true;
		}
		else
		{
			triggerSelected = false;
			addStandardMenu(menu);
			addLabelMenu(menu);
			parentPopup(invoker, e, menu, true);
			return true;
		}	
	}
	
	/**
	 * Walks up from the collector through its parents, skips attached logic components, and gives
	 * each remaining ancestor the next number starting at 1. For example, a parent chain of A
	 * (plain), B (attached logic), C (plain) yields items 1 and 2 for A and C.
	 */
	public Vector addTriggerMenuItems()
	{
		Vector possibleTriggers = new Vector();
		Vector v_menuItems      = new Vector(); 
		int generation = 1;
		RuleComponent comp = cc;
		while ( true )
		{
			if ( comp.getParent() == null )
			{
				break;
			}
			
			comp = comp.getParent();
			if ( comp instanceof LogicComponent )
			{
				boolean isAttached = 
					(((LogicComponent)comp).isAttached());
				
				// don't add if attached...can't trigger at that fragment
				if ( isAttached ) continue;
			}
			
			possibleTriggers.addElement( new Integer(generation) );
			generation++;
		}
		
		int currentTriggerPoint = cc.getTriggerPoint();
		
		for (Enumeration enumr = possibleTriggers.elements(); enumr.hasMoreElements(); )
		{
		  final Integer nextInt = (Integer)enumr.nextElement();
		  
		  JMenuItem triggerItem;
		  // The number is copied into a final local so that each listener keeps its own value.
		  final int point;
		  triggerItem = new JMenuItem( nextInt.toString() );
		  point = nextInt.intValue();
		  
		  triggerItem.addActionListener(new ActionListener()
		  {
			  public void actionPerformed(ActionEvent e)
			  {
		  		viewer.addUndoAction(setTriggerPoint(point));
			  }
		  });
			
		  // The current trigger point is listed but disabled so it cannot be chosen again.
		  if ( point == currentTriggerPoint )
		     { triggerItem.setEnabled(false); }
		  v_menuItems.addElement( triggerItem );
		}
		
		return v_menuItems;
	}
	
	/**
	 * Applies the new point and notifies the viewer at once; the returned undo restores the
	 * earlier point but does not notify the viewer itself.
	 */
	protected UndoAction setTriggerPoint(int point) 
	{
		final int oldTrigger = cc.getTriggerPoint();
		
		cc.setTriggerPoint( point );

		viewer.ruleFragmentChanged();
		
		return new UndoAction()
		{
			public void fire()
			{
				cc.setTriggerPoint(oldTrigger);
			}
		};
	}

	/*
	 * (non-Javadoc) @see
	 * wizard.rule.gui.ComponentUI#getToolTip()
	 */
	public String getToolTip() 
	{
	  if( triggerSelected )
	    return STR_TRIGGER_POINT;
	  return super.getToolTip();
	} 

	protected boolean canAcceptPaste(RuleComponent comp) 
	{
		// A collector may not be pasted into another collector; every other component falls back
		// to the set rules.
		if (comp instanceof CollectorComponent)
			return false;
	
		return super.canAcceptPaste(comp);
	}
}
