/*
 * A numeric property that shows a (#) suffix in menus, builds a NumberComponent bound to itself,
 * and holds a default value string that starts as NL_DEFAULT until it is replaced.
 */
package wizard.node;

import wizard.rule.NumberComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class NumberProperty extends Property {

    private static final String POUND_P = " (#)";
    protected static final String NL_DEFAULT = "$$>=0";
    protected String              defaultValue = NL_DEFAULT;

    public NumberProperty(String name, Selection s) {
        super(name, s);
    }

    public Object clone() {
        // The default value is an immutable String, so sharing it with the copy is enough.
        NumberProperty newObject = (NumberProperty) super.clone();
        return (Object) newObject;
    }

    public String getMenuName() {
        return name + POUND_P;
    }

    public RuleComponent createComponent(RuleFragment fragment) {
        return new NumberComponent(fragment, this);
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final void setDefaultValue(String value) {
        defaultValue = value;
    }
}
