package wizard.rule.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;
import wizard.rule.CustomComponent;
import wizard.rule.CustomComponentCode;
import wizard.rule.LogicComponent;
import wizard.rule.NodeComponent;
import wizard.rule.OutputComponent;
import wizard.rule.ParentComponent;
import wizard.rule.ParentPropertyComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleClipboardItem;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

/**
 * Each instance of this class represents a <b>component</b> of a rule.
 * Components are contained in <b>fragments</b>, which correspond to the
 * conditions and requirements of a rule.
 * <P>
 * Notice that each of the components of the rule are organized as a tree.
 * Although each branch may be as wide as necessary, each component may only 
 * <b>expand downward</b>.  The result is that fragment will look like a tree on
 * its side.
 */
public abstract class RuleComponentUI implements Drawable, Selectable {

	/** A lighter version of the red color */
	public static final Color	LIGHTER_RED		= new Color(255, 100, 100);

	/** A lighter version of the gray color */
	public static final Color	SUBTLE_GRAY		= new Color(250, 250, 250);

	/** A lighter version of the yellow color */
	public static final Color	LIGHTER_YELLOW	= new Color(255, 255, 100);

	/** A lighter version of the green color */
	public static final Color	LIGHTER_GREEN	= new Color(100, 255, 100);

	/**
	 * Menu labels are looked up once, when this class is initialised.
	 */
	protected static final String	STR_MODIFY			= 
		WizardConstants.get("modify");
	protected static final String	STR_CUT				= 
		WizardConstants.get("cut");
	protected static final String	STR_COPY			= 
		WizardConstants.get("copy");
	protected static final String	STR_COPY_CTRL_C		= 
		WizardConstants.get("copy.ctrlc");
	protected static final String	STR_COPY_BRANCH		= 
		WizardConstants.get("copy.branch");
	protected static final String	STR_PASTE			= 
		WizardConstants.get("paste");
	protected static final String	STR_PASTE_AS		= 
		WizardConstants.get("paste.as");
	protected static final String	STR_UNDO			= 
		WizardConstants.get("undo");
	protected static final String	STR_DELETE			= 
		WizardConstants.get("delete");
	protected static final String	STR_DELETE_CHILDREN	= 
		WizardConstants.get("delete.children");
	protected static final String	STR_EDIT			= 
		WizardConstants.get("edit");
	protected static final String	STR_CREATE_COLLECTOR= 
		WizardConstants.get("create.collector");
	protected static final String	STR_ENABLE_COMPONENTS = 
		WizardConstants.get("enable.components");
	protected static final String STR_ENABLE_COMPONENT = 
		WizardConstants.get("enable.component");
	protected static final String STR_ENABLE_BRANCH = 
		WizardConstants.get("enable.branch");
	protected static final String STR_ENABLE_CHILDREN = 
		WizardConstants.get("enable.children");
	protected static final String	STR_DISABLE_COMPONENTS= 
		WizardConstants.get("disable.components");
	protected static final String STR_DISABLE_COMPONENT = 
		WizardConstants.get("disable.component");
	protected static final String STR_DISABLE_BRANCH = 
		WizardConstants.get("disable.branch");
	protected static final String STR_DISABLE_CHILDREN = 
		WizardConstants.get("disable.children");

	/** This is the minimum width for this component */
	protected int			minWidth;

	/** Represents the actual display object */
	protected Drawer		drawer			= null;

	/**
	 * The viewer (i.e. "Design", "Source", etc) which currently displays this
	 * UI
	 */
	protected FragmentViewer	viewer;

	/**
	 * The {@link RuleComponent} of the wizard rule/fragment which this widget
	 * is displaying
	 */
	protected RuleComponent	component;

	/**
	 * Parent of the viewed component when this UI was created. It is null for the fragment head.
	 */
	protected PropertyComponent parent;

	/**
	 * If true, the <code>draw</code> method will prepare this components
	 * size; forcing a recalculation of dimensions for all children,
	 * sub-children, etc.
	 */
	protected boolean			dirty;

	/** If true, this RuleComponent UI incdicates that it is selected */
	protected boolean			selected;

	/** origin of this component */
	protected int			ox;
	protected int			oy;

	/** The distance of the left node from the top rule component */
	protected int			leftOffset;

	/** The dimensions are saved each time the layout is figured out. */
	protected int			width;
	protected int			height;

	/** Store sizes of CenterBox/Node components including connectors. */
	protected Dimension		uiDimension;

	/** The default tool tip */
	protected String			defaultToolTip	= null;

	/** The menu associated with user interaction */
	protected JPopupMenu		menu;

	/** The rectangular area exploited by this UI */
	protected Rectangle		boundingRectangle;

	/** The next RuleComponentUI when drawn */
	protected RuleComponentUI nextUI;

	/** The previous RuleComponentUI when drawn */
	protected RuleComponentUI previousUI;


