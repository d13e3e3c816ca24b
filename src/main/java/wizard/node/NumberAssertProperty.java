/*
 * A general property named by the assertion text from WizardConstants that creates a
 * NumberAssertComponent bound to itself; cloning adds nothing beyond the superclass copy.
 */
package wizard.node;

import wizard.WizardConstants;
import wizard.rule.NumberAssertComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class NumberAssertProperty extends GeneralProperty {
    public NumberAssertProperty() {
        super(WizardConstants.get("assertion"));
    }

    public Object clone() {
        NumberAssertProperty newObject = (NumberAssertProperty) super.clone();
        return (Object) newObject;
    }
    public RuleComponent createComponent(RuleFragment fragment) {
        return new NumberAssertComponent(fragment, this);
    }
}
