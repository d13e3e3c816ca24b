package wizard.rule.gui;

import com.parasoft.gui.PopupUtil;
import com.parasoft.gui.ResultWindow;
import com.parasoft.util.BoundedStack;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.JViewport;

import wizard.WizardConstants;
import wizard.node.AnyNode;
import wizard.node.NodeDictionary;
import wizard.node.Selection;
import wizard.rule.NodeComponent;
import wizard.rule.RuleClipboardItem;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.RuleStatusChecker;
import wizard.rule.RuleTraversal;
import wizard.rule.UndoAction;

/**
 * This FragmentViewer serves as the scrollable container in which a
 * RuleFragment is painted by its look and feel.
 */
public abstract class FragmentViewer extends JComponent {
	protected static final String STR_UNDO = WizardConstants.get("undo");
	protected static final String STR_PASTE_HEAD = WizardConstants.get("paste.new.head.node");

	/**
	 * Boolean that determines if this viewer supports collectors.
	 */
	protected boolean supportsCollectors = true;

	/**
	 * Boolean that determines if this viewer supports custom components.
	 */
	protected boolean supportsCustomComponents = true;

	/**
	 * Boolean that determines if this viewer supports assertions.
	 */
	protected boolean supportsAssertions = true;

	/**
	 * @see #supportsAssertions
	 */
	protected boolean supportsOutputs = true;
	
	/**
	 * @see #supportsAssertions
	 */
	protected boolean supportsMethods = true;	

	/**
	 * @see #supportsAssertions
	 */
	protected boolean supportsDataFlow = false;	
	
	/**
	 * The RuleFragment for this viewer.
	 */
	protected RuleFragment fragment;

	/**
	 * Scrollable component that holds this viewer.
	 */
	protected FragmentScroller scroller = null;

	/**
	 * Background of this viewer.
	 */
	protected Color backgroundColor;

	/**
	 * LookAndFeel used to paint this viewer.
	 */
	protected RuleViewerUI lookAndFeel;

	/**
	 * Reference to the container for this viewer, told to update its title
	 * when the fragment has changed. May be null.
	 */
	protected ResultWindow window;

	/**
	 * Keeps track of the undo actions for this fragment.
	 */
	protected BoundedStack undoActions;

	/**
	 * Max undo items for this fragment.
	 */
	protected static int INITIAL_UNDO_MAX = 100;

	/**
	 * Applications's system clipboard.
	 */
	protected Clipboard clipboard;

	/**
	 * Vector of RuleChangedListener objects, informed whenever the rule
	 * changes.
	 */
	protected Vector ruleChangedListeners = new Vector();

	/**
	 * Added padding for painting rules to separate them from the scroll bars in
	 * the FragmentScroller.
	 */
	public static final int BORDER = 5;

	/**
	 * Simple handler which handles scrolling to a specific
	 * RuleComponentUI.
	 */
	private ComponentScroller componentScroller;

	/**
	 * The sorter used for this fragment viewer window.
	 * 
	 */
	protected FragmentSorter sorter;

	/**
	 * Flag that says whether rule will need to be resized the next time the
	 * contents are asked for. This lets us keep from having to rebuild the
	 * contents again and again.
	 */
	protected boolean needsToBeResized = true;

	/**
	 * Rule status checker.
	 * 
	 */
	protected RuleStatusChecker statusChecker;

	/**
	 * Default ctor.
	 * 
	 */
	public FragmentViewer() {
		scroller = new FragmentScroller(this);
		componentScroller = new ComponentScroller(scroller);
		fragment = null;
		backgroundColor = scroller.getViewport().getBackground();
		requestFocus();
		undoActions = new BoundedStack(INITIAL_UNDO_MAX);
		addMouseListener(new RuleListener());
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		sorter = new FragmentSorter(this);
	}

	/**
	 * Constructor with look and feel.
	 * 
	 * @param ui
	 */
	public FragmentViewer(RuleViewerUI ui) {
		this();
		lookAndFeel = ui;
	}

	/**
	 * Sets the look and feel for this viewer.
	 * 
	 * @param ui
	 */
	public void setLookAndFeel(RuleViewerUI ui) {
		lookAndFeel = ui;
	}

