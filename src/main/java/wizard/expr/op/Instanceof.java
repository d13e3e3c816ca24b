/*
 * Binary node for an instanceof test between two operands.
 */
package wizard.expr.op;

import wizard.expr.ExprVisitor;

public final class Instanceof extends BinaryOp
{
  /**
   * Printed symbol. It differs from the $$$instanceof token that BinaryOp.createObject matches.
   */
  private static final String NL_INSTANCEOF = "instanceof";


  public Instanceof ()
  {
  }


  public Instanceof (Value a, Value b)
  {
    super (a, b);
  }


  @Override
public double getValue ()
  {
    return (0);
  }

  @Override
public void accept(ExprVisitor v) {v.visit(this);};

  @Override
  public String getSymbol ()
  {
    return (NL_INSTANCEOF);
  }
} // instanceof
