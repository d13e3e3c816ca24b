package wizard.rule.gui;

import wizard.rule.RuleComponent;
import wizard.rule.RuleTraversal;

/**
 * The <code>TabTraversal</code> class provides
 * an implementation of <code>wizard.rule.RuleTraversal</code>
 * that can be used to find the next or previous visible rule component
 * relative to a specified component.
 */
public final class TabTraversal extends RuleTraversal {
	
	private RuleComponent finalComponent;
	
	private RuleComponent startingComponent;
	
	private RuleComponent mostRecent;
	
	private boolean traverseForward;
	
	private boolean foundCurrent;
	
	/**
	 * @param start A <code>RuleComponent</code> instance
	 * indicating where in the rule to start the traversal.
	 */
	public TabTraversal(RuleComponent start) {
		startingComponent = start;
		finalComponent = null;
		traverseForward = true;
		foundCurrent = false;
	}

	/**
	 * Obtain the next visible component in the rule, wrapping
	 * around to the head when there is none.
	 */	
	public static RuleComponent getNextComponent(RuleComponent current) {
		// Wraps to the head when the start is the last visible component or is not visible itself.
		// The head is returned even if its own UI is hidden.
		TabTraversal traversal = new TabTraversal(current);
		RuleComponent head = current.getRuleFragment().getHead();
		head.accept(traversal);
		RuleComponent next = traversal.getFinalComponent();
		
		if (next == null) {
			next = current.getRuleFragment().getHead();
			
			// if still null,  then there are no more eligible components
			if (next == null)
				return null;
		}
		
		return next;
	}
	
	/**
	 * Obtain the previous visible component in the rule, wrapping
	 * around to the last one when there is none.
	 */	
	public static RuleComponent getPreviousComponent(RuleComponent current) {
		TabTraversal traversal = new TabTraversal(current);
		traversal.setTraverseForward(false);
		RuleComponent head = current.getRuleFragment().getHead();
		head.accept(traversal);
		RuleComponent previous = traversal.getFinalComponent();
		
		// Reached when the start is the head or not visible. The walk then ran to the end, so
		// mostRecent is the last visible component.
		if (previous == null) {
			previous = traversal.getMostRecent();
			
			// if still null,  then there are no more eligible components
			if (previous == null)
				return null;
		}

		return previous;
	}

	@Override
	protected boolean action(RuleComponent c) {
		if (traverseForward)
			return traverseForward(c);
		else
			return traverseBackward(c);
	}
	
	/**
	 * Visible components before the start are passed over. The first visible one after it becomes
	 * the result, and false is returned only then.
	 */
	private boolean traverseForward(RuleComponent c) {
		
		// skip over invisible components
		if (!c.getUI().isVisible())
			return true;
		
		if (startingComponent == c) {
			this.foundCurrent = true;
			return true;
		}
		
		if (!foundCurrent)
			return true;
		
		finalComponent = c;
		return false;
	}

	private boolean traverseBackward(RuleComponent c) {
		
		// skip over invisible components
		if (!c.getUI().isVisible())
			return true;
	
		// Excluding the head lets a walk that starts there run on, so the component before the
		// head wraps to the last visible one.
		if (startingComponent == c && c.getRuleFragment().getHead() != c) {
			// mostRecent holds the visible component just before the start.
			finalComponent = mostRecent;
			return false;
		}
		
		mostRecent = c;
		return true;
	}
	
	public void setTraverseForward(boolean forward) {
		traverseForward = forward;
	}
	
	public RuleComponent getFinalComponent() {
		return finalComponent;
	}
	
	public RuleComponent getMostRecent() {
		return mostRecent;
	}
}