	/**
	 * Creates a new RuleComponentUI
	 * @param viewer The viewer that's currently displaying the fragment
	 * 							this component is part of
	 * @param c The rule component displayed by this UI
	 * @param d The drawer which displays this UI
	 */
	public RuleComponentUI(FragmentViewer viewer, RuleComponent c, Drawer d) {
		this.viewer = viewer;
		// The parent is captured once here. delete() and its undo action use this cached value,
		// whereas getParentUI() asks the component each time.
		this.parent = c.getParent();
		drawer = d;
		component = c;
		// The drawer is bound to this UI before any drawing or hit test can reach it.
		drawer.setSubject(this);
		// A new UI starts dirty so that its sizes are computed on the first draw.
		dirty = true;
		selected = false;
		this.minWidth = 0;
		this.ox = 0;
		this.oy = 0;
		this.uiDimension = new Dimension();
		this.boundingRectangle = new Rectangle();
	}

	public Color getTitleColor() {
		// A disabled component is gray whatever its validity or selection. Selection shows green
		// only when the component is also valid, and an invalid component is red even when
		// selected.
		if (!component.isEnabled())
			return SUBTLE_GRAY;
		if (isValid())
			if (isSelected())
				return LIGHTER_GREEN;
			else
				return LIGHTER_YELLOW;
		return LIGHTER_RED;
	}

	public Color getBodyColor() {
		return Color.white;
	}

	/**
	 * Selection is tested first, so a selected outline is green even when the component is
	 * disabled or invalid. The title color behaves differently.
	 */
	public Color getOutlineColor() {
		if (selected)
			return LIGHTER_GREEN;
		if (!isEnabled())
			return Color.gray;
		if (!isValid())
			return LIGHTER_RED;
		return Color.black;
	}

	/**
	 * Gets the color for the connector.
	 * This method will return <code>Color.gray</code> if the component is not
	 * enabled, {@link #LIGHTER_RED} if the component is
	 * not {@link #isValid() valid}, or <code>Color.black</code> otherwise.
	 * @return the color for the connector
	 */
	public Color getConnectorColor() {
		if (!isEnabled())
			return Color.gray;
		if (!isValid())
			return LIGHTER_RED;
		return Color.black;
	}

	/**
	 * Get the color for box text.
	 * This method will return <code>Color.gray</code> if the component is not
	 * enabled, <code>Color.black</code> otherwise.
	 * @return the color for box text
	 */
	public Color getTextColor() {
		if (isEnabled())
			return Color.black;
		return Color.gray;
	}

	/**
	 * Returns 	the drawer
	 * @return Drawer
	 */
	public final Drawer getDrawer() {
		return drawer;

	}

	/**
	 * Sets the dirty flag; indicating that some child or component has been
	 * changed
	 */
	public final void setDirty() {
		dirty = true;
	}

	/**
	 * Does nothing by default.
	 */
	public void doSelect() {
	}

	/**
	 * Sets the sizes of the components on this UI as well as the sizes of its
	 * children.
	 * @param graphics The graphics context to provide measurement
	 */
	public void setDimensions(Graphics graphics) {
		// If there are any children, this getDimensions method needs to be
		// called for each child
		// In general, each RuleComponent UI is responsible for setting
		// dimensions of all its
		// children UI elements
		Enumeration enumr = drawer.getBottomChildren();
		// Bottom children are sized before right children. Each child repeats this for its own
		// children, so one call sizes the whole subtree.
		while (enumr.hasMoreElements()) {
			RuleComponentUI element =
				(RuleComponentUI) enumr.nextElement();
			element.setDimensions(graphics);
		}
		enumr = drawer.getRightChildren();
		while (enumr.hasMoreElements()) {
			RuleComponentUI element =
				(RuleComponentUI) enumr.nextElement();
			element.setDimensions(graphics);
		}
	}

	/**
	 * Gets the size of the UI as it was calculated during the last call to
	 * <code>draw</code>; before this object has been drawn on any graphics op,
	 * it will be zero.
	 */
	public final Dimension getSize() {
		// A fresh Dimension is returned each time, so callers may change it without affecting this
		// UI.
		return new Dimension(width, height);
	}

	/**
	 * Same result as getSize: a fresh Dimension built from width and height.
	 */
	public final Dimension unsafeGetSize() {
		return new Dimension(width, height);
	}

	

	/**
	 * Gets the width of this rule component UI; this method may only be called
	 * after this object has been <code>draw</code>n the first time.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the height of this rule component UI; this method may only be
	 * called after this object has been <code>draw</code>n the first time.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets the minimum width of this fragment.
	 * This method will (re) set the {@link #width} such that it reflects the
	 * specified value if the current width is smaller.
	 * @param w the minimum width for this fragment.  If the current width
	 * 	is less than this value, then the width will be set to this value.
	 */
	public void setMinWidth(int w) {
		minWidth = w;
		// The width is raised immediately but never lowered here. setWidth keeps the same floor
		// afterwards.
		if (width < minWidth) {
			width = minWidth;
		}
	}

	public final int getMinWidth() {
		return minWidth;
	}

	/**
	 * Sets the width of this UI.
	 * @param width the new width
	 */
	protected final void setWidth(int width) {
		// With minWidth 80, setWidth(50) stores 80.
		if (minWidth > width) {
			this.width = minWidth;
		} else {
			this.width = width;
		}
	}

