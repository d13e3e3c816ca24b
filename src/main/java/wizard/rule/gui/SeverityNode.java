package wizard.rule.gui;

import wizard.WizardConstants;

/**
 * Header node whose title for a missing value is the
 * "uncategorized" label.
 */
class SeverityNode extends HeaderNode {

	private static final String STR_UNCATEGORIZED = WizardConstants.get("uncategorized2");
	
	SeverityNode(String h, String dName) {
		super(h, dName);
	}
	
	/**
	 * Every node without a value shares this one label, looked up once.
	 */
	@Override
	String getTitleForNone() {
		return STR_UNCATEGORIZED;
	}

}
