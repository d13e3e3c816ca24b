package wizard.plugin;

import com.parasoft.plugin.PlugIn;

/**
 * This is the abstract class for the PlugIns in a particular dictionary.
 *  
 */
public abstract class DictionaryPlugIn extends PlugIn
{
	/**
	 * Sets whether this PlugIn is active; does nothing by default.
	 */
	public void setActive(boolean active) {}
	
}
