/*
 * Division node returning the left value divided by the right as a double.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class Quotient extends BinaryOp
{
  public Quotient ()
  {
  }


  public Quotient (Value a, Value b)
  {
    super (a, b);
  }


  @Override
public double getValue ()
  {
    // Floating-point division never throws: 1/0 gives Infinity and 0/0 gives NaN.
    return (op1.getValue ()/ op2.getValue ());
  }

  @Override
public void accept(ExprVisitor v){ v.visit(this);}

  @Override
public String getSymbol(){ return("/");}
} // quotient
