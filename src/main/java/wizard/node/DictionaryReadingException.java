package wizard.node;

import java.io.IOException;

import wizard.WizardConstants;

/**
 * Exception thrown when a dictionary cannot be properly read.
 * @see NodeDictionary
 */
public class DictionaryReadingException extends IOException {
	/**
	 * Contains an extended description of the exception 
	 */
	protected String lengthyDescription;

	/**
	 * Constructor for the a DictionaryReadingException.
	 * Adds to the regular IOException's exception message the field
	 * LengthyDescription.  It contains information relevant to the specific
	 * circumstances of the exception. 
	 * @param dictionaryName the dictionary file name where error occured.
	 * @param desc a description of what went wrong.
	 */
	public DictionaryReadingException(String dictionaryName, String desc) {
		// For dictionary "rules" the message is the localized "unable.to.load" text, a space,
		// "rules" and a period.
		super(WizardConstants.get("unable.to.load") + ' ' + dictionaryName + '.');

		lengthyDescription = desc;
	}

	/**
	 * Returns the message followed by the extended description.
	 * @return message and extended description.
	 */
	public String getLengthyDescription() {
		// The description is appended with no separator, so it must carry its own leading space or
		// line break.
		return getMessage() + lengthyDescription;
	}
}
