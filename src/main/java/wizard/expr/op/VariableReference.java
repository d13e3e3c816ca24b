/*
 * Node that names a referenced variable by a string, with no number of its own. It serializes like
 * Variable: one version byte, then the name. getName shows only the part after the last dot by
 * delegating to FunctionReference.getName.
 */
package wizard.expr.op;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.expr.ExprVisitor;

public final class VariableReference extends Value
{
  /**
   * Format version that writeExternal writes; readExternal rejects any other value.
   */
  private static final int version = 1;
  protected String name;

  
  public VariableReference()
  {
    // The empty default name lets Value.readFrom construct the object reflectively before
    // readExternal fills it in.
    this ("");
  }


  public VariableReference (String n)
  {
    name = n;
  }
  
  
  public String getName()
  {
    return (FunctionReference.getName (name));
  }


  /**
   * Same rule as FunctionReference.getName: "pkg.Cls.count" gives "count", "." gives null, and
   * text with no dot is returned unchanged.
   */
  public static String getName(String name)
  {
    if (name == null)
    {
      return (null);
    }
    int index = name.lastIndexOf('.');

    if (index == -1)
    {
      return (name);
    }

    if (name.length () == 1)
    {
      return (null);
    }

    return (name.substring (index + 1, name.length ()));
  }


  @Override
public String toString()
  {
    return (getName());
  }


  // serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    int version = in.readByteVersion ();

    // Versions newer than 1 are refused before the switch runs.
    if (version > VariableReference.version)
    {
      throw new UnsupportedVersion (version);
    }

    switch (version)
    {
      case 1:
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
    // Writes the version, then the name, in the exact order that readExternal expects.
    out.writeByteVersion (version);
    FileUtil.writeUTF (out, name, "name");
  }


  @Override
public void accept (ExprVisitor v) {v.visit(this);}

  @Override
public double getValue(){return (0);}
  public String getIsDecl() {return (null); }
} // VariableReference
