/*
 * Unary logical-not node holding a single operand. It serializes only that operand's own
 * class-tagged record, with no version byte of its own, and prints as !(operand).
 */
package wizard.expr.op;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

import wizard.expr.ExprVisitor;

public class NotOp extends UnaryOp
{
  public NotOp ()
  {
  }


  public NotOp (Value operand)
  {
    // Sets the inherited operand field directly instead of calling the UnaryOp operand
    // constructor.
    op = operand;
  }


  // serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    // do not read version!!!
    op = Value.readFrom (in);
  }


  @Override
protected void writeExternal (SerializationOutput out) throws IOException
  {
    // do not write version!!!
    op.writeOn (out);
  }


  @Override
public Value getOp ()
  {
    return (op);
  }


  @Override
public String toString ()
  {
    // For example, a NotOp over variable flag renders as !(flag).
    return (getSymbol() + "(" + op.toString () + ")");
  }

  @Override
public String getSymbol()
  {
    return("!");
  }

  @Override
public void accept (ExprVisitor v)
  {v.visit (this);}

  @Override
public double getValue(){return(0);}
}
