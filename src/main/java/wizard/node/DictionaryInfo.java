package wizard.node;

import com.parasoft.util.AppLogger;

import java.io.File;
import java.io.IOException;

import org.xml.sax.AttributeList;

/**
 * Model describing a dictionary file.
 */
public class DictionaryInfo {
	private static final String CODE_TARGET_ATTRIBUTE = "codeTarget";


	File file;
	
    /**
     * Simple name of the dictionary.
     */
	String name;
	
	/** 
	 * The CodeTarget for which this dictionary is specified.
	 */
	String codeTarget;

	/** 
	 * Constructor, retrieving name via the file.
	 * @param f file of the dictionary
	 */
	public DictionaryInfo(File f) {
		file = f;
		try {
			name = NodeDictionary.getDictionaryName(file);
			AttributeList enforcerAttributes = NodeDictionary.getEnforcerAttributes(file);
			if (enforcerAttributes != null) {
				// codeTarget stays null when the file has no enforcer attributes or lacks this
				// attribute.
				codeTarget = enforcerAttributes.getValue(CODE_TARGET_ATTRIBUTE);
			}

		} catch (IOException e) {
			AppLogger.logException(e);
			// After a read failure the file is still recorded, with an empty name and a null
			// codeTarget.
			name = "";
		}
	}
	
	/**
	 * Gets the dictionary file
	 * @return File for the dictionary
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * Gets name of the dictionary
	 * @return Name of the dictionary
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Overrides Object.toString() method to return name of dictionary
	 */
	public String toString() {
		return getName();
	}
	
	/**
	 * Gets CodeTarget of the DictionaryInfo
	 * @return CodeTarget of DictionaryInfo
	 */
	public String getCodeTarget() {
		return codeTarget;
	}
	
    
}
