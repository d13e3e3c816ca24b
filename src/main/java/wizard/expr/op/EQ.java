/*
 * Equality node that yields 1 or 0 by comparing the two operand values with Double.compare.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class EQ extends BinaryOp
{
  public EQ ()
  {
  }


  public EQ(Value a, Value b)
  {
    super (a, b);
  }


  @Override
public double getValue ()
  {
    // Unlike ==, Double.compare treats NaN as equal to NaN (giving 1) and 0.0 as unequal to -0.0
    // (giving 0).
    return (Double.compare (op1.getValue (), op2.getValue ()) == 0 ? 1 : 0);
  }


  @Override
public void accept (ExprVisitor v)
  {
    v.visit(this);
  }


  @Override
public String getSymbol()
  {
    return("==");
  }
} // equals to
