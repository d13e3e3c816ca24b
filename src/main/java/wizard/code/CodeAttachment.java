/*
 * Base for objects attached to a CodeComponent node that can be cloned, regenerated through update
 * and stored with versioned serialization. writeOn frames the object with its class name. readFrom
 * uses that name to recreate the right subclass by reflection, attach it to the given node and let
 * it read its own fields. Subclasses extend writeExternal and readExternal and must keep the read
 * order equal to the write order.
 */
package wizard.code;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.rule.CodeComponent;

public abstract class CodeAttachment implements Cloneable {
  private static final int version = 1;

  protected CodeComponent node;

  protected CodeAttachment() {
  }

  protected CodeAttachment(CodeComponent node) {
    this.node = node;
  }

  /**
   * CloneNotSupportedException cannot arise because the class implements Cloneable; the node is
   * cloned too, so a copy does not share it with the original.
   */
  public Object clone() {
    CodeAttachment newObject = null;
    try {
      newObject = (CodeAttachment) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalArgumentException();
    }
    if (node != null) {
      newObject.node = (CodeComponent) node.clone();
    }
    return newObject;
  }

  public abstract void update();

  protected void writeExternal(SerializationOutput out) throws IOException {
    out.writeIntVersion(version);
  }

  protected void readExternal(SerializationInput in, int version)
      throws IOException {
    switch (version) {
      case 1:
        return;
      default:
        throw new UnsupportedVersion(version);
    }
  }

  public void writeOn(SerializationOutput out) throws IOException {
    out.startClass(this);
    out.writeClassName();
    writeExternal(out);
    out.endClass();
  }

  /**
   * The class named in the stream is built through its no-argument constructor, so a subclass
   * without one fails with an IOException. The node is set before readExternal runs, and
   * reflection failures keep only their message.
   */
  public static CodeAttachment readFrom(CodeComponent node, SerializationInput in)
      throws IOException {
    try {
      in.startClass();
      Class toolClass = Class.forName(in.readClassName());
      CodeAttachment ca = (CodeAttachment) toolClass.newInstance();
      ca.node = node;

      int version = in.readByteVersion();
      ca.readExternal(in, version);

      in.endClass();
      return ca;
    } catch (ClassNotFoundException e) {
      throw new IOException(e.getMessage());
    } catch (IllegalAccessException e) {
      throw new IOException(e.getMessage());
    } catch (InstantiationException e) {
      throw new IOException(e.getMessage());
    }
  }
}
