/*
 * Holds a Property together with a shared flag, both given at construction and read back through
 * getters.
 */
package wizard.rule;

import wizard.node.Property;

public class FieldInfo {
	Property property;
	boolean shared;
	public FieldInfo(Property property, boolean shared) {
		this.property = property;
		this.shared = shared;
	}
	public Property getProperty() {
		return property;
	}
	public boolean isShared() {
		return shared;
	}
    
}
