/*
 * GeneralProperty with a caller-given name; its rule component is a CustomComponent that receives
 * the fragment and that name rather than the property itself.
 */
package wizard.node;

import wizard.rule.CustomComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class CustomProperty extends GeneralProperty {
    public CustomProperty(String name) {
    	super(name);
    }
    
    public Object clone() {
        CustomProperty newObject = (CustomProperty)super.clone();
        
        return newObject;
    }

    public RuleComponent createComponent (RuleFragment fragment) {
    	return new CustomComponent(fragment, name);
    }
}
