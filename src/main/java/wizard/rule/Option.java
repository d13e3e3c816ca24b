package wizard.rule;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

/**
 * A named option that can be enabled or disabled.
 */
public class Option  {
	  /**
	   * Constructor for use in deserialization only.
	   */
	  public Option() {
		  // The internal name stays null until readExternal sets it.
		  super();
	  }
	
	/**
	 * Constructor.
	 */
	public Option(String name) {
	    super();
	    internalName = name;
	}

    /**
     * Is the option enabled?
     */
    public boolean isEnabled() {
        return isEnabled;
    }
    
    /**
     * Set the option enabled or disabled.
     */
    public void setEnabled(boolean value) {
        isEnabled = value;
    }

	/**
	 * Returns the internal name for this option.
	 */
	public String getInternalName() {
	    return internalName;
	}

    /**
     * Read contents of object from the serialized data.
     * 
     * <ol>
     * <li>Integer - version number
     * <li>String - internal name
     * </ol>
     * 
     * @throws java.io.IOException
     *             On file read error
     */
    void readExternal(SerializationInput in) throws java.io.IOException,
            ClassNotFoundException {
		// The version is read to advance the stream but is never checked, so any version is
		// accepted.
		in.readIntVersion();
		// isEnabled is not in the stream, so a deserialized option starts disabled.
		internalName = in.readUTF("internalName");
	}
    
    /**
     * Write attributes to stream
     * 
     * <ol>
     * <li>Integer - version number = VERSION
     * <li>String - internal name
     * </ol>
     */
    void writeExternal(SerializationOutput out) throws IOException {
		// The write order (version, then name) must match readExternal.
		out.writeIntVersion(VERSION);
		out.writeUTF(internalName, "internalName");
	}

    /**
     * Persisted version of class
     */
	final private int VERSION = 1;

    /**
     * A global, not necessarily human readable, unique name for
     * this Option.
     */
	private String internalName;

    /**
     * Whether the option is enabled. Not persisted.
     */
    private transient boolean isEnabled;
}
