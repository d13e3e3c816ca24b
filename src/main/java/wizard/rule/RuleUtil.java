/*
 * Reads and writes the pieces of a rule file through SerializationInput and SerializationOutput
 * streams, and saves a whole rule to disk. Each write method has a read counterpart that expects
 * the same field order and tags. Most pieces are stored as a count or a boolean presence flag
 * followed by the data. Two pieces of static state are shared: the isPaste flag, which makes
 * readProperty strict while pasting, and the listener list that writeRule notifies after a
 * successful save. User methods are stored as a length-prefixed block of bytes produced by a
 * separate object stream.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.scripting.UserMethod;
import com.parasoft.util.AppLogger;
import com.parasoft.util.Branch;
import com.parasoft.util.DataSerializationOutputStream;
import com.parasoft.util.ObjectSerializationInputStream;
import com.parasoft.util.ObjectSerializationOutputStream;
import com.parasoft.util.PSByteArrayOutputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.SortableVector;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.expr.Expr;
import wizard.node.AnyNode;
import wizard.node.CustomProperty;
import wizard.node.NodeDictionary;
import wizard.node.Property;

/** This class serves as a container for static methods used by
 *  the rule component classes for reading files and copy/paste.
 */
public abstract class RuleUtil
{

  /**
   * Prefix of the IOException message that readProperty throws when a pasted property name cannot
   * be resolved.
   */
  private static final String NL_PASTE_FAILURE      = "Paste failure: ";

  /**
   * Set while pasting; when true, readProperty fails on a property name its parent cannot resolve
   * instead of returning null.
   */
  public static boolean isPaste = false;

  private static final String STR_SAVING_FAILED_CHECK = WizardConstants.get("saving.failed");

  private static final String STR_EXCEPTION_SAVING_FILE = WizardConstants.get("exception.saving");

  /**
   * Suffix of the temporary file that writeRule writes before renaming it over the target.
   */
  private static final String NL_SAVING = "-saving";

  /**
   * Creates the shared listener list on first use; a listener added twice is notified twice.
   */
  public static void addRuleSavedListener(RuleSavedListener l)
  {
    if( ruleSavedListeners == null )
      ruleSavedListeners = new Vector<RuleSavedListener>();

    ruleSavedListeners.add(l);
  }

  public static void removeRuleSavedListener(RuleSavedListener l)
  {
    if( ruleSavedListeners != null )
      ruleSavedListeners.remove(l);
  }

  /**
   * Reads the count written by writeQueryVector, then that many queries. Each query's component is
   * re-attached to the given parent and its rule fragment, so the loaded tree points back at the
   * component that owns the conditions. A count of zero or less yields an empty vector.
   */
  public static Vector<Query> readQueryVector(SerializationInput in, LogicComponent parent) throws IOException
  {
    Vector<Query> queries = new Vector<Query>();
    for( int queryCount = in.readInt("queriesSize"); queryCount > 0; queryCount-- ) {
      Query q = Query.readFrom(parent.getRuleFragment(), parent, in);
      q.getComponent().setParent(parent);
      q.getComponent().setRuleFragment(parent.getRuleFragment());
      queries.addElement(q);
    }

    return queries;
  }

  /**
   * Turns node names written by writeAnyNodeVector back into dictionary nodes. Each name is first
   * translated through the dictionary's name mapping and then looked up. Unknown names and repeats
   * are dropped, so the names a, a, b yield two nodes. With a null dictionary every name is still
   * consumed to keep the stream aligned, but the result is empty.
   */
  public static SortableVector<AnyNode> readAnyNodeVector(SerializationInput in, NodeDictionary dictionary) throws IOException
  {
    SortableVector<AnyNode>        nodes = new SortableVector<AnyNode>();
    Hashtable<String, String>   map = null;

    if( dictionary != null ) {
      map = dictionary.getNodeNameMapping();
    }

    int    count = in.readInt("anynodesSize");
    for( int i = 0; i < count; i++ ) {
      String  nodeName = FileUtil.readUTF(in, "anynode");
      if( map != null ) {
        String  match = map.get(nodeName);
        if( match != null ) {
          nodeName = match;
        }
      }

      if( dictionary != null ) {
        AnyNode  node = dictionary.lookup(nodeName);
        if( (node != null) && !nodes.contains(node) ) {
          nodes.addElement(node);
        }
      }
    }

    return nodes;
  }

