/*
 * A fragment viewer that binds keys to selection moves, the clipboard and edits, and exposes the
 * dictionary manager's target language and complexity. Tab, Shift-Tab, Home, End and Ctrl-C are
 * always bound. Ctrl-Z, Ctrl-X, Delete, Ctrl-V and Enter are bound only if the fragment is
 * modifiable when addKeyMappings first runs. The bindings are installed once and never rebuilt, so
 * a later change in modifiability does not change them. Most actions act only when exactly one
 * component is selected.
 */
package wizard.rule.gui;

import com.parasoft.util.ParaSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import wizard.node.DictionaryManager;
import wizard.node.Selection;
import wizard.rule.NodeComponent;
import wizard.rule.RuleClipboardItem;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.RuleStatusChecker;

public class RuleViewer extends FragmentViewer
{
    private static final String NL_INSTALL_ROOT = "install.root";
    private static final String NL_TAB_KEY = "tabKey";
    private static final String NL_SHIFT_TAB_KEY = "shiftTabKey";
    private static final String NL_CTRL_Z = "ctrlZ";
    private static final String NL_CTRL_C = "ctrlC";
    private static final String NL_CTRL_X = "ctrlX";
    private static final String NL_CTRL_V = "ctrlV";
    private static final String NL_ENTER = "enter";
    private static final String NL_DELETE = "delete";
    private static final String NL_HOME = "home";
    private static final String NL_END = "end";

    /**
     * Source of the target language and complexity reported below.
     */
    protected DictionaryManager dManager;

    public RuleViewer(DictionaryManager manager,
		      RuleViewerUI lookAndFeel)
    {
	// Builds a viewer with no status checker.
	this(manager, lookAndFeel, null);
    }

    public RuleViewer(DictionaryManager manager,
		      RuleViewerUI feel,
		      RuleStatusChecker statusChecker)
    {
	super(feel);
	// statusChecker is inherited from FragmentViewer and is set after super returns.
	this.statusChecker = statusChecker;
	dManager = manager;
    }

    private boolean addedKeyMappings = false;

