/*
 * Callback interface notified, with no arguments, when a rule changes.
 */
package wizard.rule.gui;

public interface RuleChangedListener
{
    void ruleChanged();

}
