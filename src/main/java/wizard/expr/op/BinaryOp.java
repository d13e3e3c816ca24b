/*
 * Abstract base for two-operand expression nodes. It holds the left and right operands, serializes
 * them in that order, prints them in prefix form, and maps an operator token to the matching
 * subclass. Subclasses supply getValue, getSymbol and accept. Value.readFrom rebuilds each one
 * through its public no-arg constructor and then fills both operands through readExternal.
 */
package wizard.expr.op;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

public abstract class BinaryOp extends Value
{
  private static final String NL_AND = "&&";
  private static final String NL_OR = "||";
  private static final String NL_NO_LESS = ">=";
  private static final String NL_NO_MORE = "<=";
  private static final String NL_MORE = ">";
  private static final String NL_LESS = "<";
  private static final String NL_NOT_EQUAL = "!=";
  private static final String NL_EQUAL = "==";
  private static final String NL_PERCENT = "%";
  private static final String NL_SLASH = "/";
  private static final String NL_STAR = "*";
  private static final String NL_MINUS = "-";
  private static final String NL_PLUS = "+";
  private static final String NL_INSTANCEOF = "$$$instanceof";
  /**
   * Left operand. Together with op2, it is the only state written by writeExternal.
   */
  protected Value op1;
  protected Value op2;


  /**
   * All subclasses of BinaryOp have to have a default constructor. Override in case of
   * "real" default constructor only.
   */
  public BinaryOp()
  {
  }


  protected BinaryOp (Value left, Value right)
  {
    op1 = left;
    op2 = right;
  }


  // serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    // Reads left then right, mirroring writeExternal. No version byte comes first, unlike the
    // Value default, so these two methods must change together.
    op1 = Value.readFrom (in);
    op2 = Value.readFrom (in);
  }


  @Override
protected void writeExternal (SerializationOutput out) throws IOException
  {
    // Write order defines the stream layout. Each operand frames itself with its own class name
    // through writeOn.
    op1.writeOn (out);
    op2.writeOn (out);
  }


  public Value getOp1 ()
  {
    return (op1);
  }


  public Value getOp2 ()
  {
    return (op2);
  }


  /**
   * Maps an operator token to a new node, e.g. (a, b, "<=") gives LE(a, b). An unlisted token such
   * as "<>" throws IllegalArgumentException, and a null op throws NullPointerException from
   * equals.
   */
  public static BinaryOp createObject (Value left, Value right, String op)
  {
    if (op.equals ("+"))
    {
      return (new Sum(left, right));
    }
    else if (op.equals ("-"))
    {
      return (new Difference(left, right));
    }
    else if (op.equals ("*"))
    {
      return (new Product(left, right));
    }
    else if (op.equals ("/"))
    {
      return (new Quotient(left, right));
    }
    else if (op.equals ("%"))
    {
      return (new Mod(left, right));
    }
    else if (op.equals("=="))
    {
      return (new EQ(left, right));
    }
    else if (op.equals ("!="))
    {
      return (new NE(left, right));
    }
    else if (op.equals ("<"))
    {
      return (new LT(left, right));
    }
    else if (op.equals (">"))
    {
      return (new GT(left, right));
    }
    else if (op.equals ("<="))
    {
      return (new LE(left, right));
    }
    else if (op.equals (">="))
    {
      return (new GE(left, right));
    }
    else if (op.equals ("||"))
    {
      return (new Or (left, right));
    }
    else if (op.equals ("&&"))
    {
      return (new And (left, right));
    }
    else if (op.equals ("$$$instanceof"))
    {
      // This token builds Instanceof, whose getSymbol prints the plain word instanceof rather than
      // this token.
      return (new Instanceof (left, right));
    }
    else
    {
      throw new IllegalArgumentException ();
    }
  }


  @Override
public String toString ()
  {   
   // Prefix form: a Sum of constant 1 and variable x renders as +(1.0,x).
   return (getSymbol() + "(" + op1.toString() + "," +
                               op2.toString() + ")");
  }


  /**
   * Fallback symbol. Every subclass that createObject can build overrides it.
   */
  public String getSymbol()
  {
    String NL_UNK="unknown";
    return (NL_UNK);
  }
} // binary op;
