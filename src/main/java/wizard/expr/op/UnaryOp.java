package wizard.expr.op;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

/**
 * Base for one-operand nodes. Subclasses need a public no-arg constructor for Value.readFrom.
 */
public abstract class UnaryOp extends Value
{
  protected Value op;


  /**
   * All subclasses of UnaryOp have to have a default constructor. Override in case of
   * "real" default constructor only.
   */
  public UnaryOp ()
  {
  }


  protected UnaryOp (Value operand)
  {
    op = operand;
  }


  // serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    // do not read version!!!
    op = Value.readFrom (in);
  }


  /**
   * op must be set. Only the operand is written, so this must mirror readExternal.
   */
  @Override
protected void writeExternal (SerializationOutput out) throws IOException
  {
    // do not write version!!!
    op.writeOn (out);
  }


  public Value getOp ()
  {
    return (op);
  }


  /*
  * Override this method in subclasses
  */
  public String getSymbol()
  {
    // Empty until a subclass overrides it.
    return("");
  }
}
