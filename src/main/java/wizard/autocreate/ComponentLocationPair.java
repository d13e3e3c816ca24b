/*
 * Pairs a rule component with the source range it was created from, returning each exactly as the
 * constructor received it.
 */
package wizard.autocreate;

import wizard.rule.RuleComponent;

public class ComponentLocationPair {
  protected SourceLocation location;
  protected RuleComponent component;

  public ComponentLocationPair(SourceLocation location, RuleComponent component) {
    this.location = location;
    this.component = component;
  }

  public RuleComponent getComponent() {
    return component;
  }

  public SourceLocation getLocation() {
    return location;
  }
}
