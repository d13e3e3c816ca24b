package wizard.rule.gui;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

import wizard.rule.Rule;

/**
 * Panel that holds the rule of its dialog.
 */
class TestPane extends JPanel
{
	// rule that is currently being adjusted by this sheet
	protected Rule rule;

	/*============== C R E A T O R S ==============*/
	/**
	 * Creates the sheet for the rule of the parent dialog
	 * @param	dialog - the parent window calling this sheet
	 */
	TestPane(RuleDialog dialog)
	{
		// This holds the dialog's rule as of construction. The pane adds no fields, so setValues
		// has nothing to apply.
		super(new GridBagLayout());
		this.rule = dialog.getRule();
	}

	/**
	 * Applies the sheet data to the rule; this pane has none
	 */
	void setValues()
	{
	}
}
