/*
 * Marks a data-flow statement as a propagation step; it only wraps its fragment.
 */
package wizard.rule.dataflow;

import wizard.rule.RuleFragment;

public class PropagationStatement extends DataFlowStatement 
{
	public PropagationStatement(RuleFragment f)
	{
		super(f);
	}
}
