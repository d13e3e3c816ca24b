/*
 * Logical AND node that yields 1 when both operand values are nonzero and 0 otherwise.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class And extends BinaryOp
{
  public And ()
  {
  }


  public And (Value a, Value b)
  {
    super (a, b);
  }


  @Override
public double getValue ()
  {
    // Short-circuits, so op2 is not evaluated when op1 is 0. Double.compare counts -0.0 and NaN as
    // nonzero, so an And over NaN and 1 gives 1.
    return (Double.compare (op1.getValue (), 0) == 0 ? 0 :
      Double.compare (op2.getValue (), 0) == 0 ? 0 : 1);
  }

  @Override
public void accept(ExprVisitor v) {v.visit(this);
  }

  @Override
public String toString(){return(super.toString());
  }

  @Override
public String getSymbol ()
  {
    return ("&&");
  }
} // and
