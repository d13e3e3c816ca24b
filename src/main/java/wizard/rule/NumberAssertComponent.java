package wizard.rule;

import wizard.WizardConstants;
import wizard.node.NumberAssertProperty;
import wizard.node.Property;

/**
 * A component used to display quantity in a class column.
 */
public class NumberAssertComponent extends NumberComponent {


  // NL CONSTANTS
  /**
   * The reference marker, which is not allowed in assertion expressions.
   */
  private static final String NL_DDOLLAR = "$$";
  // END NL CONSTANTS


  /**
   * Constructs a number component for assertions.
   */
  public NumberAssertComponent() {
    // The implicit NumberComponent() constructor has already created an empty expression and
    // variable list.
    property = new NumberAssertProperty();
  }


  /**
   * Constructs a number component for an assertion.
   * @param fragment the rule fragment containing component.
   * @param property the number property associated with this component.
   */
  public NumberAssertComponent(RuleFragment fragment, Property property) {
    super(fragment, property);
  }


  /**
   * Clones this number component.
   * @return The cloned object.
   */
  public Object clone() {
    NumberAssertComponent newObject = (NumberAssertComponent)super.clone();
    return newObject;
  }


  /**
   * Returns whether this component is allowed to be collected via a
   * class set component.
   * @return True if the component can be collected, otherwise false.
   */
  public boolean isCollectible() {
    // Assertion numbers are never offered for collection by a class set component.
    return false;
  }


  /**
   * Returns the error message to display for an invalid allStatement.
   * If the allStatement is valid then null is returned.
   * @return The error message or null.
   */
  public String getErrorMessage() {
    // Unlike the parent, this tolerates a null expression and does not require a reference marker.
    if ((expr != null) && (!expr.isValid())) {
      return WizardConstants.get("num.expr.invalid");
    }
    return null;
  }


  /**
   * Checks a string expression.
   * @param newExpr the string expression.
   * @return An empty string if the expression is valid, otherwise
   * an illegal reference message.
   */
  protected String checkExpression(String newExpr) {
    // Reverses the parent's rule: any "$$" is rejected. An empty string means the expression is
    // accepted, and newExpr must not be null.
    if (newExpr.indexOf(NL_DDOLLAR) != -1) {
      return WizardConstants.get("illegal.reference");
    }
    return "";
  }


}
