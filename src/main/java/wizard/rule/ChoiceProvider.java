package wizard.rule;

/**
 * This interface should be implemented in any class whose intent is the 
 * resolution of name to a choice of set of values
 * 
 * 
 */
public interface ChoiceProvider
{
  /**
   * Returns the set of String values offered by this provider.  This
   * method should return <CODE>null</CODE> if no values are found.
   * 
   * @return the set of String values or <CODE>null</CODE> if none are found.
   */
  public String[] getChoices();
  
}
