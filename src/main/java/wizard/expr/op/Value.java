/*
 * Abstract root of the expression tree. Every node computes a double through getValue, dispatches
 * to an ExprVisitor through accept, and can be cloned. writeOn frames a node as a start marker,
 * its class name, its body and an end marker. readFrom reverses this by loading the class,
 * building it through its no-arg constructor and calling readExternal. The default readExternal
 * checks the one-byte version that the default writeExternal writes.
 */
package wizard.expr.op;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.expr.ExprVisitor;

/**
 * Value is root for all objects in expression builder.
 */
public abstract class Value implements Cloneable
{
  private static final int VERSION = 1;


  public abstract double getValue ();


  @Override
public Object clone ()
  {
    try
    {
      // Object.clone makes a shallow copy, so a cloned BinaryOp shares its operand objects with
      // the original.
      Value newObject = (Value)super.clone ();

      return (newObject);
    }
    catch (CloneNotSupportedException e)
    {
      // Not expected to happen, since Value implements Cloneable.
      throw new IllegalArgumentException ();
    }
  }


//+// Serialization
  protected void readExternal (SerializationInput in) 
    throws IOException
  {
    // Overrides that do not call super skip this byte entirely, so each readExternal override must
    // match its own writeExternal.
    int version = in.readByteVersion ();

    switch (version)
    {
      case VERSION:
        // nothing to do
        break;

      default:
        throw new UnsupportedVersion (version);
    }
  }


  protected void writeExternal (SerializationOutput out) 
    throws IOException
  {
    out.writeByteVersion (VERSION);
  }


  public void writeOn (SerializationOutput out)
    throws IOException
  {
    // The order must match readFrom: class start, class name, body, class end.
    out.startClass (this);
    out.writeClassName ();
    writeExternal (out);
    out.endClass ();
  }


  public static Value readFrom (SerializationInput in)
    throws IOException
  {
    in.startClass ();
    String name = in.readClassName ();

    try
    {
      // Loads the class without running its static initializers. Any class that is not a Value
      // subclass, such as java.lang.String, is refused with an IOException carrying the name.
      Class valueClass = Class.forName (name, false, Value.class.getClassLoader ());
      if (!Value.class.isAssignableFrom (valueClass))
      {
        throw new IOException (name);
      }
      // Needs an accessible no-arg constructor. A missing or inaccessible one, or an abstract
      // class, surfaces as an IOException.
      Value v = (Value)valueClass.newInstance ();
      v.readExternal (in);
      // The end marker is consumed only after the body has been fully read.
      in.endClass ();
      return (v);
    }
    catch (ClassNotFoundException e)
    {
      throw new IOException (e.getMessage ());
    }
    catch (IllegalAccessException e)
    {
      throw new IOException (e.getMessage ());
    }
    catch (InstantiationException e)
    {
      throw new IOException (e.getMessage ());
    }
  }


//-// Serialization.
  public abstract void accept(ExprVisitor v);
} // Value
