/*
 * Addition node returning the double sum of its two operands.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class Sum extends BinaryOp
{
  public Sum ()
  {
  }


  public Sum (Value a, Value b)
  {
    super (a, b);
  }


  @Override
public double getValue ()
  {
    // Doubles carry rounding, so 0.1 + 0.2 gives 0.30000000000000004.
    return (op1.getValue () + op2.getValue ());
  }

  @Override
public void accept(ExprVisitor v) {v.visit(this);};

  @Override
public String getSymbol()
  {
    return("+");
  }
} //sum
