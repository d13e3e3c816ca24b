/*
 * Numeric literal node holding one double that getValue returns unchanged. It serializes only that
 * double, with no version byte, and prints it through Double.toString.
 */
package wizard.expr.op;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

import wizard.expr.ExprVisitor;

public class Constant extends Value
{
  /**
   * Subclasses such as OctalConstant assign this field directly inside their constructors.
   */
  protected double value;


  public Constant() {
  }
  /**
   * Constructs a number constant with a <code>double</code> value.
   */
  public Constant (double value)
  {
    this.value = value;
  }


  // serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    // do not read version!!!
    value = in.readDouble ("value");
  }


  /**
   * The "value" label here must match the label that readExternal passes to readDouble.
   */
  @Override
protected void writeExternal (SerializationOutput out) throws IOException
  {
    // do not write version!!!
    out.writeDouble(value, "value");
  }


  @Override
public double getValue ()
  {
    return (value);
  }


  @Override
public void accept(ExprVisitor v)
  {
    v.visit(this);
  }

   @Override
public String toString()
  {
    // Double.toString always shows a fraction or exponent, e.g. 5 gives "5.0" and 1e7 gives
    // "1.0E7".
    return((Double.toString(value)));
  }
} // constant
