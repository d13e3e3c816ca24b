package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.java.javacc.ParseException;
import com.parasoft.java.javacc.TokenMgrError;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;

import wizard.WizardConstants;
import wizard.expr.Expr;
import wizard.expr.op.Variable;
import wizard.node.NumberProperty;
import wizard.node.Property;
import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

/**
 * A component used to display quantity in a class column.
 */
public class NumberComponent extends ParentComponent {


  /**
   * Serialization version.
   */
  private static final int version = 3;


  // NL constants
  /**
   * (Attribute) value to apply a check to all elements in the parent group.
   */
  protected static final String NL_DDOLLAR_EQ = "$$==$$";

  /**
   * The value of the determination expression used to represent a 
   * literal reference marker.
   */
  protected static final String NL_DDOLLAR = "$$";

  /**
   * Displayed in class statistic component editor if all group
   * children are to be checked explicitly.
   */
  protected static final String NL_ALL = "ALL";

  /**
   * Value for a synthetic determination expression indicating that
   * analysis has found no statically discernible expression value.
   */
  public static final String NL_NO_VALUE = "NoValue";


  // PERSISTENT MEMBERS
  protected Expr expr;


  // AGGREGATES/DERIVED
  /**
   * The component-scope variables referenced by this expression.
   */
  protected Vector variables;


  /**
   * Constructs a number component for externalization.
   */
  protected NumberComponent() {
    super();
    variables = new Vector();
    expr = new Expr();
  }


  /**
   * Constructs a number component.
   * @param fragment rule fragment containing component.
   * @param property the number property associated with this component
   */
  public NumberComponent(RuleFragment fragment, Property property) {
    super(fragment, property);

    expr = new Expr();
    variables = new Vector();

    // A default value that fails to parse is only logged, and the component keeps an empty
    // expression.
    if (property instanceof NumberProperty) {
      String defaultValue = ((NumberProperty)property).getDefaultValue();
      if (defaultValue != null) {
        try {
          setExpression(defaultValue);
        } catch (ParseException pe) {
          AppLogger.logException(pe);
        } catch (SetReferenceException sre) {
          AppLogger.logException(sre);
        }
      }
    }
  }


  /**
   * Clones this number component.
   * @return The cloned object.
   */
  public Object clone() {
    NumberComponent newObject = (NumberComponent)super.clone();
    if (expr != null) {
      newObject.expr = (Expr)expr.clone();
    }
    if (variables != null) {
      newObject.variables = (Vector)variables.clone();
    }
    return newObject;
  }


  /**
   * Accepts the visit of the specified visitor.
   * @param visitor The visitor.
   * @return The value returned by the visitor.
   */
  public Object accept(RuleVisitor visitor) {
    return visitor.visit(this);
  }


  /**
   * Returns whether this component is allowed to be collected via a
   * class set component.
   * @return True if the component can be collected, otherwise false.
   */
  public boolean isCollectible() {
    return true;
  }


  /**
   * Reads this component from the input stream, along
   * with all subclass data.
   * @param fragment the containing fragment.
   * @param in the input stream.
   */
  protected void readExternal(RuleFragment fragment, SerializationInput in)
      throws IOException {

    readNumberComponent(fragment, in);

  }


  /**
   * Writes this component to the output stream, along
   * with all subclass data.
   * @param out the output stream.
   */
  protected void writeExternal(SerializationOutput out)
      throws IOException {

    writeNumberComponent(out);

  }


  protected final void readNumberComponent(RuleFragment fragment, SerializationInput in)
      throws IOException {

    int readVersion = in.readByteVersion();

    // Version 3 and later store the full parent data. Older streams hold only property data, and a
    // fresh LogicComponent child is added to match the current structure. The order must mirror
    // writeNumberComponent: version, parent data, then the expression.
    if (readVersion >= 3) {
      super.readExternal(fragment, in);
    } else {
      readPropertyComponent(fragment, in);
      addChildComponent(new LogicComponent(fragment));
    }

    switch (readVersion) {
      case 1:
        // Version 1 stores the expression as raw text and re-parses it here. Parse errors are
        // swallowed, so the component loads with no usable expression.
        variables.addElement(new Variable(NL_DDOLLAR));
        String s = FileUtil.readUTF(in, "expr");
        try {
          expr.setExpression(s, new NumberExprParser(this));
        } catch (ParseException pe) {
          // no input, this should display that an expression is needed
        } catch (SetReferenceException sre) {
          // no input, this should display that an expression is needed
        }
        break;
      case 2:
      case 3:
        expr = RuleUtil.readExpr(in);
        if (expr == null) {
          // A missing stored expression becomes an empty Expr, so later calls never see null from
          // a read.
          expr = new Expr();
        }
        break;
      default:
        throw new UnsupportedVersion(readVersion);
    }

  } // readNumberComponent


  protected final void writeNumberComponent(SerializationOutput out)
      throws IOException {

    out.writeByteVersion(version);
    super.writeExternal(out);
    RuleUtil.writeExpr(out, expr);

  }


