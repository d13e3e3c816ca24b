/*
 * Expression node referring to a function by a name string, which is its only state. It serializes
 * as one version byte followed by the name. getName keeps only the text after the last dot for
 * display, and getFunctionName drops an argument list.
 */
package wizard.expr.op;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.expr.ExprVisitor;

public final class FunctionReference extends Value
{
  /**
   * Format version that writeExternal writes, and the highest one readExternal accepts.
   */
  private static final int version = 1;
  protected String name;



  public FunctionReference()
  {
    // The empty name gives Value.readFrom an instance it can build reflectively before
    // readExternal sets the real name.
    this ("");
  }


  public FunctionReference (String n)
  {
    name = n;
  }
  
  
  public String getName()
  {
    return (getName (name));
  }


  /**
   * Returns the text after the last dot, e.g. "a.b.foo" gives "foo", "foo" gives "foo", "a." gives
   * "", and "." gives null. A null input also gives null.
   */
  public static String getName (String name)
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
  
  
  /**
  * get name part until arguments list open bracket if any
  */
  public String getFunctionName()
  {
    int x = name.indexOf("(");
    // The check x < 1 covers both a missing bracket (-1) and a bracket at position 0, and both
    // return the whole name. For example, "max(int,int)" gives "max".
    if(x < 1)
    {
      return(name);
    }
    return (name.substring(0, x));
  }


  // serialization
  @Override
protected void readExternal (SerializationInput in) throws IOException
  {
    int version = in.readByteVersion ();

    // Versions above 1 are rejected here, and any other value other than 1 falls through to the
    // default branch.
    if (version > FunctionReference.version)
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
    // The version byte must come before the name so that readExternal can dispatch on it.
    out.writeByteVersion (version);
    FileUtil.writeUTF (out, name, "name");
  }


  @Override
public void accept (ExprVisitor v) {v.visit(this);}

  @Override
public double getValue(){return(0);}

} // FunctionReference
