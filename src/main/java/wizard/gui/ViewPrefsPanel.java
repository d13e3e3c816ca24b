/*
 * Preferences tab that holds the panel returned by the app's RuleUIProperties, stretched to fill
 * the whole area. It forwards apply and isOkToClose to that inner panel, so the inner panel alone
 * does the checking and saving.
 */
package wizard.gui;

import com.parasoft.gui.PreferencesPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import wizard.app.WizardApp;
import wizard.rule.gui.RuleUIProperties;

/**
 * <p>Description: Uses a RuleUIProperties object to get a preferences panel
 * to add to the UI</p>
 */

public final class ViewPrefsPanel  extends PreferencesPanel
{
	private PreferencesPanel uiPreferences;

	ViewPrefsPanel(WizardApp app)
	{
		super(new GridBagLayout());
		GridBagLayout bag =(GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;

		RuleUIProperties props =app.getUIProperties();
		uiPreferences =props.getPreferencesPanel();
		bag.setConstraints(uiPreferences, c);
		add(uiPreferences);
	}

	public void apply()
	{
		uiPreferences.apply();
	}

	   public boolean isOkToClose()
	   {
		return (uiPreferences.isOkToClose());
	   }

}
