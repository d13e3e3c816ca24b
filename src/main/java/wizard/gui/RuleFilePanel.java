/*
 * Rule file preferences panel with two optional sections stacked in one column: a rule directory
 * chooser, shown when the app asks for it, and a rule enabling choice, shown when the dictionary's
 * rule enabling file exists. Adding either section clears isEmpty, which PreferencesDialog uses to
 * decide whether to show and check this tab. The Default and Other radio buttons disable or enable
 * the directory field and the Browse button. apply first runs isOkToClose, which rejects an Other
 * directory that does not exist, then stores the enabling choice, the field text and the
 * use-default flag on WizardApp.
 */
package wizard.gui;

import com.parasoft.gui.PreferencesPanel;
import com.parasoft.swing.ClipboardUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.node.NodeDictionary;

public final class RuleFilePanel extends PreferencesPanel
{
	protected WizardApp app;

	private ButtonGroup bgEnableRules = null;
	private JRadioButton jrbAlways = null, jrbNever = null, jrbPrompt = null;
	private ButtonGroup bg_chooseDirectory = null;
	private JRadioButton rb_chooseDefault = null;
	private JRadioButton rb_chooseOther = null;
	private JTextField directoryField;
	private String directory;
	private String originalDirectory;
	/**
	 * Starts true and is cleared by each section the constructor adds.
	 */
	private boolean isEmpty = true;