  /**
   * Reads the older user-method layout, in which the length-prefixed bytes sit inside a class
   * wrapper with a version byte and a class name. The class name is read only to advance the
   * stream. Returns null when the flag says no method was stored, or when the method's class
   * cannot be found, which is logged.
   */
  public static UserMethod readOldUserMethod(SerializationInput in, Branch branch) throws IOException
  {

    boolean  isMethod = in.readBoolean("isMethod");
    if( !isMethod ) {
      return null;
    }

    in.startClass();
    in.readByteVersion();
    @SuppressWarnings("unused")
	String  className = in.readClassName();
    byte[]  data = readOutputData(in);
    in.endClass();

    ByteArrayInputStream    bis = new ByteArrayInputStream(data);
    SerializationInput  objectStream = new ObjectSerializationInputStream(bis);

    // Two version bytes are taken from the embedded stream, each bracketed by a class start and
    // end on the outer stream, before the method itself is decoded.
    in.startClass();
    objectStream.readByteVersion();
    in.endClass();

    in.startClass();
    objectStream.readByteVersion();
    in.endClass();

    UserMethod  ret = null;
    try {
      ret = UserMethod.readFrom(objectStream, branch);
    } catch( ClassNotFoundException e ) {
      AppLogger.logException(e);
    }

    return ret;
  }

  /**
   * Counterpart of writeUserMethod: reads the presence flag, then the length-prefixed block, and
   * decodes the method from a separate object stream over those bytes. A missing class is logged
   * and yields null.
   */
  public static UserMethod readUserMethod(SerializationInput in, Branch branch) throws IOException
  {
    boolean  isMethod = in.readBoolean("isMethod");
    if( !isMethod ) {
      return null;
    }

    byte[]  data = readOutputData(in);

    ByteArrayInputStream    bis = new ByteArrayInputStream(data);
    SerializationInput  objectStream = new ObjectSerializationInputStream(bis);

    UserMethod  ret = null;
    try {
      ret = UserMethod.readFrom(objectStream, branch);
    } catch( ClassNotFoundException e ) {
      AppLogger.logException(e);
    }

    return ret;
  }

  /**
   * Reads a length and then exactly that many bytes. A negative length raises IOException; a
   * length of zero gives an empty array.
   */
  private static byte[] readOutputData(SerializationInput in) throws IOException
  {
    int     size = in.readInt("outputSize");
    if( size < 0 ) {
      throw new IOException("Invalid output size: " + size);
    }
    byte[]  data = new byte[size];
    in.readFully(data, "output");
    return data;
  }

  /**
   * The method is serialized into a memory buffer first, so its byte length is known and can be
   * written ahead of the bytes; readUserMethod relies on that length to read the block before
   * decoding it.
   */
  public static void writeUserMethod(SerializationOutput out, UserMethod method) throws IOException
  {
    out.writeBoolean(method != null, "isMethod");
    if( method == null ) {
      return;
    }

    PSByteArrayOutputStream  outputBuffer = new PSByteArrayOutputStream();
    SerializationOutput      objectOut = new ObjectSerializationOutputStream(outputBuffer);

    method.writeOn(objectOut);
    // The flush puts every byte the object stream buffered into outputBuffer before its size is
    // taken.
    objectOut.flush();

    out.writeInt(outputBuffer.size(), "outputSize");
    outputBuffer.writeOn(out, "output");
  }

