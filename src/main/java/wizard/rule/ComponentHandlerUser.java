package wizard.rule;

/**
 * Holds one ComponentHandler and supplies the title for its edit dialog.
 */
public interface ComponentHandlerUser {

    public ComponentHandler getHandler();
    
    public void setHandler(ComponentHandler value);
    
    public String getDialogTitle();

} // ComponentHandlerUser
