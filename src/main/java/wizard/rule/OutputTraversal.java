package wizard.rule;

import java.util.Vector;

/**
 * A traversal that modifies Vector field so that it contains all output target
 * bodies.
 * <p>
 * Right now not very sophisticated and can be called on non-output components
 * in the hierarchy.
 * </p>
 */
public class OutputTraversal extends RuleTraversal {

	/**
	 * Constructor.
	 */
	public OutputTraversal() {
		super();
	}

    /**
     * Component Visitor method. Overridden so that we do something with the
     * component before we resume visiting. Does nothing if action() returns
     * false.
     * 
     * @return <code>null</code> if no action, otherwise return value of
     *         default end of visit.
     */
    public Object visit(OutputComponent c) {
        Object ret = null;

        // A body is collected only when action() accepts the component. Bodies are appended in
        // visit order and may be empty or repeated.
        if (action(c)) {
            outputBodies.addElement(c.getBody());
            ret = super.visit(c);
        }

        return ret;
    }

	/**
	 * Get all of the different output bodies defined for a rule.
	 */
	public Vector getOutputBodies() {
		// Returns the internal Vector itself, which keeps growing if the traversal is reused.
		return outputBodies;
	}

	/**
	 * The collected output bodies.
	 */
	protected Vector outputBodies = new Vector();
}