	/**
	 * Sets the height of this UI.
	 * @param height the new height
	 */
	protected final void setHeight(int height) {
		this.height = height;
	}

	
	/**
	 * Deletes this node from the rule UI stateObj
	 * @return UndoAction information necessary to undo this delete
	 */
	public UndoAction delete() {
		RuleComponentUI previous = null;
		// The previous UI is looked up only when this UI is selected, and only after the viewer's
		// sorter has run. Otherwise the selection is simply cleared below.
		if (isSelected()) {
			viewer.runSorter();
			previous = getPreviousUI();
		}
		final RuleFragment oldFragment = component.getRuleFragment();
		// A component with no parent is the fragment head. The head is cleared, and undo puts this
		// component back as head, which requires it to be a NodeComponent. This branch returns
		// before the selection is moved and before the UI link is dropped.
		if (parent == null) {
			viewer.getRuleFragment().setHead(null);
			viewer.ruleFragmentChanged();
			return new UndoAction() {
				public void fire() {
					oldFragment.setHead((NodeComponent) component);
				}
			};
		}
		// removeChild returns the child's former position. The undo action uses it to reinsert the
		// component at the same place among its siblings.
		final int index = parent.removeChild(component);
		RuleComponentUI parentUI = parent.getUI();
		if (parentUI != null) { // parent may be invisible
			parentUI.getDrawer().removeChild(this);
		}
		// Invisible UIs are skipped so the selection lands on something drawn. If none remains,
		// nothing is selected.
		while (previous != null && !previous.isVisible()) {
			previous = previous.getPreviousUI();
		}
		viewer.clearCurrentSelections();
		if (previous != null) {
			viewer.addCurrentSelection(previous, true);
		}
		// This detaches the UI from the component. The undo action reads component.getUI() again
		// after refreshViewer, so it scrolls to whichever UI is attached by then.
		component.setUI(null);
		viewer.ruleFragmentChanged();
		return new UndoAction() {
			public void fire() {
				parent.addChildComponent(component, index);
				viewer.refreshViewer();
				viewer.scrollToComponent(component.getUI(), true);
			}
		};
	}
	
	/**
	 * Deletes all children (and children of children) of this node from the
	 * rule UI stateObj.  This node will remain.
	 * @return UndoAction information necessary to undo this delete
	 */
	public UndoAction deleteChildren() {
		Vector children = new Vector();
		component.collectChildren(children);
		Iterator iter = children.iterator();
		final Vector undoActions = new Vector();
		while (iter.hasNext()) {
			RuleComponent child = (RuleComponent) iter.next();
			// Every collected child must have a UI. Each child's own delete() does the removal and
			// the selection handling.
			UndoAction action = child.getUI().delete();
			undoActions.add(action);
		}
		viewer.ruleFragmentChanged();
		return new UndoAction() {
			public void fire() {
				// Reverse order matters because each delete recorded its index after the earlier
				// deletions. With children A at 0 and B at 1, deleting A moves B to index 0. Undo
				// then reinserts B at 0 and A at 0, restoring A, B.
				for (int i = undoActions.size() - 1; i >= 0; --i) {
					UndoAction action =
						(UndoAction) undoActions.elementAt(i);
					action.fire();
				}
			}
		};
	}

	/**
	 * Determines whether the specified component has an output.
	 * @param component The component to test
	 * @return true if the specified RuleComponent is a 
	 * <tt>ParentPropertyComponent</tt>, registers a non-null output, and return false
	 * otherwise
	 */
	protected boolean hasOutput(RuleComponent component) {
		if (!(component instanceof ParentPropertyComponent)) {
			return false;
		}
		OutputComponent oc =
			((ParentPropertyComponent) component).getOutput();
		if (oc == null) {
			return false;
		}
		return true;
	}

	/**
	 * Determines whether the specified component has an logic component.
	 * @param component The component to test
	 * @return true if the specified RuleComponent is a ParentComponent having
	 * 	a non-null logic component, false otherwise
	 */
	protected boolean hasLogicComponent(RuleComponent component) {
		if (!(component instanceof ParentComponent))
			return false;
		LogicComponent lc = ((ParentComponent) component).getLogicComponent();
		if (lc == null) {
			return false;
		}
		return true;
	}

	/**
	 * Determines whether the specified component's output is enabled.
	 * This method returns <tt>false</tt> if the specified component
	 * does not have an output.
	 * @param component the component to test
	 * @return true if the component has an output that is enabled,
	 * false otherwise
	 */
	protected boolean hasEnabledOutput(RuleComponent component) {
		if (hasOutput(component))
			return ((ParentPropertyComponent) component).getOutput()
					.isEnabled();
		return false;
	}

	/**
	 * Determines whether the specified component's output is disabled.
	 * This method returns <tt>false</tt> if the specified component
	 * does not have an output.
	 * @param component the component to test
	 * @return true if the component has an output that is disabled,
	 * false otherwise
	 */
	protected boolean hasDisabledOutput(RuleComponent component) {
		if (hasOutput(component))
			return !((ParentPropertyComponent) component)
					.getOutput()
					.isEnabled();
		return false;
	}

