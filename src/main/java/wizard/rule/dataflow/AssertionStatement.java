/*
 * A data-flow statement for assertions that carries an extra hot-spot flag, which DataFlowRule
 * saves and restores with each assertion.
 */
package wizard.rule.dataflow;

import wizard.rule.RuleFragment;

public class AssertionStatement extends DataFlowStatement
{
  
  public AssertionStatement(RuleFragment f)
  {
    super(f);
  }

  public boolean getAnalyzeHotSpot()
  {
    return analyzeHotSpot;
  }

  public void setAnalyzeHotSpot(boolean value)
  {
    this.analyzeHotSpot = value;
  }
  
  private boolean analyzeHotSpot;
}
