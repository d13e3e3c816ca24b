package wizard.rule;

/**
 * An action that can be fired.
 */
public interface UndoAction
{
    /**
     * Performs the action; takes no arguments and returns nothing.
     */
    public void fire();
}
