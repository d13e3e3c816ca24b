package wizard.rule;

import wizard.autocreate.AutoCreationContext;

/** 
 * If a class implements <code>RuleOpener</code>, it provides the methods 
 * to perform basic rule manipulation actions.  The class also should hold
 * a reference to all of its rules.
 */ 
public interface RuleOpener
{
  /**
   * Opens a rule from an auto-creation context or an existing rule.
   */
  void openRule(AutoCreationContext context);
  void openRule(Rule rule);
}