	/**
	 * Accessor
	 * 
	 * @return RuleFragment represented by this viewer
	 */
	public RuleFragment getRuleFragment() {
		return fragment;
	}

	/**
	 * Accessor
	 * 
	 * @return Dimension object representing the RuleViewer port size.
	 */
	public Dimension getViewportSize() {
		if (scroller != null) {
			JViewport view = scroller.getViewport();
			return new Dimension(view.getWidth(), view.getHeight());
		}
		return new Dimension(0, 0);
	}

	/**
	 * Accessor
	 * 
	 * @return Color object representing the background color of this
	 *         ViewControl
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Call when the structure of this fragment's RuleFragment has changed.
	 */
	public void ruleFragmentChanged() {
		needsToBeResized = true;
		sorter.setExpired(true);
		// update the title of the window given the save action
		markRuleDirty();
		// inform any rule-changed listeners that there was a change
		Iterator iter = ruleChangedListeners.iterator();
		while (iter.hasNext()) {
			RuleChangedListener listener = (RuleChangedListener) iter.next();
			listener.ruleChanged();
		}
		// update the status of the rule
		if (statusChecker != null) {
			statusChecker.updateRuleStatus(this);
		}
		// update/repaint rule
		refreshViewer();
	}

	/**
	 * Accessor
	 * 
	 * @return a reference to the RuleViewerUI associated with this
	 *         FragmentViewer
	 */
	public RuleViewerUI getUI() {
		return lookAndFeel;
	}

	/**
	 * Gets the ruleComponent ui from the provided component.
	 * 
	 * @param c RuleComponent object whose UI we're returning
	 * 
	 * @return (RuleComponentUI) represents the user interface that corresponds
	 *         to the RuleComponent
	 */
	public RuleComponentUI getUI(RuleComponent c) {
		return lookAndFeel.getUI(c);
	}

	/**
	 * Returns the component for this model.
	 * 
	 * @return JComponent for the model
	 */
	public JComponent getComponent() {
		return scroller;
	}

	/**
	 * Accessor
	 * 
	 * @return RuleViewerUI object that represents the LookAndFeel of this
	 *         FragmentViewer
	 */
	public RuleViewerUI getLookAndFeel() {
		return lookAndFeel;
	}