    protected void addKeyMappings()
    {
	// Repeated calls are no-ops, so the maps are never filled twice.
	if (addedKeyMappings)
	    return;

	InputMap im = getInputMap();
	ActionMap am = getActionMap();

	// ctrl-c
	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
	       NL_CTRL_C);
	am.put(NL_CTRL_C,
	    new AbstractAction(NL_CTRL_C)
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    Vector s = getCurrentSelections();
		    // Copy works only on a single selection; with none or several selected, nothing
		    // happens.
		    if (s.size() == 1)
		    {
			RuleComponentUI currentSelection =
			    (RuleComponentUI)s.elementAt(0);
			RuleClipboardItem.setClipboard(
			    currentSelection.getComponent());
		    }
		}
	    }
	);

	// tab key
	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), NL_TAB_KEY);
	am.put(NL_TAB_KEY,
	    new AbstractAction(NL_TAB_KEY)
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    Vector s = getCurrentSelections();
		    // With nothing selected, Tab starts at the fragment head; an empty fragment with no
		    // head leaves the selection empty.
		    if (s.size() == 0)
		    {
			NodeComponent head =
			    fragment.getHead();
			if (head != null)
			{
			RuleComponentUI hui = head.getUI();

			    // start selection
			    clearCurrentSelections();
			    addCurrentSelection(hui, true);
			}
		    }
		    else if (s.size() == 1)
		    {
			// get next UI
			RuleComponentUI currentSelection =
			    (RuleComponentUI)s.elementAt(0);

			// need to sort children, get to them or we will
			// be sorting later
			sorter.run();

			RuleComponentUI next =
			    currentSelection.getNextUI();
			// Invisible components are skipped; if nothing visible follows, the current selection
			// stays as it is.
			while (next != null)
			{
			    if (next.isVisible())
				break;
			    next = next.getNextUI();
			}
			if (next != null)
			{
			    clearCurrentSelections();
			    addCurrentSelection(next, true);
			}
		    }
		}
	    }
	);

	// shift tab key
	im.put(
	    KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
	       NL_SHIFT_TAB_KEY);
	am.put(NL_SHIFT_TAB_KEY,
	    new AbstractAction(NL_SHIFT_TAB_KEY)
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    Vector v = getCurrentSelections();
		    // Unlike Tab, Shift-Tab cannot start a selection.
		    if (v.size() == 0)
		    {
			// do nothing
		    }
		    else if (v.size() == 1)
		    {
			// get previous UI
			RuleComponentUI currentSelection =
			    (RuleComponentUI)v.elementAt(0);

			// need to sort children, get to them or we will
			// be sorting later
			sorter.run();

			RuleComponentUI previous =
			    currentSelection.getPreviousUI();

			while (previous != null)
			{
			    if (previous.isVisible())
				break;
			    previous = previous.getPreviousUI();
			}
			if (previous != null)
			{
			    clearCurrentSelections();
			    addCurrentSelection(previous, true);
			}
		    }
		}
	    }
	);

	// home key
	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), NL_HOME);
	am.put(NL_HOME,
	    new AbstractAction(NL_HOME)
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    // Scrolling to the top-left happens even when the fragment has no head to select.
		    scrollToTop();
		    scrollToLeft();
		    NodeComponent head = fragment.getHead();
		    if (head != null)
		    {
			clearCurrentSelections();
			addCurrentSelection(head.getUI(), true);
		    }
		}
	    }
	);

	// end key
	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), NL_END);
	am.put(NL_END,
	    new AbstractAction(NL_END)
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    // Selects whatever TabTraversal returns as the component before the head; this does
		    // nothing when there is no head or that call returns null.
		    RuleComponent comp = fragment.getHead() == null ? null :
			TabTraversal.getPreviousComponent(fragment.getHead());
		    if (comp != null)
		    {
			clearCurrentSelections();
			addCurrentSelection(comp.getUI(), true);
		    }
		}
	    }
	);

	// Modifiability is checked only here, so editing keys stay unbound for a fragment that becomes
	// modifiable later.
	if (RuleFragment.isModifiable(fragment))
	{
	    // ctrl-z
	    im.put(
		KeyStroke.getKeyStroke(
		    KeyEvent.VK_Z, InputEvent.CTRL_MASK), NL_CTRL_Z);
	    am.put(NL_CTRL_Z,
		new AbstractAction(NL_CTRL_Z)
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			undoAction();
		    }
		}
	    );

	    // ctrl-x
	    im.put(
		KeyStroke.getKeyStroke(
		    KeyEvent.VK_X, InputEvent.CTRL_MASK), NL_CTRL_X);
	    am.put(NL_CTRL_X,
		new AbstractAction(NL_CTRL_X)
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			Vector v = getCurrentSelections();
			if (v.size() == 1)
			{
			    RuleComponentUI currentSelection =
				(RuleComponentUI)v.elementAt(0);
			    if (currentSelection != null)
			    {
				RuleComponent comp =
				    currentSelection.getComponent();
				// Cut needs a deletable component in a modifiable rule; the deletion is recorded
				// for undo before the component goes to the clipboard.
				if (comp.isDeletable() &&
				    comp.getRuleFragment().
					getRule().isModifiable())
				{
				    addUndoAction(currentSelection.delete());
				    RuleClipboardItem.setClipboard(
					currentSelection.getComponent());
				}
			    }
			}
		    }
		}
	    );

	    // delete
	    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), NL_DELETE);
	    am.put(NL_DELETE,
		new AbstractAction(NL_DELETE)
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			Vector v = getCurrentSelections();
			if (v.size() == 1)
			{
			    // delete current component and all descendants
			    RuleComponentUI currentSelection =
				(RuleComponentUI)v.elementAt(0);
			    RuleComponent comp =
				currentSelection.getComponent();
			    // A deletable component is removed whole; a non-deletable BasicLogicUI loses only
			    // its children, and any other non-deletable selection is ignored.
			    if (comp.getRuleFragment().
				    getRule().isModifiable())
			    {
				if (comp.isDeletable())
				    addUndoAction(currentSelection.delete());
				else if (currentSelection
				    instanceof BasicLogicUI)
				{
				    // delete all descendants
				    addUndoAction(currentSelection.deleteChildren());
				}
			    }
			}
		    }
		}
	    );

	    // ctrl-v
	    im.put(
		KeyStroke.getKeyStroke(
		    KeyEvent.VK_V, InputEvent.CTRL_MASK), NL_CTRL_V);
	    am.put(NL_CTRL_V,
		new AbstractAction(NL_CTRL_V)
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			Vector v = getCurrentSelections();
			if (v.size() == 1)
			{
			    RuleComponentUI currentSelection =
				(RuleComponentUI)v.elementAt(0);
			    ActionListener pasteAction =
				currentSelection.getPasteActionListener();
			    // Paste is handled by the selection itself; a null listener means this selection
			    // takes no paste.
			    if (pasteAction != null)
				pasteAction.actionPerformed(ae);
			}
		    }
		}
	    );

	    // enter
	    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), NL_ENTER);
	    am.put(NL_ENTER,
		new AbstractAction(NL_ENTER)
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			Vector v = getCurrentSelections();
			if (v.size() == 1)
			{
			    RuleComponentUI currentSelection =
				(RuleComponentUI)v.elementAt(0);
			    if (currentSelection != null)
				currentSelection.defaultAction(null);
			}
		    }
		}
	    );
	}

	addedKeyMappings = true;
    }

    public DictionaryManager getManager()
    {
	return dManager;
    }

    public Selection getTargetLanguage()
    {
	return dManager.getTargetLanguage();
    }

    public int getTargetComplexity()
    {
	return dManager.getTargetComplexity();
    }

    public String getCurrentRuleDirectory()
    {
	 // The rule directory comes from a system property, not from the dictionary manager.
	 return ParaSystem.getProperty(NL_INSTALL_ROOT);
    }
}