  /**
   * Only the name is stored, so the property is rebuilt from context. A custom component gets a
   * new CustomProperty of that name. Otherwise the parent looks the name up, when it is a
   * ParentPropertyComponent. Outside paste mode, returns null when no property is found.
   */
  public static Property readProperty(SerializationInput in, PropertyComponent component) throws IOException
  {
    String    propertyName = FileUtil.readUTF(in, "propertyName");
    Property  property = null;

    if( component instanceof CustomComponent ) {
      property = new CustomProperty(propertyName);
    } else {
      PropertyComponent  parent = component.getParent();
      if( (propertyName != null) && (parent instanceof ParentPropertyComponent) ) {
        property = ((ParentPropertyComponent) parent).lookupProperty(propertyName, component);
        // During a paste, a name the new parent cannot resolve aborts the read, except for names
        // beginning with LogicProperty:.
        if( (property == null) && isPaste && !propertyName.startsWith("LogicProperty:") ) {
          throw new IOException(NL_PASTE_FAILURE + propertyName);
        }
      }
    }

    return property;
  }

  /**
   * Returns null rather than an empty table when the stored size is zero or less. Entries with an
   * empty key are skipped.
   */
  public static Hashtable<String, String> readStringHashtable (SerializationInput in) throws IOException
  {
    Hashtable<String, String>    data = null;
    int                          n = in.readInt("size");
    if( n > 0 ) {
      data = new Hashtable<String, String>();
    }
    for( ; n > 0; n-- ) {
      String  key = FileUtil.readUTF(in, "key");
      String  value = FileUtil.readUTF(in, "value");
      if( !key.equals("") && (key != null) && (value != null) ) {
        data.put(key, value);
      }
    }

    return data;
  }

  /**
   * Reads the presence flag written by writeRuleComponent. When the flag is set, reads the
   * component attached to the given fragment and parent; otherwise returns null.
   */
  public static RuleComponent readRuleComponent(SerializationInput in, RuleFragment fragment, PropertyComponent parent) throws IOException
  {
    RuleComponent  component = null;
    boolean        hasComponent = in.readBoolean("component");
    if( hasComponent ) {
      component = RuleComponent.readFrom(fragment, parent, in);
    }

    return component;
  }

  /**
   * Never returns null: when no expression was stored, a new empty Expr is returned, so a null
   * written by writeExpr reads back as an empty expression.
   */
  public static Expr readExpr(SerializationInput in) throws IOException
  {
    Expr  expr = new Expr();
    if( in.readBoolean("expr") ) {
      expr = Expr.readFrom(in);
    }
    return expr;
  }

  /**
   * Returns null when the stored size is zero or less; otherwise reads that many strings. The
   * outer loop body runs at most once because it returns.
   */
  public static String[] readStringArray(SerializationInput in) throws IOException
  {
    String[]  strings = null;
    for( int length = in.readInt("arraySize"); length > 0;) {
      Vector<String>  values = new Vector<String>();
      for( int count = 0; count < length; count++ ) {
        values.addElement(FileUtil.readUTF(in, "value"));
      }
      strings = values.toArray(new String[values.size()]);
      return strings;
    }
    return strings;
  }

  /**
   * Writes the rule to a sibling file named with the -saving suffix, then deletes the target and
   * renames the temporary file over it. Because the target is deleted only after writing succeeds,
   * a failed write leaves the previous file in place. On success the rule is marked clean, bound
   * to the new file, and each registered listener is told. Errors are logged and shown to the
   * user, and the method returns false instead of throwing.
   */
  public static boolean writeRule(File newFile, Rule rule)
  {
    File    alternate = null;
    boolean success = false;
    SerializationOutput  out = null;

    try {
      alternate = new File(newFile.getAbsolutePath() + NL_SAVING);
      if( alternate.exists() ) {
        alternate.delete();
      }

      out = new DataSerializationOutputStream(new FileOutputStream(alternate));

      try {
        rule.writeOn(out);
      } catch( IOException ie ) {
        AppLogger.logException(ie);
        throw ie;
      } finally {
        // The stream is closed even when writing fails, so the temporary file can afterwards be
        // deleted or renamed.
        out.close();
        out = null;
      }

      newFile.delete();
      if( alternate.renameTo(newFile) ) {
        rule.setClean();    //set the metadata status to be clean saved
        rule.setFile(newFile);
        success = true;
      } else {
        AppLogger.showMessage(STR_SAVING_FAILED_CHECK + " " + alternate.getName(), 0);
        // Clearing the reference stops the finally block from deleting the temporary file, so its
        // data survives a failed rename.
        alternate = null;   //keep the saved data in the alternate file
      }
    } catch( IOException e ) {
      AppLogger.logException(e);
      AppLogger.showMessage(STR_EXCEPTION_SAVING_FILE + " " + e, 0);
    } finally {
      // After a successful rename the temporary path no longer exists, so this deletion matters
      // only when writing threw.
      if( alternate != null ) {
        try {
          alternate.delete();
        } catch( Exception ie ) {
          AppLogger.logException(ie);
        }
      }
    }

    // Listeners run only after a successful save and outside the try block, so a runtime exception
    // from one of them reaches the caller.
    if( success && (ruleSavedListeners != null) ) {
      for (RuleSavedListener listener : ruleSavedListeners) {
        listener.ruleWasSaved(rule);
      }
      return success;
    }
    return success;
  }