  /**
   * Returns the display name of the component.
   * @return The component's display name.
   */
  public String toString() {
    String str = "";
    if (expr != null) {
      str = expr.getExpression();
      if (str != null) {
        // "$$==$$" is displayed as "ALL", the inverse of the mapping in setExpression. A null or
        // empty expression shows the "none" text.
        if (str.equals(NL_DDOLLAR_EQ)) {
          return NumberComponent.NL_ALL;
        }
      } else {
        str = new String();
      }
    } else {
      str = new String();
    }
    if (str.length() == 0) {
      str = WizardConstants.get("none");
    }
    return str;
  }


  /**
   * Checks a string expression.
   * @param newExpr the string expression.
   * @return An empty string if the expression is valid, otherwise
   * a message that the expression must contain a reference.
   */
  protected String checkExpression(String newExpr) {
    if (newExpr == null) {
      return WizardConstants.get("expr.must.ref");
    }
    // "NoValue" and the empty string pass. Any other text must contain "$$", so "5" is rejected
    // while "$$ > 5" is accepted.
    if (newExpr.equals(NL_NO_VALUE)) {
      return "";
    } else if ((newExpr.indexOf(NL_DDOLLAR) == -1) && (newExpr.length() > 0)) {
      return WizardConstants.get("expr.must.ref");
    } else {
      return "";
    }
  }


  /**
   * Sets the expression.
   * @param newExpr the new expression.
   * @exception SetReferenceException the expression could not be parsed
   * because of an invalid set reference.
   * @exception ParseException the expression does not contain a valid
   * reference to a variable.
   */
  public void setExpression(String newExpr) throws SetReferenceException, ParseException {
    // newExpr must not be null. "ALL" is matched case-sensitively after trimming.
    newExpr = newExpr.trim();
    if (newExpr.equals(NL_ALL)) {
      newExpr = NL_DDOLLAR_EQ;
    }

    // An empty message means the expression is accepted. Subclasses override checkExpression to
    // change the rule.
    String message = checkExpression(newExpr);
    if (!message.equals("")) {
      throw new ParseException(message);
    }

    // The expression is parsed into a new Expr and assigned only on success, so a failed call
    // leaves the previous expression in place. A TokenMgrError is rethrown as a ParseException.
    Expr expression = new Expr();
    try {
      expression.setExpression(newExpr, new NumberExprParser(this));
    } catch (TokenMgrError e) {
      throw new ParseException();
    }
    expr = expression;

  }


  /**
   * Gets the expression.
   * @return The expression for the number comparison.
   */
  public String getExpression() {
    // Requires a non-null expr, although setExpr(null) is allowed.
    return expr.getExpression();
  }


// getters/setters
  /**
   * Gets the expression.
   * @return The expression for the number comparison.
   */
  public final Expr getExpr() {
    return expr;
  }


  /**
   * Sets the expression to newExpr.
   * @param newExpr the new expression of this object.
   */
  public void setExpr(Expr newExpr) {
    expr = newExpr;
  }


  /**
   * Returns the error message to display for an invalid allStatement.
   * If the allStatement is valid then null is returned.
   * @return The error message or null.
   */
  public String getErrorMessage() {
    if (!expr.isValid()) {
      return WizardConstants.get("num.expr.invalid");
    } else if ((!expr.isEmpty()) && (expr.getExpression().indexOf(NL_DDOLLAR) == -1) &&
        (expr.getExpression().indexOf(NumberComponent.NL_NO_VALUE) == -1)) {
      return WizardConstants.get("expression.must.ref");
    }
    return null;
  }


  /**
   * Returns all of the current component-scope variables referenced in the
   * expression.
   * @return  all of the current component-scope variables used to construct
   * this component's expression.
   */
  public final Enumeration getVariables() {
    if (expr == null) {
      return new Vector().elements();
    }
    // Variables are recomputed from the current expression each call. The variables field is not
    // consulted.
    VariableFinder vf = new VariableFinder();
    expr.accept(vf);
    return vf.getVariables();
  }


  /**
   * Returns the dialog for editing this component's attributes.
   * @param viewer The component's parent viewer
   */
  public JDialog createDialog(FragmentViewer viewer) {
    return ComponentDialogFactory.createDialog(this, viewer);
  }


  /**
   * Determines if a rule component is equivalent to this rule component, and
   * nested rule components as well
   * @param c the rule component to compare.
   * @return <code>true</code> if the rule components have equivalent representations.
   */
  public boolean isEqualTo(RuleComponent c) {

    final String NL_CLASS_TYPE = "class type";
    final String NL_EXPRESSION = "expression";

    RuleDiff.compare(this, c);

    if (c instanceof NumberComponent) {
      NumberComponent other = (NumberComponent)c;
      // Two null expressions count as equal. Otherwise the text must match exactly, including case
      // and spacing.
      if ((getExpression() == null) && (other.getExpression() != null)) {
        RuleDiff.diff(NL_EXPRESSION, getExpression(), other.getExpression());
        return false;
      } else if ((getExpression() != null) && (other.getExpression() == null)) {
        RuleDiff.diff(NL_EXPRESSION, getExpression(), other.getExpression());
        return false;
      } else if ((getExpression() != null) && (!getExpression().equals(other.getExpression()))) {
        RuleDiff.diff(NL_EXPRESSION, getExpression(), other.getExpression());
        return false;
      } else {
        return super.isEqualTo(c);
      }
    } else {
      RuleDiff.diff(NL_CLASS_TYPE, this, c);
      return false;
    }
  }


}
