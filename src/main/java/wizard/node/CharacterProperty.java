/*
 * A Property listed in menus with a " (C)" suffix; cloning relies entirely on the superclass, and
 * no rule component can be built from it.
 */
package wizard.node;

import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class CharacterProperty extends Property {
	private static final String CHARACTER_SUFFIX = " (C)";

	public CharacterProperty(String name, Selection languages) {
		super(name, languages);
	}
    
    public Object clone() {

        CharacterProperty newObject = (CharacterProperty)super.clone();

        return newObject;
    }
    
    public String getMenuName() {
    	return (name + CHARACTER_SUFFIX);
    }
    
    public RuleComponent createComponent(RuleFragment fragment) {
		// Every call throws, so callers must not ask this property for a component.
		throw new IllegalArgumentException();
	}
}