  /**
   * Entries are counted first with the same filter used when writing, so the stored size matches
   * the number of key and value pairs that follow; a null table is written as size zero.
   */
  public static void writeStringHashtable(SerializationOutput out, Hashtable<String, String> ht) throws IOException
  {
    if( ht != null ) {
      int count = 0;
      for (Map.Entry<String, String> entry : ht.entrySet()) {
        if( !entry.getKey().equals("") && (entry.getValue() != null) ) {
          count++;
        }
      }
      out.writeInt(count, "size");
      for (Map.Entry<String, String> entry : ht.entrySet()) {
        String  key = entry.getKey();
        String  value = entry.getValue();
        if( !key.equals("") && (key != null) && (value != null) ) {
          FileUtil.writeUTF(out, key, "key");
          FileUtil.writeUTF(out, value, "value");
        }
      }
    } else {
      out.writeInt(0, "size");
    }
  }

  public static void writeRuleComponent(SerializationOutput out, RuleComponent component) throws IOException
  {
    if( component == null ) {
      out.writeBoolean(false, "component");
    } else {
      out.writeBoolean(true, "component");
      component.writeOn(out);
    }
  }

  /**
   * Only the property name is written; readProperty rebuilds the property from the surrounding
   * component.
   */
  public static void writeProperty(SerializationOutput out, Property property) throws IOException
  {
    if( property == null ) {
      FileUtil.writeUTF(out, (String)null, "propertyName");
    } else {
      FileUtil.writeUTF(out, property.getName(), "propertyName");
    }
  }

  /**
   * A null vector is written as a count of zero, which readQueryVector reads back as an empty
   * vector.
   */
  public static void writeQueryVector(SerializationOutput out, Vector<Query> queries) throws IOException
  {
    if( queries != null ) {
      int size = queries.size();
      out.writeInt(size, "queriesSize");
      for (Query q : queries) {
        q.writeOn(out);
      }
    } else {
      out.writeInt(0, "queriesSize");
    }
  }

  /**
   * Each node is stored as its toString() text, which readAnyNodeVector treats as the node name to
   * look up.
   */
  public static void writeAnyNodeVector(SerializationOutput out, Vector<AnyNode> anynodes) throws IOException
  {
    out.writeInt(anynodes.size(), "anynodesSize");
    Enumeration<AnyNode>  e = anynodes.elements();
    while (e.hasMoreElements()) {
      FileUtil.writeUTF(out, (e.nextElement()).toString(), "anynode");
    }
  }

  public static void writeExpr(SerializationOutput out, Expr expr) throws IOException
  {
    if( expr == null ) {
      out.writeBoolean(false, "expr");
    } else {
      out.writeBoolean(true, "expr");
      expr.writeOn(out);
    }
  }

  /**
   * A null array is written as size zero, which readStringArray reads back as null, just as it
   * does for an empty array.
   */
  public static void writeStringArray(SerializationOutput out, String[] values) throws IOException
  {
    if( values != null ) {
      out.writeInt(values.length, "arraySize");
      for (int i = 0; i < values.length; i++) {
        FileUtil.writeUTF(out, values[i], "value");
      }
    } else {
      out.writeInt(0, "arraySize");
    }
  }

  /**
   * Shared by all callers; null until the first listener is added.
   */
  public static Vector<RuleSavedListener> ruleSavedListeners = null;
}
