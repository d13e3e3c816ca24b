package wizard.node;

/*******************************************************************************
 * The information about the ChoiceProperty associated with this choice set.
 * 
 * @see ChoiceProperty
 */
public interface ChoiceSet {
    public abstract void add(String property);

    public abstract boolean lookup(String property);
    
    public abstract int size();

	/**
	 * Order matters here because ChoiceProperty.isCompatible compares these arrays position by
	 * position.
	 */
	public String[] getChoices();
}
