/*
 * Base type for the four kinds of data-flow statement, each of which simply wraps a rule fragment;
 * the subclasses differ only by their type. The static factory maps an integer type code to the
 * matching subclass and gives each new statement a fresh fragment whose head is a new node
 * component.
 */
package wizard.rule.dataflow;

import wizard.node.NodeDictionary;
import wizard.rule.GenericRule;
import wizard.rule.NodeComponent;
import wizard.rule.RuleFragment;

public class DataFlowStatement 
{
	/**
	 * Type codes accepted by createStatement; NONE and any value outside 1 to 4 produce null.
	 */
	public static final int NONE				= 0;
	public static final int INITIALIZATION		= 1;
	public static final int TRANSITION			= 2;
	public static final int PROPAGATION			= 3;
	public static final int ASSERTION			= 4;
	
	private RuleFragment fragment;
	
	public DataFlowStatement(RuleFragment f)
	{
		this.fragment = f;
	}

	public RuleFragment getFragment()
	{
		return this.fragment;
	}
	
	public void setFragment(RuleFragment f)
	{
		this.fragment = f;
	}
	
	public static DataFlowStatement createStatement(int type, GenericRule rule, NodeDictionary dictionary)
	{
		// The fragment and its head are built before the switch, so they are created even when the
		// type is NONE or unknown and are then discarded.
		RuleFragment fragment = new RuleFragment(rule, dictionary);
		fragment.setHead(new NodeComponent(fragment));
		
		switch (type)
		{
			case NONE:
				return null;
			case INITIALIZATION:
				return new InitializationStatement(fragment);
			case TRANSITION:
				return new TransitionStatement(fragment);
			case PROPAGATION:
				return new PropagationStatement(fragment);
			case ASSERTION:
				return new AssertionStatement(fragment);
		}
		
		return null;
	}
}
