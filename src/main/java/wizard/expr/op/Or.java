/*
 * Logical OR node that yields 1 when either operand value is nonzero, and 0 otherwise.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class Or extends BinaryOp
{
  public Or ()
  {
  }


  public Or (Value a, Value b)
  {
    super (a, b);
  }


 @Override
public double getValue ()
  {
    // op2 is never evaluated once op1 is nonzero. Under Double.compare, both NaN and -0.0 count as
    // nonzero.
    if (Double.compare (op1.getValue (), 0) != 0)
    {
      return (1);
    }

    if (Double.compare (op2.getValue (), 0) != 0)
    {
      return (1);
    }

    return (0);
  }

  @Override
public void accept(ExprVisitor v) {v.visit(this);}

  @Override
public String getSymbol()
  {
    return("||");
  }
} // or
