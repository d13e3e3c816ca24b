package wizard.rule;

/**
 * An interface used as callback when rules are saved. 
 */
public interface RuleSavedListener
{
  /**
   * Called after a rule is saved to disk.
   * 
   * @param rule a saved rule
   */
  public void ruleWasSaved(Rule rule);

}