	RuleFilePanel(WizardApp app)
	{
		super(new GridBagLayout());
		this.app = app;
		final NodeDictionary dictionary = app.getDictionary();
		GridBagLayout bag = (GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;
		// Shared constraints for both sections: gridx 0 with the default relative gridy places
		// each added section below the one before it.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		if(app.getUseDefaultRuleDirectory())
			directory = dictionary.getRuleDirectory();
		else
			directory = app.getUserSelectedRuleDirectory();
		originalDirectory = directory;


		// The field always starts with the user-selected directory, even when the default is in
		// use, so that path stays visible, greyed out, while Default is selected.
		directoryField = new JTextField(app.getUserSelectedRuleDirectory());
		ClipboardUtil.addMenu(directoryField);
		directoryField.setText(app.getUserSelectedRuleDirectory());
		final JPanel ruleDirPanel = new JPanel();
		ruleDirPanel.setBorder(new TitledBorder(null,WizardConstants.get("rule.directory"),
																						TitledBorder.LEFT,TitledBorder.TOP));
		final JButton resetDir = new JButton(WizardConstants.get("reset.to.default"));
		resetDir.addActionListener(new ActionListener()
														 {
			public void actionPerformed(
				ActionEvent event)
			{
				directory = dictionary.getRuleDirectory();
				directoryField.setText(directory);
			}
		}
		);

		final JButton browse = new JButton(WizardConstants.get("browse"));
		browse.addActionListener(new ActionListener()
														 {
			public void actionPerformed(
				ActionEvent event)
			{
				// The chooser opens at the field's current path and preselects it; only
				// directories can be picked, and cancelling leaves the field unchanged.
				File thisFile = new File(directoryField.getText());
				JFileChooser j =
					new JFileChooser(thisFile);
					j.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					j.setSelectedFile(thisFile);
					j.setApproveButtonToolTipText(WizardConstants.get("click.accept"));
					j.setDialogTitle(WizardConstants.get("choose.directory"));
					j.setApproveButtonMnemonic('D');
					int answer = j.showDialog(RuleFilePanel.this, WizardConstants.get("done"));
					if(answer == JFileChooser.APPROVE_OPTION &&
							j.getSelectedFile() != null)
					{
						directory = j.getSelectedFile().getPath();
						directoryField.setText(directory);
					}
				}
			});

		final JLabel dirLabel = new JLabel(dictionary.getRuleDirectory());
			// An empty dictionary rule directory is shown as the localized none text instead of a
			// blank label.
			if(dirLabel.getText().equals(""))
			{
				dirLabel.setText(WizardConstants.get("none"));
			}
			rb_chooseDefault = new JRadioButton(WizardConstants.get("use.dict.dir"));
			rb_chooseOther = new JRadioButton(WizardConstants.get("other"));
			bg_chooseDirectory = new ButtonGroup();
			bg_chooseDirectory.add(rb_chooseDefault);
			bg_chooseDirectory.add(rb_chooseOther);

			// Grid layout: row 0 holds the Default radio button, row 1 the default path label
			// indented at column 1, row 2 the Other radio button at column 0 with the field from
			// column 1, and row 3 the Browse button under the field. The radio buttons are created
			// even when this section is hidden, because apply and isOkToClose read them.
			if(app.showRuleDirSelectionPanel())
			{
				final JPanel mainPanel = new JPanel();
				mainPanel.setBorder(new TitledBorder(null,WizardConstants.get("rule.directory"), TitledBorder.LEFT, TitledBorder.TOP));
				final GridBagLayout thisBag = new GridBagLayout();
				mainPanel.setLayout(thisBag);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.insets = new Insets(2, 2, 2, 2);
				gbc.anchor = GridBagConstraints.WEST;


				gbc.gridy = 0;
				gbc.gridx = 0;
				gbc.gridwidth = 2;
				thisBag.setConstraints(rb_chooseDefault, gbc);
				mainPanel.add(rb_chooseDefault);

				gbc.gridy = 1;
				gbc.gridx = 1;
				gbc.gridwidth = 2;
				thisBag.setConstraints(dirLabel, gbc);
				mainPanel.add(dirLabel);

				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.gridwidth = 1;
				thisBag.setConstraints(rb_chooseOther, gbc);
				mainPanel.add(rb_chooseOther);

				gbc.anchor = GridBagConstraints.WEST;
				gbc.gridx = 1;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridwidth = 4;
				directoryField.setColumns(30);
				thisBag.setConstraints(directoryField, gbc);
				mainPanel.add(directoryField);

				gbc.gridx = 1;
				gbc.gridy = 3;
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.NONE;
				gbc.gridwidth = 1;
				thisBag.setConstraints(browse, gbc);
				mainPanel.add(browse);

				bag.setConstraints(mainPanel, c);
				add(mainPanel);
				isEmpty = false;
			}
		// Each listener acts only when its own button becomes selected; the event from the other
		// button being deselected by the group fails the isSelected check and is ignored.
		rb_chooseDefault.addItemListener(
				new ItemListener()
				{
			public void itemStateChanged(ItemEvent e)
			{
				if(rb_chooseDefault.isSelected())
				{
					directoryField.setEnabled(false);
					browse.setEnabled(false);
				}
			}
		});

		rb_chooseOther.addItemListener(
				new ItemListener()
				{
			public void itemStateChanged(ItemEvent e)
			{
				if(rb_chooseOther.isSelected())
				{
					directoryField.setEnabled(true);
					browse.setEnabled(true);
				}
			}
		});


		// Selecting after the listeners are registered fires them, so the field and Browse start
		// enabled only when Other is chosen.
		if(app.getUseDefaultRuleDirectory())
			rb_chooseDefault.setSelected(true);
		else
			rb_chooseOther.setSelected(true);


		File tempFile = dictionary.getRuleEnablingFile();
		if(tempFile != null && tempFile.exists())
		{
			bgEnableRules = new ButtonGroup();
			JPanel enablingPanel = new JPanel(new GridBagLayout());
			GridBagLayout enablingBag = (GridBagLayout)enablingPanel.getLayout();
			GridBagConstraints enabCon = new GridBagConstraints();
			enablingPanel.setBorder(new TitledBorder(null,WizardConstants.get("rule.file.enabling"),
																							 TitledBorder.LEFT,TitledBorder.TOP));



			// Each stored value selects at most one button; if it matches none of the three
			// constants, no button is selected and apply then saves NEVER.
			int pref = app.getRuleEnablingPref();

			jrbPrompt = new JRadioButton(WizardConstants.get("ask.me"));
			if(pref == WizardApp.PROMPT)
				jrbPrompt.setSelected(true);
			bgEnableRules.add(jrbPrompt);
			// REMAINDER puts each radio button on its own row, left-aligned.
			enabCon.gridwidth = GridBagConstraints.REMAINDER;
			enabCon.anchor = GridBagConstraints.WEST;
			enablingBag.setConstraints(jrbPrompt, enabCon);
			enablingPanel.add(jrbPrompt);

			jrbNever = new JRadioButton(WizardConstants.get("do.not.auto"));
			bgEnableRules.add(jrbNever);
			enablingBag.setConstraints(jrbNever, enabCon);
			if(pref == WizardApp.NEVER)
				jrbNever.setSelected(true);
			enablingPanel.add(jrbNever);


			jrbAlways = new JRadioButton(WizardConstants.get("enable.auto"));
			bgEnableRules.add(jrbAlways);
			enablingBag.setConstraints(jrbAlways, enabCon);
			if(pref == WizardApp.ALWAYS)
				jrbAlways.setSelected(true);
			enablingPanel.add(jrbAlways);

			bag.setConstraints(enablingPanel, c);
			add(enablingPanel);
			isEmpty = false;
		}
	}

	public void apply()
	{
		if(isOkToClose())
		{
			// Non-null only when the enabling section was built, so the three radio buttons exist
			// here; if neither Prompt nor Always is selected, the result is NEVER.
			if(bgEnableRules != null)
			{
				int selection = WizardApp.NEVER;
				if(jrbPrompt.isSelected())
					selection = WizardApp.PROMPT;
				else if(jrbAlways.isSelected())
					selection = WizardApp.ALWAYS;
				app.setRuleEnablingPref(selection);
			}
			// The field text and the use-default flag are stored separately, so a user directory
			// is kept even while Default is selected.
			app.setUserSelectedRuleDirectory(directoryField.getText());
			app.setUseDefaultRuleDirectory(rb_chooseDefault.isSelected());
		}
	}


	public boolean isOkToClose()
	{
		boolean value = true;
		// Only the Other choice is checked: the path must exist, and File.exists also accepts an
		// existing plain file; otherwise an error dialog is shown and false is returned.
		if(rb_chooseOther.isSelected())
		{
			String text = directoryField.getText();
			File tempfile = new File(text);
			if(!tempfile.exists())
			{
				JOptionPane.showMessageDialog(null, WizardConstants.get("enter.rule.dir"), WizardConstants.get("directory.name.error"),
																			JOptionPane.ERROR_MESSAGE);
				value = false;
			}
		}
		return value;
	}

	public boolean isEmpty()
	{
		return (isEmpty);
	}
}
