package wizard.rule;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

/**
 * Serializable API.
 */
public class BooleanOption extends Option {
  /**
   * Version number written ahead of the option data; readExternal reads it but never checks it.
   */
  private final int VERSION = 1;
  
  private boolean value;
  
  /**
   * The label is transient and never written, so after deserialization it is null until
   * setDisplayLabel is called.
   */
  private transient String displayLabel;

  /**
   * Builds a BooleanOption with the given name, label and value
   */
  public BooleanOption( String internalName, String label, boolean v ) 
  {
    super( internalName );
    displayLabel = label;
    value = v;
  }
  
  /**
   * Constructor for serialization
   *
   */
  public BooleanOption()
  {
    
  }
  
  /**
   * Sets the value for this option
   * @param b
   */
  public void setValue( boolean b )
  {
    value = b;
  }
  
  /**
   * Gets the value for this option
   * @return
   */
  public boolean getValue()
  {
    return value;
  }

  /**
   * Gets the label to be used when this option is displayed in the gui
   * @return
   */
  public String getDisplayLabel()
  {
    return displayLabel;
  }

  /**
   * Sets the label to be used when this option is displayed in the gui
   * @param label
   */
  public void setDisplayLabel( String label )
  {
    displayLabel = label;
  }
  
  
  /**
   * @see com.parasoft.util.Serializable#readExternal(SerializationInput)
   */
  public void readExternal(SerializationInput in)
    throws IOException, ClassNotFoundException
  {
    // The version is read and discarded; every stream is read with the version 1 layout.
    in.readIntVersion();
    super.readExternal( in );
    value = in.readBoolean( "value" );
  }
  
  /**
   * @see com.parasoft.util.Serializable#writeExternal(SerializationOutput)
   */
  public void writeExternal(SerializationOutput out) throws IOException
  {
    // The write order must match readExternal: version, then Option state, then value.
    out.writeIntVersion(VERSION);
    super.writeExternal( out );
    out.writeBoolean( value, "value" );
  }

}