	/**
	 * Indicates whether the specified component's output should be enabled.
	 * This method returns does nothing if the specified component
	 * does not have an output.
	 * @param component the component whose output is to be updated
	 * @param b whether or not the component's output
	 * should be marked enabled.
	 */
	protected void setOutputAbility(RuleComponent component, boolean b) {
		if (hasOutput(component))
			((ParentPropertyComponent) component).getOutput().setEnabled(b);
	}

	
	/**
	 * Disables this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction disableComponentUI() {
		// The ...UI variants notify the viewer once, after the change. The plain variants do not
		// notify, so the recursive branch calls in enableChildren touch many nodes with a single
		// notification from the caller.
		UndoAction action = enableComponent(false);
		viewer.ruleFragmentChanged();
		return action;
	}
	
	/**
	 * Disables this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction disableComponent() {
		return enableComponent(false);
	}

	/**
	 * Disables all children this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction disableChildrenUI() {
		UndoAction action = enableChildren(false);
		viewer.ruleFragmentChanged();
		return action;
	}	
	
	/**
	 * Disables all children this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction disableChildren() {
		return enableChildren(false);
	}

	/**
	 * Disables this RuleComponent UI, and all of its children
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction disableBranchUI() {
		UndoAction action = disableBranch();
		viewer.ruleFragmentChanged();
		return action;
	}	
	
	/**
	 * Disables this RuleComponent UI, and all of its children
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction disableBranch() {
		// Children are disabled before this component. Undo reverses that order, restoring this
		// component first and then the children.
		final UndoAction action1 = disableChildren();
		final UndoAction action2 = disableComponent();
		return new UndoAction() {
			public void fire() {
				action2.fire();
				action1.fire();
			}
		};
	}

	/**
	 * Enables this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableComponentUI() {
		UndoAction action = enableComponent();
		viewer.ruleFragmentChanged();
		return action;
	}
	
	/**
	 * Enables this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableComponent() {
		return enableComponent(true);
	}

	/**
	 * Enables all children this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableChildrenUI() {
		UndoAction action = enableChildren();
		viewer.ruleFragmentChanged();
		return action;
	}
	
	/**
	 * Enables all children this RuleComponent UI.
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableChildren() {
		return enableChildren(true);
	}

	/**
	 * Enables this RuleComponent UI, and all of its children
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableBranchUI() {
		UndoAction action = enableBranch();
		viewer.ruleFragmentChanged();
		return action;
	}
	
	/**
	 * Enables this RuleComponent UI, and all of its children
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableBranch() {
		// This component is enabled before its children, and undo reverses that order.
		final UndoAction action1 = enableComponent();
		final UndoAction action2 = enableChildren();
		return new UndoAction() {
			public void fire() {
				action2.fire();
				action1.fire();
			}
		};
	}
	
	/**
	 * Enables/disables all children this RuleComponent UI.
	 * @param isEnabled whether or not to enable or disable the children
	 *	specified
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableChildren(boolean isEnabled) {
		final OutputComponent oc;
		final boolean oldOutputComponentIsEnabled;
		// The output is switched together with the children, whatever the state of its UI.
		if (hasOutput(component)) {
			oc = ((ParentPropertyComponent) component).getOutput();
			oldOutputComponentIsEnabled = oc.isEnabled();
			oc.setEnabled(isEnabled);
		} else {
			oc = null;
			oldOutputComponentIsEnabled = false;
			// dummy values; doesn't matter because oc == null
		}
		final LogicComponent lc;
		final boolean oldLogicComponentIsEnabled;
		if (hasLogicComponent(component)) {
			lc = ((ParentComponent) component).getLogicComponent();
			oldLogicComponentIsEnabled = lc.isEnabled();
			RuleComponentUI lcUI = lc.getUI();
			// Only a visible logic component is switched together with the children. The undo
			// action applies the same visibility test before restoring it.
			if (lcUI == null || !lcUI.isVisible()) {
				// do not disable logic component if it can not be seen
			} else {
				lc.setEnabled(isEnabled);
			}
		} else {
			lc = null;
			oldLogicComponentIsEnabled = false;
			// dummy values; doesn't matter because lc == null
		}
		Vector children = new Vector(); 
		component.collectChildren(children);
		Iterator iter = children.iterator();
		final Vector undoActions = new Vector();
		// Each child receives a whole-branch change, so this recurses through every descendant.
		// Every collected child must have a UI.
		while (iter.hasNext()) {
			RuleComponent child = (RuleComponent) iter.next();
			if (isEnabled) {
				undoActions.add(child.getUI().enableBranch());
			}
			else {
				undoActions.add(child.getUI().disableBranch());
			}
		}
		return new UndoAction() {
			public void fire() {
				// Undo runs in the reverse order of application: children first, then the output
				// and the logic component. Each part returns to the state it had before this call.
				for (int i = undoActions.size() - 1; i >= 0; --i) {
					UndoAction action =
						(UndoAction) undoActions.elementAt(i);
					action.fire();
				}
				if (oc != null) {
					oc.setEnabled(oldOutputComponentIsEnabled);
				}
				if (lc != null) {
					RuleComponentUI compUI = lc.getUI();
					if (compUI == null || !compUI.isVisible()) {
						// do not disable logic component if it can not be seen
					} else {
						lc.setEnabled(oldLogicComponentIsEnabled);
					}
				}
			}
		};
	}

	/**
	 * Enables/disables this RuleComponent UI.
	 * @param isEnabled whether or not to enable or disable this component
	 * @return UndoAction the action to undo this change
	 */
	protected UndoAction enableComponent(boolean isEnabled) {
		// The undo action below captures this value, so it must stay effectively final. It records
		// the state before this call, not the requested one.
		boolean oldCompIsEnabled = component.isEnabled();
		final LogicComponent lcCopy;
		final boolean oldLogicComponentIsEnabled;
		if (hasLogicComponent(component)) {
			LogicComponent lc = 
				((ParentComponent) component).getLogicComponent();
			lcCopy = lc;
			oldLogicComponentIsEnabled = lc.isEnabled();
			// A logic component is switched here only when it has a UI that is hidden. This is the
			// complement of enableChildren, which switches it only when its UI is visible. A
			// hidden logic component therefore follows its owning component, a visible one follows
			// the children, and one with no UI is changed by neither.
			if (lc.getUI() != null && !lc.getUI().isVisible()) {
				lc.setEnabled(isEnabled); // specifically disable logic component if it can not be seen
			}
		} else {
			lcCopy = null;
			// This value is never read, because lc is null in this branch and the undo action then
			// skips the logic component.
			oldLogicComponentIsEnabled = component.isEnabled();
		}
		// The inner lc above is scoped to the if block, so this final copy lets the undo action
		// reach the same logic component.
		final LogicComponent lc = lcCopy;
		component.setEnabled(isEnabled);
		return new UndoAction() {
			public void fire() {
				component.setEnabled(oldCompIsEnabled);
				if (lc != null) {
					if (lc.getUI() != null
						&& !lc.getUI().isVisible()) {
						lc.setEnabled(oldLogicComponentIsEnabled);
					}
				}
			}
		};
	}
	
