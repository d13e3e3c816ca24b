/*
 * Named variable node whose number is set at runtime through setValue and returned by getValue.
 * Only the name is serialized, after a one-byte version. Because the value field is transient, a
 * node rebuilt by Value.readFrom evaluates to 0 until setValue is called again.
 */
package wizard.expr.op;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.expr.ExprVisitor;

public final class Variable extends Value
{
  private static final int VERSION = 1;

  /**
   * Held only in memory; writeExternal never writes it.
   */
  protected transient double value;
  protected String name;


  public Variable()
  {
    // The empty name and 0 value give Value.readFrom a usable instance before readExternal sets
    // the name.
    this ("");
  }


  public Variable (String n)
  {
    name = n;
    value = 0;
  }


  public void setValue (double newValue)
  {
    value = newValue;
  }


  public String getName()
  {
    return (name);
  }


  @Override
public String toString()
  {
    return (getName ());
  }


// serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    int version = in.readByteVersion ();

    // A version above 1 stops here, and any other unknown value reaches the default branch.
    if (version > VERSION)
    {
      throw new UnsupportedVersion (version);
    }

    switch (version)
    {
      case VERSION:
        name = FileUtil.readUTF (in, "name");
        break;

      default:
        throw new UnsupportedVersion (version);
    }
  }


  @Override
protected void writeExternal (SerializationOutput out)
    throws IOException
  {
    // The version byte is written before the name, matching the order in which readExternal reads
    // them.
    out.writeByteVersion (VERSION);
    FileUtil.writeUTF (out, name, "name");
  }


  @Override
public double getValue()
  {
    return (value);
  }

 @Override
public void accept (ExprVisitor v) {v.visit (this);}
} // Variable