	/**
	 * Updates the tool tip for the ruleComponent at the given point, if any.
	 * 
	 * @param x
	 * @param y
	 * 
	 * @return (boolean) true if graphics are available, otherwise false
	 */
	public boolean contains(int x, int y) {
		Graphics g = getGraphics();
		if (g != null) {
			RuleComponentUI ui = lookAndFeel.find(x, y, g);
			if (ui != null) {
				setToolTipText(ui.getToolTip());
				return true;
			}
			setToolTipText(null);
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		if (fragment == null)
			return new Dimension(0, 0); // special case if no fragment
		if (needsToBeResized == true) {
			Graphics g = getGraphics();
			if (g != null) {
				lookAndFeel.resetSize(g);
				needsToBeResized = false;
				g.dispose();
			}
		}
		Dimension size = lookAndFeel.getSize();
		return new Dimension(size.width + 1, size.height);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/**
	 * Returns a maximum size of 32767x32767.
	 * 
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		return new Dimension(32767, 32767);
	}

	/**
	 * Updates the underlying scroller. Used by UI objects which change size.
	 */
	public void invalidateScroller() {
		scroller.invalidate();
	}

	/**
	 * Paints the scroller and FragmentViewer.
	 */
	public final void repaintScroller() {
		scroller.repaint();
	}

	/**
	 * Invalidates the viewer, forcing the underlying scroller to update
	 * sizes, scroll bars, etc.
	 */
	public void refreshViewer() {
		invalidate();
		scroller.validate();
		scroller.repaint();
	}

	/**
	 * Invalidates the viewer and totally rebuilds the contents such that the
	 * underlying scroller can update sizes, scroll bars, etc.
	 * 
	 * @param resizeIt boolean flag to rebuild the contents
	 */
	public void refreshViewer(boolean resizeIt) {
		needsToBeResized = true;
		refreshViewer();
	}

	/**
	 * Allows the UI to paint itself.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		if (fragment != null) {
			lookAndFeel.paint(g);
		}
		super.paint(g);
	}

	/**
	 * Retrieves the dictionary from the rule fragment.
	 * 
	 * @return NodeDictionary
	 */
	public NodeDictionary getDictionary() {
		return fragment.getDictionary();
	}

	/**
	 * Inform the manager that an undo action has been performed (and flush that
	 * action off the queue).
	 */
	protected void undoHasFired() {
		undoActions.pop();
	}

	/**
	 * Adds the specified UndoAction to this manager.
	 * 
	 * @param undo
	 */
	public void addUndoAction(UndoAction undo) {
		undoActions.push(undo);
	}

	/**
	 * Peek at the next item on the undo stack.
	 * 
	 * @return UndoAction or null if empty
	 */
	protected UndoAction peekNextUndo() {
		try {
			return (UndoAction) undoActions.peek();
		} catch (EmptyStackException e) {
			return null;
		}
	}

	/**
	 * Fires the next undo action, if any.
	 */
	protected void undoAction() {
		UndoAction undo = peekNextUndo();
		if (undo != null) {
			undo.fire();
			undoHasFired();
			ruleFragmentChanged();
		}
	}

	/**
	 * Reset the max number of undo actions.
	 * 
	 * @param max
	 */
	public void resetMaxUndoActions(int max) {
		undoActions.resetMaxElements(max);
	}

	/**
	 * Sets the result window.
	 * 
	 * @param w ResultWindow
	 */
	public void setResultWindow(ResultWindow w) {
		window = w;
	}

	/**
	 * Gets the result window.
	 * 
	 * @return ResultWindow object
	 */
	public ResultWindow getResultWindow() {
		return window;
	}

	/**
	 * Tell the window (if any) and tell each RuleComponent that their
	 * structure has changed.
	 */
	public void markRuleDirty() {
		if (window != null)
			window.updateTitle();
		if (fragment != null) {
			// for now: tell all the components that they may have
			// changed
			fragment.setDirty();
			fragment.accept(new RuleTraversal() {
				protected boolean action(RuleComponent c) {
					c._setDirty();
					return true;
				}
			});
		}
	}

	/**
	 * Allow the UI to handle mouse selection.
	 *  
	 */
	private class RuleListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupWasTriggered = true;
			}
		}

		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupWasTriggered = true;
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupWasTriggered = true;
			}
			if (popupWasTriggered) {
				initPopup(e);
			} else {
				doProcess(e);
			}
			popupWasTriggered = false;
			requestFocus(); // grab focus to allow cut/paste
		}
	}

	/**
	 * Set when a popup trigger was seen during the current mouse gesture.
	 */
	protected boolean popupWasTriggered = false;

	/**
	 * Initializes the rule popup menu.
	 * 
	 * @param e
	 */
	public void initPopup(MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		doPopup(e, menu);
	}

	/**
	 * Allow the UI to process the mouse event (like selection action).
	 * 
	 * @param e
	 */
	protected void doProcess(MouseEvent e) {
		Graphics g = getGraphics();
		if (g != null) {
			lookAndFeel.process(e, g);
		}
	}

	/**
	 * Turns on focus management to allow this viewer to handle focus calls.
	 * <P>
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Component#isManagingFocus()
	 */
	public boolean isManagingFocus() {
		return true;
	}

	/**
	 * Provides the popup menu for the viewer.
	 * 
	 * @param e
	 * @param menu
	 */
	protected void doPopup(MouseEvent e, JPopupMenu menu) {
		Graphics g = getGraphics();
		int initCount = menu.getComponentCount();
		JMenuItem undoItem = null;
		JMenuItem pasteItem = null;
		if (g != null && !lookAndFeel.popup(e, g)) {
			if (undoActions.size() > 0) {
				undoItem = new JMenuItem(STR_UNDO);
				undoItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						FragmentViewer.this.undoAction();
					}
				});
				if (peekNextUndo() != null)
					menu.add(undoItem);
			}
			if (RuleFragment.isModifiable(fragment)) {
				RuleComponent copiedHead = null;
				RuleClipboardItem clip = RuleClipboard.getCopy();
				if (clip != null) {
					copiedHead = clip.getComponent(fragment, null);
				}
				if (!(copiedHead instanceof NodeComponent))
					copiedHead = null;
				if (copiedHead != null) {
					NodeComponent oldTopper = fragment.getHead();
					final NodeComponent finalCopied = (NodeComponent) copiedHead;
					pasteItem = new JMenuItem(STR_PASTE_HEAD);
					if (finalCopied != null) {
						boolean itemIsEnabled = false;
						Vector types = finalCopied.getTypes();
						Iterator iter = types.iterator();
						while (iter.hasNext()) {
							AnyNode an = (AnyNode) iter.next();
							if (!an.allowAsHeadNode()) {
								itemIsEnabled = false;
								break;
							} else
								itemIsEnabled = true;
						}
						pasteItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// replace the current head (if any) with this
								finalCopied.setParent(null);
								finalCopied.setProperty(null);
								finalCopied.setUI(null);
								FragmentViewer.this.getUI(finalCopied);
								FragmentViewer.this.fragment.setHead(finalCopied);
								if (oldTopper != null) {
									FragmentViewer.this.addUndoAction(new UndoAction() {
										public void fire() {
											if (oldTopper != null)
												oldTopper.setRuleFragment(FragmentViewer.this.fragment);
											FragmentViewer.this.fragment.setHead(oldTopper);
										}
									});
								}
								FragmentViewer.this.ruleFragmentChanged();
							}
						});
						menu.add(pasteItem);
						pasteItem.setEnabled(itemIsEnabled);
					}
				}
			}
			if (initCount > 0 && menu.getComponentCount() > initCount) {
				menu.add(new JSeparator());
			}
			if (undoItem != null) {
				menu.add(undoItem);
			}
			if (pasteItem != null) {
				menu.add(pasteItem);
			}
			if (menu.getComponentCount() > 0) {
				PopupUtil.show(menu, this, e.getX(), e.getY());
			}
		}
	}

	/**
	 * Utility method to retrieve the current clipboard text.
	 * 
	 * @return the current clipboard text (if any)
	 */
	public String getClipboardText() {
		String text = null;
		try {
			Transferable contents = clipboard.getContents(this);
			if (contents == null)
				return null;
			Object obj = contents.getTransferData(DataFlavor.stringFlavor);
			if (obj == null)
				return null;
			text = obj.toString();
			if (text != null && text.length() == 0) {
				text = null; // be nice
			}
		} catch (UnsupportedFlavorException e) {
		} catch (IOException e) {
		} catch (IllegalStateException e) {
		}
		return text;
	}

	/**
	 * Returns the full path to the directory displayed by the rule.
	 * 
	 * @return (String)
	 */
	public abstract String getCurrentRuleDirectory();

	/**
	 * Returns the target language for the rule.
	 * 
	 * @return (wizard.node.Selection) object described what kind of rule this is
	 */
	public abstract Selection getTargetLanguage();
	
	/**
	 * Hook for subclasses that support auto creator text; does nothing here.
	 * 
	 * @param text the auto creator text
	 */
	public void setAutoCreatorText(String text)
	{
	}
	
	/**
	 * Adds a listener that provides updates when the rule changes.
	 * 
	 * @param listener the listener interested in knowing when the rule changes
	 */
	public void addRuleChangedListener(RuleChangedListener listener) {
		ruleChangedListeners.add(listener);
	}
	
	/**
	 * Force the enclosing window to be closed (if necessary in this subclass).
	 * 
	 * @param message a message to prompt the user of the rule's status
	 */
	public void forceClose(String message) {
	}

	/**
	 * Scrolls to the top of the viewer.
	 */
	public void scrollToTop() {
		JScrollBar vBar = scroller.getVerticalScrollBar();
		vBar.setValue(0);
	}
	
	/**
	 * Scrolls to the left side of the viewer (0).
	 */
	public void scrollToLeft() {
		JScrollBar hBar = scroller.getHorizontalScrollBar();
		hBar.setValue(0);		
	}
	
	/**
	 * Scrolls to the bottom of the viewer.
	 */
	public void scrollToBottom() {
		JScrollBar vBar = scroller.getVerticalScrollBar();
		vBar.setValue(vBar.getMaximum());
	}

	/**
	 * Scrolls to the right side of the viewer (maximum).
	 */
	public void scrollToRight() {
		JScrollBar hBar = scroller.getHorizontalScrollBar();
		hBar.setValue(hBar.getMaximum());
	}
	
	/**
	 * Returns true if the requested ruleComponent ui is currently in the
	 * scroller view.
	 * 
	 * @param ui the rule component to check
	 * 
	 * @return true or false
	 */
	public boolean isComponentInView(RuleComponentUI ui) {
		if (ui == null)
			return false;
		return componentScroller.isComponentInView(ui);
	}

	/**
	 * Scrolls the viewer to the specified component.
	 * 
	 * @param ui the rule component ui to scroll to
	 * @param refresh boolean flag to refresh (revalidate scrollbars, sizes) if true
	 */
	public void scrollToComponent(RuleComponentUI ui, boolean refresh) {
		if (ui == null)
			return;
		componentScroller.scrollToComponent(ui);
		if (refresh)
			refreshViewer();
	}

	/**
	 * Scrolls the viewer immediately so that the specified component shows up
	 * at the top.
	 * 
	 * @param ui the rule component ui to scroll to
	 * @param refresh refresh (revalidate scrollbars, sizes) if true
	 */
	public void scrollComponentToTop(RuleComponentUI ui, boolean refresh) {
		if (ui == null)
			return;
		componentScroller.scrollComponentToTop(ui);
		if (refresh)
			refreshViewer();
	}

	/**
	 * Gets the list of selected RuleComponentUIs.
	 * 
	 * @return a Vector of RuleComponentUI objects
	 */
	public Vector getCurrentSelections() {
		if (lookAndFeel != null)
			return lookAndFeel.getCurrentSelections();
		else
			return new Vector();
	}

	/**
	 * Adds the requested ruleComponentUI to the list of selections. If
	 * scrollToComponent is true, the viewer scrolls to the indicated
	 * component.
	 * 
	 * @param ui RuleComponentUI to add to the current selections
	 * @param scrollToComponent boolean flag that denotes whether the viewer
	 *  needs to scroll to show this component
	 */
	public void addCurrentSelection(RuleComponentUI ui, boolean scrollToComponent) {
		if (lookAndFeel != null)
			lookAndFeel.addCurrentSelection(ui, scrollToComponent);
	}

	/**
	 * Clears all current selections.
	 * 
	 */
	public void clearCurrentSelections() {
		if (lookAndFeel != null)
			lookAndFeel.clearCurrentSelections();
	}

	/**
	 * Returns a Rectangle representing the viewable region of the underlying
	 * JScrollPane.
	 * 
	 * @return a Rectangle representing the viewable region of the underlying
	 *  JScrollPane
	 */
	public Rectangle getViewPortRect() {
		return scroller.getViewport().getViewRect();
	}

	/**
	 * Returns true if this RuleViewer has a set needsToBeResized flag.
	 * 
	 * @return true if this RuleViewer has a set needsToBeResized flag, or false
	 *  otherwise
	 */
	public boolean getNeedsToBeResized() {
		return needsToBeResized;
	}

	/**
	 * Do not use this method unless you are intimately familiar with how the
	 * FragmentViewer works.
	 * 
	 */
	public void setNeedsToBeResized() {
		needsToBeResized = true;
	}

	/**
	 * Sets the rule fragment for this viewer.
	 * 
	 * @param f RuleFragment to set.
	 */
	public void setRuleFragment(RuleFragment f) {
		fragment = f;
		needsToBeResized = true;
		addKeyMappings();
		undoActions.removeAllElements();
		if (fragment != null && fragment.getHead() != null) {
			lookAndFeel.getUI(fragment.getHead());
		}
		if (statusChecker != null)
			statusChecker.updateRuleStatus(this);
	}

	/**
	 * Overridable method to add any additional key mappings for an
	 * implementation.
	 * 
	 */
	protected void addKeyMappings() {
	}

	/**
	 * Runs the rule fragment sorter.
	 * 
	 */
	public void runSorter() {
		sorter.run();
	}
}
