/*
 * Refreshes rule viewers, optionally marking the refresh as a sizing change.
 */
package wizard.rule.gui;

public interface RuleViewerManager
{
    void refreshViewers();
    void refreshViewers(boolean sizingChange);
}
