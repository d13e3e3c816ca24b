/*
 * Supplies a rule viewer together with its matching viewer UI.
 */
package wizard.rule.gui;

public interface RuleUIManager
{
    RuleViewer getRuleViewer();
    RuleViewerUI getRuleViewerUI();
}
