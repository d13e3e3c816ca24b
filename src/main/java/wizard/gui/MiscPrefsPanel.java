/*
 * Preferences panel for the update location: the constructor caches the app's WizardPreferences in
 * p, and apply copies updateLocation's text into them.
 */
package wizard.gui;

import com.parasoft.gui.PreferencesPanel;
import com.parasoft.gui.TextFieldPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import wizard.app.WizardApp;
import wizard.app.WizardPreferences;

public final class MiscPrefsPanel extends PreferencesPanel
{
  private static final String NL_LIVE_UPDATE = "Live Update";
	WizardApp app=null;
	WizardPreferences p=null;
	TextFieldPanel updateLocation=null;

	MiscPrefsPanel(WizardApp anApp)
	{
		super( new GridBagLayout());
		this.app=anApp;
		GridBagLayout bag =(GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;

		p= app.getWizardPreferences();
    updateLocation = null;
	}

	public void apply()
	{
		{
			// The constructor leaves updateLocation null, so apply writes nothing until that field
			// has been set.
			if(updateLocation != null) {
        p.setUpdateLocation(updateLocation.getText());
      }
		}
	}
}
