/*
 * A choice component for one data-flow property whose type is one of AssertState, GetState,
 * SetState or CopyState. The component and its DataFlowProperty link to each other. The
 * constructor, setProperty and clone point the property back at this component, so the property
 * can get its choices through getChoiceProvider. SetState and CopyState components allow only a
 * single selection. Serialization wraps the superclass data with this class's own version byte and
 * the property type.
 */
package wizard.rule.dataflow;

import com.parasoft.file.FileUtil;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;
import com.parasoft.util.Util;

import java.io.IOException;

import wizard.node.Property;
import wizard.rule.ChoiceComponent;
import wizard.rule.ChoiceProvider;
import wizard.rule.LabelRetriever;
import wizard.rule.RuleFragment;

public class DataFlowComponent extends ChoiceComponent
{

  public DataFlowComponent()
  {
    multipleSelectionsAllowed = false;
  }
  
  /**
   * The property must be a DataFlowProperty, because the casts below fail for any other type.
   * Types other than SetState and CopyState keep whatever selection mode the superclass
   * constructor set.
   */
  public DataFlowComponent(RuleFragment fragment, Property property)
  {
    super(fragment, property);
    if (Util.equals(((DataFlowProperty)property).getType(), NL_SETSTATE))
    {
      multipleSelectionsAllowed = false;
    } else if (Util.equals(((DataFlowProperty)property).getType(), NL_COPYSTATE))
    {
      multipleSelectionsAllowed = false;
    }
    ((DataFlowProperty)property).setComponent(this);
  }
  
  public void setProperty(Property p)
  {
    super.setProperty(p);
    // A property that is not a DataFlowProperty is still stored by the superclass, but it gets no
    // back-link and the mismatch is only logged.
    if(p instanceof DataFlowProperty){
      ((DataFlowProperty)p).setComponent(this);
    }else{
      AppLogger.firewall("Wrong property class for DataFlowComponent");
    }
  }

  /**
   * Matching is exact and case-sensitive against the four names in types, and null gives false.
   * For example, "GetState" is legal and "getstate" is not.
   */
  public static boolean isLegalType(String t)
  {
    if (t == null)
      {
        return false;
      }
    for (int i = 0; i < types.length; i++)
      {
        if (t.equals(types[i]))
          {
            return true;
          }
      }
    return false;
  }

  public Object clone()
  {
    DataFlowComponent newObject = (DataFlowComponent)super.clone();
    // Links the copy's property back to the copy, so that property's choices come from the new
    // component.
    if (newObject.property != null)
    {
      ((DataFlowProperty)newObject.property).setComponent(newObject);
    }
    return newObject;
  }

  public boolean isCollectible()
  {
    return false;
  }

  public String getErrorMessage()
  {
    return null;
  }
  
  protected void readExternal(RuleFragment fragment, SerializationInput in)
      throws IOException
  {
    readDataFlowComponent(fragment, in);
  }

  protected void writeExternal(SerializationOutput out) throws IOException
  {
    writeDataFlowComponent(out);
  }
  
  protected final void readDataFlowComponent(RuleFragment fragment, SerializationInput in)
      throws IOException
  {
    // The stream order is component version, then superclass data, then type, the same order that
    // writeDataFlowComponent writes.
    int componentVersion = in.readByteVersion();
    super.readExternal(fragment, in);
    switch (componentVersion)
      {
        case 1:
          {
            String type = FileUtil.readUTF(in, "type");
            // Only the type is stored, so the property is rebuilt from the type with an empty
            // choices string.
            property = new DataFlowProperty(type, new String(""));
            if (Util.equals(type, NL_SETSTATE) || Util.equals(type, NL_COPYSTATE))
            {
              multipleSelectionsAllowed = false;
            }
            return;
          }
        default:
          throw new UnsupportedVersion(componentVersion);
      }
  }

  protected final void writeDataFlowComponent(SerializationOutput out)
      throws IOException
  {
    out.writeByteVersion(VERSION);
    super.writeExternal(out);
    out.writeUTF(((DataFlowProperty)property).getType(), "type");
  }
  
  /**
   * For CopyState the choices are labels from a LabelRetriever on the component. Every other type
   * uses the fragment's rule, which must implement ChoiceProvider; DataFlowRule does, and it
   * offers its allowable states.
   */
  static public ChoiceProvider getChoiceProvider(ChoiceComponent c, String type)
  {
    if (Util.equals(type, NL_COPYSTATE))
    {
      return (ChoiceProvider)(new LabelRetriever(c));
    }else
    {
      return (ChoiceProvider)(c.getRuleFragment().getRule());
    }
  }

  private static final int VERSION = 1;
  private static final String NL_ASSERTSTATE = "AssertState";
  private static final String NL_GETSTATE = "GetState";
  private static final String NL_SETSTATE = "SetState";
  private static final String NL_COPYSTATE = "CopyState";

  public static final String[] types = { NL_ASSERTSTATE, NL_GETSTATE, NL_SETSTATE, NL_COPYSTATE };
  
}