	/**
	 * Determines whether the enable/disable menu items should be added.
	 * If the viewer has enabling or disabling disabled, then no menu
	 * items shall be added.
	 * @return true if the enable/disable menu items should be added,
	 * false otherwise
	 */
	private boolean canAddEnableDisableComponentMenu() {
		// The dictionary must allow disabling and the rule must be modifiable. Otherwise neither
		// the enable menu nor the disable menu appears.
		if (	getDictionary().getEnableRuleComponentDisabling()
			&&	component.getRuleFragment().getRule().isModifiable()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds the 'enable component(s)' menu to the specified popup menu if 
	 * appropriate.
	 * This method shall add the menu as 
	 * described in {@link #addEnableComponentMenuItems(JMenu)}); for 
	 * efficiency purposes, if however the menu has only one item then the 
	 * menu-item will be added directly to the specified JPopupMenu.
	 * @param menu the menu to which the enable component menu is to be added
	 */
	protected void addEnableComponentMenu(JPopupMenu menu) {
		if (!canAddEnableDisableComponentMenu())
			return;
		
		JMenu enableComponentMenu = new JMenu(STR_ENABLE_COMPONENTS);
		addEnableComponentMenuItems(enableComponentMenu);
		int itemCount = enableComponentMenu.getItemCount();
		if (itemCount > 0) {
			// A single item goes straight into the popup instead of a one-entry submenu. Adding it
			// to the popup takes it out of the JMenu, which is then dropped. With no items,
			// nothing is added.
			if (itemCount == 1) {
				menu.add(enableComponentMenu.getItem(0));
			}
			else {
				menu.add(enableComponentMenu);
			}
		}
	}

	/**
	 * Adds menu items to <tt>enableComponentMenu</tt>.
	 * This method will add all applicable menu items to the menu.  By
	 * default, this method attempts to add the following menu items:
	 * <ul> 
	 * <li> 'enable component' if this instance supports disabling and is 
	 * currently 	disabled, and its parent component is enabled
	 * <li>'enable branch' if the current instance is disabled, its parent is
	 * enabled and it has disabled children,
	 * <li>'enable children' if this instance is enabled, but has disabled
	 * children 
	 * </ul>
	 * @param enableComponentMenu the menu to be updated
	 */
	protected void addEnableComponentMenuItems(JMenu enableComponentMenu) {
		JMenuItem item = null;
		if (
			(
				(component.isDeletable()) 
				|| (component instanceof LogicComponent))
			&& !component.isEnabled()
			&& component.hasEnabledParent()) {

			item = new JMenuItem(STR_ENABLE_COMPONENT);

			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					viewer.addUndoAction(enableComponentUI());
				}
			});
			enableComponentMenu.add(item);
			// Returning here skips only 'enable branch'. The 'enable children' block below needs
			// an enabled component, which this branch has already ruled out.
			if (!component.hasDisabledChildren()) {
				return;
			}
			item = new JMenuItem(STR_ENABLE_BRANCH);

			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					viewer.addUndoAction(enableBranchUI());
				}
			});
			enableComponentMenu.add(item);
		}
		if (component.isEnabled() && component.hasDisabledChildren()) {
			item = new JMenuItem(STR_ENABLE_CHILDREN);
			
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					viewer.addUndoAction(enableChildrenUI());
				}
			});
			enableComponentMenu.add(item);
		}	
	}
	
	/**
	 * Adds the 'disable component(s)' menu to the specified popup menu if 
	 * appropriate.
	 * This method shall add the menu as 
	 * described in {@link #addDisableComponentMenuItems(JMenu)}); for 
	 * efficiency purposes, if however the menu has only one item then the 
	 * menu-item will be added directly to the specified JPopupMenu.
	 * @param menu the menu to which the disable component menu is to be added
	 */
	protected void addDisableComponentMenu(JPopupMenu menu) {
		if (!canAddEnableDisableComponentMenu())
			return;
		
		JMenu disableComponentMenu = new JMenu(STR_DISABLE_COMPONENTS);
		addDisableComponentMenuItems(disableComponentMenu);
		int itemCount = disableComponentMenu.getItemCount();
		if (itemCount > 0) {
			if (itemCount == 1) {
				menu.add(disableComponentMenu.getItem(0));
			}
			else {
				menu.add(disableComponentMenu);
			}
		}
	}

	/**
	 * Adds menu items to <tt>disableComponentMenu</tt>.
	 * This method will add all applicable menu items to the menu.  By
	 * default, this method attempts to add the following menu items:
	 * <ul> 
	 * <li> 'disable component' if this component is enabled, supports disabling
	 * and has no enabled children 
	 * <li>'disable branch' if this component is enabled, supports disabling,
	 * and has enabled children,
	 * <li>'disable children' if this instance is enabled, and has enabled
	 * children,
	 * </ul>
	 * @param disableComponentMenu the menu to be updated.
	 */
	protected void addDisableComponentMenuItems(JMenu disableComponentMenu) {
		JMenuItem item = null;
		if (
			(
				(component.isDeletable())
				 || (component instanceof LogicComponent))
			&& component.isEnabled()
			&& component.hasEnabledParent()) {

			// 'disable component' and 'disable branch' exclude each other. 'disable children'
			// below can still appear next to 'disable branch'.
			if (!component.hasEnabledChildren()) {
				item = new JMenuItem(STR_DISABLE_COMPONENT);

				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						viewer.addUndoAction(disableComponentUI());
					}
				});
				disableComponentMenu.add(item);
			} else {
				item = new JMenuItem(STR_DISABLE_BRANCH);

				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						viewer.addUndoAction(disableBranchUI());
					}
				});
				disableComponentMenu.add(item);
			}

		}
		if (component.isEnabled() && component.hasEnabledChildren()) {
			item = new JMenuItem(STR_DISABLE_CHILDREN);

			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					viewer.addUndoAction(disableChildrenUI());
				}
			});
			disableComponentMenu.add(item);
		}	
	}

	
	/**
	 * Adds the standard menu items.
	 * This method will add all of the standard menu items to the specified 
	 * popup menu.  This method is generally called as part of the 
	 * implementation of {@link #popup(Component,MouseEvent)}.
	 * @param menu the menu to which menu items are to be added
	 */
	protected void addStandardMenu(JPopupMenu menu) {
		addEditMenu(menu);
		addDisableComponentMenu(menu);
		addEnableComponentMenu(menu);
	}

	/**
	 * Adds a new menu to <tt>menu</tt> for the 'edit' menu.
	 * This method shall add the menu as 
	 * described in {@link #addEditMenuItems(JMenu)}); for efficiency 
	 * purposes, if however the menu has only one item then the menu-item
	 * will be added directly to the specified JPopupMenu.
	 * @param menu the menu to which the 'edit' menu is to be added
	 */
	protected void addEditMenu(JPopupMenu menu) {
		JMenu editMenu = new JMenu(STR_EDIT);
		addEditMenuItems(editMenu);
		int itemCount = editMenu.getItemCount();
		if (itemCount > 0) {
			if (itemCount == 1) {
				menu.add(editMenu.getItem(0));
			}
			else {
				menu.add(editMenu);
			}
		}

	}

	/**
	 * Adds menu items to <tt>editMenu</tt>.
	 * This method will add all applicable menu items to the menu.  By
	 * default, this method attempts to add the following menu items:
	 * <ul> 
	 * <li>'copy' (component only) and 'copy branch' if this component has
	 * children, otherwise a single 'copy' item,
	 * <li>'cut' and 'delete' if this component's rule is modifiable and this
	 * component is deletable,
	 * <li>'delete children' if this component's rule is modifiable and this
	 * component has children
	 * </ul>
	 * @param editMenu the edit menu to be updated
	 */
	protected void addEditMenuItems(JMenu editMenu) {
		JMenuItem item = null;
		if (component.hasChildren()) {
			// The clone is taken when the menu is built and its children are removed. 'copy'
			// therefore places this childless snapshot on the clipboard, even if the component
			// changes before the click.
			final RuleComponent newComponent = (RuleComponent) component.clone();
			newComponent.removeChildren();
			item = new JMenuItem(STR_COPY);

			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RuleClipboardItem.setClipboard(newComponent);
				}
			});
			editMenu.add(item);
			item = new JMenuItem(STR_COPY_BRANCH);
		} else {
			item = new JMenuItem(STR_COPY_CTRL_C);
		}

		// This listener puts the component itself, with its children, on the clipboard at click
		// time. This covers 'copy branch' and the plain copy of a childless component.
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RuleClipboardItem.setClipboard(component);
			}
		});
		editMenu.add(item);
		// Cut and delete require a license that is not read-only, a rule that is not read-only,
		// and a modifiable rule. The copy items are offered regardless.
		if (!WizardLicense.isReadOnly()) {
			if (	!component.getRuleFragment().getRule().isReadOnly()
					&& component
						.getRuleFragment()
						.getRule()
						.isModifiable()) {
				if (component.isDeletable()) {
					item = new JMenuItem(STR_CUT);

					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The clipboard is set before delete() so it holds the component being
							// removed.
							RuleClipboardItem.setClipboard(component);

							viewer.addUndoAction(delete());
						}
					});
					editMenu.add(item);

					item = new JMenuItem(STR_DELETE);

					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							viewer.addUndoAction(delete());
						}
					});
					editMenu.add(item);
				}
				if (component.hasChildren()) {
					item = new JMenuItem(STR_DELETE_CHILDREN);	
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							viewer.addUndoAction(deleteChildren());
						}
					});
					editMenu.add(item);
				}
			}
		}
	}

	/**
	 * Finds the RuleComponentUI of this UI which <x,y> lies within.
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param g The graphics object, useful for sizing objects
	 * @return RuleComponentUI The found UI
	 */
	public RuleComponentUI find(int x, int y, Graphics g) {
		// isOutside gives a quick rejection before the exact box test.
		if (isOutside(x, y, g)) {
			return null;
		}
		// The own box is centred vertically on oy when the default offset is used. With oy 100 and
		// height 40, it covers y from 80 to 120 and x from ox to ox + width, both inclusive. Other
		// points inside the area are passed to the children through the drawer.
		if (x >= ox
			&& x <= ox + width
			&& y >= oy - getLeftVertOffset(g)
			&& y <= oy + height - getLeftVertOffset(g)) {
			return this;
		}
		// sub elements areas do not overlap
		return drawer.find(x, y, g);
	}

	/**
	 * Indicates whether this component is selected.
	 * @see wizard.rule.gui.Selectable#isSelected()
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * Indicates whether or not this RuleComponent instance is valid.
	 * This method returns the value obtained from
	 * {@link RuleComponent#isValid()} of the viewed component. 
	 * @return true if this instance is valid, false otherwise
	 */
	public boolean isValid() {
		return this.component.isValid();
	}

	/**
	 * Indicates whether or not this RuleComponent instance is enabled.
	 * This method returns the value obtained from
	 * {@link RuleComponent#isEnabled()} of the viewed component. 
	 * @return true if this instance is enabled, false otherwise
	 */
	public boolean isEnabled() {
		return this.component.isEnabled();
	}

	/**
	 * Indicates that this component has been selected.
	 * @see wizard.rule.gui.Selectable#setSelected(boolean)
	 */
	public void setSelected(boolean v) {
		selected = v;
	}

	/**
	 * Processes an event (e.g. a mouse button press or release).
	 * @param e The MouseEvent
	 */
	abstract void process(MouseEvent e);

	/**
	 * Called when the default action should be delivered.
	 * The "default action" varies from each viewer and style:
	 * <ul><li>(Standard Style - Design View) Left click on a RuleComponent UI
	 * component</ul>
	 * In the implementation of this method, the developer must determine which
	 * modifier is is pressed (via {@link java.awt.event.MouseEvent#isControlDown()
	 * e.isControlDown}) or {@link java.awt.event.MouseEvent#isShiftDown
	 * e.isShiftDown}, or none at all.
	 * @param e the event which generated this default action
	 */
	public void defaultAction(MouseEvent e) {
	}

	/**
	 * Draw the popup menu for this RuleComponentUI instance.
	 * Implementations should utilize the instance member {@link #menu}
	 * for this implementation, and call this method first when
	 * implementing their popups.
	 * @param invoker 	the component invoking the popup
	 * @param e 		an event initiating the Popup.
	 * @return false if a menu is already being displayed, true otherwise
	 */
	public boolean popup(Component invoker, MouseEvent e) {

		// Don't construct a new menu if one is already being displayed.
		if ((menu != null) && menu.isVisible()) {
			// Returning false leaves the displayed menu untouched, and overriding popups should
			// stop there. On true, menu holds a new empty popup for the caller to fill.
			return false;
		}

		menu = new JPopupMenu();
		return true;

	}

	/**
	 * Returns the default tool tip for this UI.
	 */
	public String getToolTip() {
		return defaultToolTip;
	}

	/**
	 * Gets the {@link wizard.node.NodeDictionary} instance of this object's
	 * viewer.
	 */
	public NodeDictionary getDictionary() {
		return viewer.getRuleFragment().getDictionary();
	}

	/**
	 * Gets the {@link wizard.rule.RuleComponent} instances toward which this
	 * object is viewing.
	 */
	public final RuleComponent getComponent() {
		return component;
	}

	/**
	 * Gets the parent viewer instance.
	 * @return the {@link FragmentViewer} instances which
	 * owns this instance
	 */
	public FragmentViewer getViewer() {
		return viewer;
	}

	/**
	 * Gets the parent viewer of this instance.
	 * @return the {@link wizard.rule.gui.RuleViewerUI} instances which owns
	 * this instance
	 */
	public RuleViewerUI getRuleViewerUI() {
		return viewer.getUI();
	}

	/**
	 * Sets the origin of this RuleComponent UI. This is the position of the
	 * upper node of the upper box.
	 * @param x The new x position
	 * @param y The new y position
	 */
	public void setOrigin(int x, int y) {
		ox = x;
		oy = y;
	}

	/**
	 * Returns the x origin of this RuleComponent
	 * @return the x origin of this RuleComponent
	 */
	public final int getX() {
		return ox;
	}

	/**
	 * Returns the y origin of this RuleComponent
	 * @return the y origin of this RuleComponent
	 */
	public final int getY() {
		return oy;
	}

	/**
	 * Determines if <x,y> lies outside this UI's area
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param g The graphics object; useful for measurement
	 * @return boolean Compute if this stateObj <x,y> coordinate is out of
	 * drawing area
	 */
	abstract boolean isOutside(int x, int y, Graphics g);

	/**
	 * Returns the UI element that parents this element.
	 * @return RuleComponentUI
	 */
	public RuleComponentUI getParentUI() {
		// Unlike the parent field, this asks the component for its current parent. A missing
		// parent, or a parent without a UI, gives null.
		if (this.component != null) {
			RuleComponent parent = component.getParent();
			if (parent != null) {
				return parent.getUI();
			}
		}
		return null;
	}

	/**
	 * Set this UI element's Dimension.
	 * @param d the new dimension
	 */
	public final void setUIDimension(Dimension d) {
		uiDimension = d;
	}

	/**
	 * Returns Dimension.
	 * @return Dimension
	 */
	public final Dimension getUIDimension() {
		return uiDimension;
	}

	public int getDistanceFromTop(Graphics g) {
		return 0;
	}

	public int getDistanceFromLeft(Graphics g) {
		return 0;
	}

	/**
	 * The connector offsets default to the centre using integer division, so width 75 gives 37.
	 */
	public int getUpperHorzOffset(Graphics g) {
		return width / 2;
	}

	public int getLowerHorzOffset(Graphics g) {
		return width / 2;
	}

	public int getLeftVertOffset(Graphics g) {
		return height / 2;
	}

	public int getRightVertOffset(Graphics g) {
		return height / 2;
	}

	public int getBottomX(Graphics g) {
		return ox + width / 2;
	}

	/**
	 * With oy 100, height 40 and a top height of 15, this gives 125. A top height of 30 is capped
	 * at height / 2 = 20, which gives 120.
	 */
	public int getBottomY(Graphics g) {
		return oy + height - Math.min(height / 2, PlainBox.getTopHeight(g));
	}

	/**
	 * This is the last pixel column inside the box: ox 10 and width 50 give 59.
	 */
	public int getRightX(Graphics g) {
		return ox + width - 1;
	}

	public int getRightY(Graphics g) {
		return oy;
	}

	/**
	 * Indicates whether or not this RuleComponentUI instance is visible.
	 * All RuleComponentUI instances shall be visible with the exception
	 * of LogicComponentUI instances associated with a BasicBox which
	 * supports multiple components.
	 * Only the <em>master</em> LogicComponentUI shall be drawn.
	 * @return true if this stateObj is visible, false otherwise
	 */
	public boolean isVisible() {
		return true;
	}
	
	
	/**
	 * By default only custom components can be pasted, and only when their code reports that it
	 * applies to this component. Anything else is refused.
	 */
	protected boolean canAcceptPaste(RuleComponent newComp) {
		if (newComp instanceof CustomComponent) {
			CustomComponent comp = (CustomComponent) newComp;
			CustomComponentCode code = comp.getCode();
			return code.appliesTo(this.component);
		}
		return false;
	}
	
	/**
	 * null means this UI offers no paste action by default.
	 */
	public ActionListener getPasteActionListener() {
		return null;
	}
	
	/**
	 * The same Rectangle object is overwritten and returned on every call, so callers that keep it
	 * must copy it. It covers the same area as the box test in find.
	 */
	public Rectangle getBoundingRectangle(Graphics g) {
		boundingRectangle.width = width;
		boundingRectangle.height = height;
		
		boundingRectangle.x = getX();
		boundingRectangle.y = getY() - getLeftVertOffset(g);
		return boundingRectangle;
	}

	/**
	 * Returns the next RuleComponentUI when drawn.
	 * @return the next RuleComponentUI when drawn.
	 */
	public RuleComponentUI getNextUI() {
		return nextUI;
	}

	/**
	 * Sets the next RuleComponentUI when drawn.
	 * @param next the next RuleComponentUI when drawn
	 */
	public void setNextUI(RuleComponentUI next) {
		this.nextUI = next;
	}
	
	/**
	 * Returns the previous RuleComponentUI when drawn.
	 * @return the previous RuleComponentUI when drawn.
	 */
	public RuleComponentUI getPreviousUI() {
		return previousUI;
	}

	/**
	 * Sets the previous RuleComponentUI when drawn.
	 * @param previous the previous RuleComponentUI when drawn
	 */
	public void setPreviousUI(RuleComponentUI previous) {
		this.previousUI = previous;
	}
}
