package wizard.rule;

import wizard.rule.gui.FragmentViewer;

/** 
 * If a class implements <code>RuleStatusChecker</code>, it will become notified
 * after the content of the specified fragmentViewer changes. 
 */ 
public interface RuleStatusChecker
{
  /**
   * Receives the viewer whose content changed, to recompute rule status.
   */
  void updateRuleStatus(FragmentViewer viewer);
}
