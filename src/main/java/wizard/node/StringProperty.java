/*
 * A text property that shows an (S) suffix in menus, builds a StringComponent bound to itself, and
 * holds an optional default value that is null until it is set.
 */
package wizard.node;

import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.StringComponent;

public class StringProperty extends Property {
    private static final String S = " (S)";
    protected String            defaultValue = null;

    public StringProperty(String name, Selection s) {
        super(name, s);
    }

    public Object clone() {
        // The String default is immutable, so the superclass copy is enough.
        StringProperty newObject = (StringProperty) super.clone();
        return (Object) newObject;
    }

    public String getMenuName() {
        return name + S;
    }

    public RuleComponent createComponent(RuleFragment fragment) {
        return(new StringComponent(fragment, this));
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final void setDefaultValue(String value) {
        defaultValue = value;
    }
}
