/*
 * Modal preferences dialog that puts a tab pane above a row of OK, Cancel and Apply buttons. The
 * tabs are rule files (shown only when RuleFilePanel built a section), browser and view, and each
 * tab checks itself through isOkToClose before anything is applied. A tab listener keeps the user
 * on a tab whose check fails, and OK applies and closes the dialog only when every shown tab
 * passes.
 */
package wizard.gui;

import com.parasoft.gui.DialogUtil;
import com.parasoft.gui.ModalDialog;
import com.parasoft.gui.ToolSetPanel;
import com.parasoft.help.BrowserConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.app.WizardPreferences;

/**
 * The preferences dialog.
 */

public final class PreferencesDialog extends ModalDialog
{
	/**
	 * Region names passed to getContentPane().add(String, Component); they equal the BorderLayout
	 * region strings, so buttons go below and tabs go above.
	 */
	private static final String NL_SOUTH = "South";
	private static final String NL_NORTH = "North";

	WizardApp app;

	/**
	 * The preferences object that contains the preferences to display.
	 */

	WizardPreferences preferences;

	/**
	 * tabs to show
	 *
	 */

	JTabbedPane tabbedPane;
	ToolSetPanel toolsTab;
	BrowserConfiguration browserTab;
	ViewPrefsPanel viewTab;
	/**
	 * while there are many tabs, we only show the rule file tab if
	 * we have something to show
	 */
	RuleFilePanel ruleFileTab;
	/**
	 * keep track of last tab in order to know which was closed
	 * (for validation purposes)
	 */
	int previouslySelectedTab = 0;

	public PreferencesDialog(WizardApp app)
	{
		super(app.getConsole(), app.getWizardPreferences().getName());
		this.app = app;
		preferences = app.getWizardPreferences();
		addTabs();
		addButtons();
		// Packing after both tabs and buttons exist sizes the dialog to its full content, and
		// centering then uses that final size.
		pack();
		DialogUtil.centerDialog(app.getConsole(), this);
		setResizable(false);
		app.getConsole().repaint();
	}

protected void addButtons()
	{
		JButton cancel = new JButton(WizardConstants.get("cancel"));
		JButton apply = new JButton(WizardConstants.get("apply"));
		JButton ok = new JButton(WizardConstants.get("ok"));

		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				dispose();
			}
		});

		apply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				apply();
			}
		});

		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// An empty rule file tab was never added, so it is not checked; the && stops at
				// the first tab whose isOkToClose fails, and the dialog stays open.
				if ( (ruleFileTab.isEmpty() || ruleFileTab.isOkToClose()) &&
						viewTab.isOkToClose() &&
						browserTab.isOkToClose()
					 )
				{
					apply();
					dispose();
				}
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		buttonPanel.add(apply);
		getContentPane().add(NL_SOUTH, buttonPanel);
	}

	protected void addTabs()
	{
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		getContentPane().add(NL_NORTH, tabbedPane);

		viewTab = new ViewPrefsPanel(app);
		final String viewTabTitle = WizardConstants.get("view");

		ruleFileTab = new RuleFilePanel(app);
		final String ruleFileTabTitle = WizardConstants.get("rule.files");
		// Skipping an empty rule file tab shifts the indices: with it the tabs are rule files 0,
		// browser 1, view 2; without it they are browser 0, view 1.
		if(!ruleFileTab.isEmpty())
			tabbedPane.addTab(ruleFileTabTitle, ruleFileTab);
		browserTab = new BrowserConfiguration(app.getBrowser());
		final String browserTabTitle = WizardConstants.get("browser");
		tabbedPane.addTab(browserTabTitle, browserTab);
		tabbedPane.addTab(viewTabTitle, viewTab);

		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Leaving a tab whose isOkToClose fails selects that tab again. The reselect fires
				// this listener once more, but previouslySelectedTab has not changed yet, so
				// current equals previous and the nested call does nothing. Example: the browser
				// tab is at 1, the user picks 2, the browser check fails, the index goes back to 1
				// and previouslySelectedTab stays 1.
				int currentIndex = tabbedPane.getSelectedIndex();
				int previousIndex = previouslySelectedTab;
				if(currentIndex != previousIndex)
				{
					// Tabs are matched by title rather than by fixed index because the indices
					// depend on whether the rule file tab was added.
					if(tabbedPane.getTitleAt(previousIndex).
						 equals(viewTabTitle))
					{
						if(!viewTab.isOkToClose())
						{
							tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(viewTabTitle));
						}
					}
					if(tabbedPane.getTitleAt(previousIndex).
						 equals(ruleFileTabTitle))
					{
						if(!ruleFileTab.isOkToClose())
						{
							tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(ruleFileTabTitle));
						}
					}
					if(tabbedPane.getTitleAt(previousIndex).
						 equals(browserTabTitle))
					{
						if(!browserTab.isOkToClose())
						{
							tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(browserTabTitle));
						}
					}
					previouslySelectedTab = tabbedPane.getSelectedIndex();
				}
			}
		}
		);
	}

	protected void apply()
	{
		// Used by both Apply and OK; if any shown tab fails its check, no tab is applied.
		if(viewTab.isOkToClose() && browserTab.isOkToClose() &&
			 (ruleFileTab.isEmpty() || ruleFileTab.isOkToClose()))
		{
			viewTab.apply();
			browserTab.apply();
			if(!ruleFileTab.isEmpty())
				ruleFileTab.apply();
		}
	}

}
