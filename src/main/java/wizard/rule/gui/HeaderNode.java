package wizard.rule.gui;

import wizard.WizardConstants;

/**
 * Creates a new HeaderNode, which associates a string header title with a
 * dictionary name.
 */
class HeaderNode {
	private static final String STR_NO_HEADER = WizardConstants.get("no.header2");
	
	String header;
	boolean enabled = true;
	String dictionaryName;

	/**
	 * Creates a new instance of HeaderNode.
	 * 
	 * @param h
	 * @param dName
	 */
	HeaderNode(String h, String dName) {
		initialize(h, dName);
	}

	/**
	 * Accessor
	 */
	String getHeader() {
		return header;
	}

	/**
	 * Sets the header and dictionary name; a blank header gets the title for
	 * none.
	 */
	void initialize(String h, String dName) {
		dictionaryName = dName;
		// A null or whitespace-only header is replaced with the shared title for none; the
		// dictionary name is stored as given either way.
		if (h == null || h.trim().length() == 0) {
			header = getTitleForNone();
		} else
			header = h;
	}
	
	/**
	 * Gets the title used when no header is given.
	 * 
	 * @return
	 */
	String getTitleForNone() {
		// no need to continually instantiate this when we can use a 
		// single constant here
		return STR_NO_HEADER;
	}
}
