/*
 * Less-or-equal node that yields 1 when the left value is at most the right, and 0 otherwise.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class LE extends BinaryOp
{
  public LE()
  {
  }


  public LE (Value a, Value b)
  {
    super (a, b);
  }


  @Override
public double getValue ()
  {
    // Primitive <= gives 0 whenever either operand is NaN.
    return (op1.getValue () <= op2.getValue () ? 1 : 0);
  }

  @Override
public void accept(ExprVisitor v) {v.visit(this);}

  @Override
public String getSymbol()
  {
    return("<=");
  }
} // less or equals
