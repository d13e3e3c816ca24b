/*
 * Marks a data-flow statement as an initialization step; it only wraps its fragment.
 */
package wizard.rule.dataflow;

import wizard.rule.RuleFragment;

public class InitializationStatement extends DataFlowStatement 
{
	public InitializationStatement(RuleFragment f)
	{
		super(f);
	}
}
