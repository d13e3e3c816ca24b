/*
 * Marks a data-flow statement as a transition step; it only wraps its fragment.
 */
package wizard.rule.dataflow;

import wizard.rule.RuleFragment;

public class TransitionStatement extends DataFlowStatement 
{
	public TransitionStatement(RuleFragment f)
	{
		super(f);
	}
}
