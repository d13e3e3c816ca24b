/*
 * GeneralProperty labelled with the "boolean.method" wizard text, whose rule component is a
 * CodeComponent built from the fragment alone, without a reference to this property.
 */
package wizard.node;

import wizard.WizardConstants;
import wizard.rule.CodeComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class CodeProperty extends GeneralProperty {
    public CodeProperty() {
    	super(WizardConstants.get("boolean.method"));
    }
    
    public Object clone() {
        CodeProperty newObject = (CodeProperty)super.clone();
        
        return newObject;
    }

    public RuleComponent createComponent(RuleFragment fragment) {
    	return new CodeComponent(fragment);
    }
}
