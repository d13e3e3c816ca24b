package wizard.node;

import wizard.rule.BooleanComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

/*******************************************************************************
 * Defines a JavaBean property whose value can be set to "true" or "false".
 * 
 * @see Property
 */
public class BooleanProperty extends Property {
	private static final String TRUE_FALSE_SUFFIX = " (T/F)";

	public BooleanProperty(String name, Selection languages) {
		super(name, languages);
	}
    
    public Object clone() {

        BooleanProperty newObject = (BooleanProperty)super.clone();

        return newObject;
    }
    
    /**
     * Creates a string of the property name and the suffix " (T/F)"
     * @return The property name and suffix in the form "name (T/F)"
     */
    public String getMenuName() {
    	// For a property named "visible" this gives "visible (T/F)".
    	return (name + TRUE_FALSE_SUFFIX);
    }
    
    
    public RuleComponent createComponent(RuleFragment fragment) {
    	// Each call builds a new component bound to the given fragment and to this property.
    	return new BooleanComponent(fragment, this);
    }
}
