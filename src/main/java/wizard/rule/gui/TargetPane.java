/*
 * Builds the rule metadata form for a rule wizard, laying out labeled inputs row by row in a
 * GridBagLayout; which rows appear depends on the code target reported by the GuiPropertyProvider.
 * The constructor snapshots the rule's current metadata, fills the inputs from it, and tracks the
 * input that last had focus so that showing the panel returns focus there. checkRuleID,
 * checkHeader and checkRuleLanguage validate the entries, and setValues copies changed entries
 * back into a GenericRule, marking it dirty. Severity is shown as a localized label but stored by
 * canonical name, using the shared options table.
 */
package wizard.rule.gui;

import com.parasoft.swing.ClipboardUtil;
import com.parasoft.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import wizard.WizardConstants;
import wizard.rule.GenericRule;
import wizard.rule.GuiPropertyProvider;
import wizard.rule.RuleMetaData;

/**
 * This panel contains fields for ID, header, ...
 */
public class TargetPane extends JPanel
{
	/**
	 * Canonical severity names at indexes 0 to 4; setValues writes one of these to the rule, so
	 * each must sit at the same index as its key below.
	 */
	private static final String NL_INFORMATIONAL_BC = RuleMetaData.canonicalSeverityNames[0]; 
	private static final String NL_POSSIBLE_VIOLATION_BC = RuleMetaData.canonicalSeverityNames[1]; 
	private static final String NL_VIOLATION_BC = RuleMetaData.canonicalSeverityNames[2]; 
	private static final String NL_POSSIBLE_SEVERE_VIOLATION_BC = RuleMetaData.canonicalSeverityNames[3]; 
	private static final String NL_SEVERE_VIOLATION_BC = RuleMetaData.canonicalSeverityNames[4]; 

	/**
	 * Lookup keys for the same five severities in the same index order; the static block resolves
	 * each one for display, and a stored severity may match either form.
	 */
	private static final String NL_INFORMATIONAL = RuleMetaData.severityKeys[0]; 
	private static final String NL_POSSIBLE_VIOLATION = RuleMetaData.severityKeys[1]; 
	private static final String NL_VIOLATION = RuleMetaData.severityKeys[2]; 
	private static final String NL_POSSIBLE_SEVERE_VIOLATION = RuleMetaData.severityKeys[3]; 
	private static final String NL_SEVERE_VIOLATION = RuleMetaData.severityKeys[4]; 
	/**
	 * Characters that checkRuleID rejects in an ID, space included; letters are rejected
	 * separately.
	 */
	private static final String NL_PROHIBITED = "~`!@#$%^&*()-_+={[]}\\|:;'<,.>?/ ";
	/**
	 * Flag given to a stored language entry that has no '=' suffix, so a bare language name counts
	 * as selected.
	 */
	private static final String NL_ONE = "1";
	/**
	 * Flag value that checks a language box when the rule's entry for that language carries it.
	 */
	private static final String NL_BIT = "1";
	/**
	 * Suffix on a provider language name that checks the box by default when the rule has no entry
	 * for it; 'Java default' gives a box labeled Java.
	 */
	private static final String NL_DEFAULT = " default";
	
	protected static final String NL_CODE_WIZARD = "CodeWizard";
	protected static final String NL_WEB_KING = "WebKing";
	protected static final String NL_WEST = "West";
	protected static final String NL_CENTER = "Center";
	protected static final String NL_COLON = ":";
	protected static final String NL_LANG_SEL = "LangSel";

	/**
	 * this field is used for giving the focus to the first new field which is shown
	 */
	private JComponent focusComponent;
	private JTextField idField;
	private JTextField headerField;
	private JTextField author;
	private JTextField version;
	private JTextField help;
	private JComboBox severity;
	/**
	 * One checkbox per provider language, in provider order; null when the provider offers none,
	 * which makes checkRuleLanguage pass and setValues skip language output.
	 */
	private Vector<JCheckBox> langBoxes;
	/**
	 * Stays null without a provider, which leaves out the ID, header, version and help rows.
	 */
	private String target;
	private RuleMetaData ruleMetaData;
	private boolean isReadOnly = false;
	private boolean enforceIntegerID = false;
	private boolean allowAngleBrackets = true;
	/**
	 * Values captured at construction; setValues compares each input against these so that it
	 * writes and marks dirty only what changed.
	 */
	private String oldId;
	private String oldHeader;
	private String oldAuthor;
	private String oldVersion;
	private String oldSeverity;
	private String oldHelpFile;
	/**
	 * Row 0 holds canonical names, row 1 keys, and row 2 localized labels filled by the static
	 * block; the columns line up by severity index. It is declared before the static block, which
	 * reads it.
	 */
	static String[][] options = {{NL_INFORMATIONAL_BC, NL_POSSIBLE_VIOLATION_BC, NL_VIOLATION_BC,
			NL_POSSIBLE_SEVERE_VIOLATION_BC, NL_SEVERE_VIOLATION_BC},
	{NL_INFORMATIONAL, NL_POSSIBLE_VIOLATION, NL_VIOLATION,
	NL_POSSIBLE_SEVERE_VIOLATION, NL_SEVERE_VIOLATION}, 
	new String[5]};

	/**
	 * fill localizedOptions with NLed version of optionKeys
	 */
	static
	{
		for (int i = 0; i < getOptionKeys().length; i++)
		{
			getLocalizedOptions()[i] = WizardConstants.get(getOptionKeys()[i]);
		}
	} 

	/**
	 * @return String[] values localized severity choices
	 */
	static String[] getLocalizedOptions()
	{
		return options[2];
	}

	/**
	 * @return String[] keys localized severity choices
	 */
	static String[] getOptionKeys()
	{
		return options[1];
	}

	/**
	 * @return String[] canonical severity values
	 */
	static String[] getOptionValues()
	{
		return options[0];
	}

	/**
	 * Creates the target pane
	 * 
	 * @param ruleMetaData
	 * @param propertyProvider
	 * @param readOnly
	 */
	public TargetPane(RuleMetaData ruleMetaData, GuiPropertyProvider propertyProvider, boolean readOnly)
	{
		super(new GridBagLayout());
		this.isReadOnly = readOnly;
		this.ruleMetaData = ruleMetaData;
		// Snapshot taken before any editing, so setValues can detect changes.
		oldId = ruleMetaData.getId();
		oldHeader = ruleMetaData.getHeader();
		oldAuthor = ruleMetaData.getAuthor();
		oldVersion = ruleMetaData.getVersion();
		oldSeverity = ruleMetaData.getSeverity();
		oldHelpFile = ruleMetaData.getHelpFile();
		if (ruleMetaData != null && propertyProvider != null)
		{
			target = propertyProvider.getCodeTarget();
		}
		JLabel label;
		GridBagLayout gridbag = (GridBagLayout) getLayout();
		// New constraints start with gridy RELATIVE (-1), and each row block increments it first,
		// so the first row built lands at row 0. Each row puts its label in column 0 with no extra
		// width and its input in column 1, spanning three columns with weightx 1, so the inputs
		// take the spare width.
		GridBagConstraints c = new GridBagConstraints();
		c.insets.left = 2;
		c.insets.right = 2;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.fill = GridBagConstraints.HORIZONTAL;

		// The ID and header rows appear only for the CodeWizard and WebKing targets.
		if (((target != null) && (target.equals(NL_CODE_WIZARD) || target.equals(NL_WEB_KING.toString()))))
		{
			c.gridx = 0;
			c.gridwidth = 1;
			c.gridy++;
			c.weightx = 0.0;
			c.anchor = GridBagConstraints.EAST;
			label = new JLabel(WizardConstants.get("rule.id"));
			// When the provider asks for integer IDs, a NonNegativeIntegerField is used and
			// checkRuleID applies the ID check.
			enforceIntegerID = propertyProvider.getEnforceIntegerID();
			label.setDisplayedMnemonic('I');
			gridbag.setConstraints(label, c);
			add(label);
			c.anchor = GridBagConstraints.CENTER;
			c.gridx = 1;
			c.gridwidth = 3;
			c.weightx = 1.0;
			if (enforceIntegerID)
			{
				idField = new NonNegativeIntegerField(oldId);
			}
			else
			{
				idField = new JTextField(oldId);
			}
			// Each input records itself when focused, so setFocus returns focus there the next
			// time the panel is shown.
			idField.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					focusComponent = idField;
				}
			});
			ClipboardUtil.addMenu(idField);
			label.setLabelFor(idField);
			gridbag.setConstraints(idField, c);
			add(idField);
			// The first input built gets the initial focus; later rows leave it alone because
			// focusComponent is no longer null.
			if (focusComponent == null)
			{
				focusComponent = idField;
			}
		}
		else
		{
			idField = null;
		}
		//header
		if ((NL_CODE_WIZARD.equals(target)) || (NL_WEB_KING.equals(target)))
		{
			c.gridx = 0;
			c.gridwidth = 1;
			c.gridy++;
			c.weightx = 0.0;
			c.anchor = GridBagConstraints.EAST;
			label = new JLabel(WizardConstants.get("header"));
			label.setDisplayedMnemonic('H');
			gridbag.setConstraints(label, c);
			add(label);
			c.anchor = GridBagConstraints.CENTER;
			c.gridx = 1;
			c.gridwidth = 3;
			c.weightx = 1.0;
			// Without a provider, angle brackets are not allowed, so the header uses
			// NonAngleBracketField.
			allowAngleBrackets = (propertyProvider != null ? propertyProvider.getAllowAngleBrackets() : false);
			if (allowAngleBrackets)
			{
				headerField = new JTextField(oldHeader);
			}
			else
			{
				headerField = new NonAngleBracketField(oldHeader);
			}
			headerField.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					focusComponent = headerField;
				}
			});
			ClipboardUtil.addMenu(headerField);
			label.setLabelFor(headerField);
			gridbag.setConstraints(headerField, c);
			add(headerField);
			if (focusComponent == null)
			{
				focusComponent = headerField;
			}
		}
		else
		{
			headerField = null;
		}
		//author
		c.gridwidth = 1;
		// The author row is built for every target.
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.EAST;
		label = new JLabel(WizardConstants.get("author"));
		label.setDisplayedMnemonic('A');
		gridbag.setConstraints(label, c);
		add(label);
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 3;
		c.gridx = 1;
		c.weightx = 1.0;
		author = new JTextField(ruleMetaData.getAuthor());
		author.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				focusComponent = author;
			}
		});
		ClipboardUtil.addMenu(author);
		label.setLabelFor(author);
		gridbag.setConstraints(author, c);
		add(author);
		if (focusComponent == null)
		{
			focusComponent = author;
		}
		//version
		if (NL_WEB_KING.equals(target))
		{
			// The version row exists only for WebKing; otherwise version stays null and is skipped
			// by setValues, addActionListener and the read-only handling.
			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy++;
			c.weightx = 0.0;
			c.anchor = GridBagConstraints.EAST;
			label = new JLabel(WizardConstants.get("version"));
			label.setDisplayedMnemonic('V');
			gridbag.setConstraints(label, c);
			add(label);
			c.anchor = GridBagConstraints.CENTER;
			c.gridwidth = 3;
			c.gridx = 1;
			c.weightx = 1.0;
			version = new JTextField(ruleMetaData.getVersion());
			version.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					focusComponent = version;
				}
			});
			ClipboardUtil.addMenu(version);
			label.setLabelFor(version);
			gridbag.setConstraints(version, c);
			add(version);
			if (focusComponent == null)
			{
				focusComponent = version;
			}
		}
		//severity
		c.weightx = 0.0;
		// The severity row is built for every target; unlike the other labels, its label is
		// anchored west.
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy++;
		c.anchor = GridBagConstraints.WEST;
		label = new JLabel(WizardConstants.get("severity"));
		label.setDisplayedMnemonic('S');
		gridbag.setConstraints(label, c);
		add(label);
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		// The combo shows the localized labels, so its selected index maps to the same index in
		// the canonical and key rows.
		severity = new JComboBox<>(getLocalizedOptions());
		severity.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				focusComponent = severity;
			}
		});
		label.setLabelFor(severity);
		// Index 2 is the fallback when the stored severity is empty or matches nothing.
		severity.setSelectedIndex(2);
		c.gridx = 1;
		c.gridwidth = 3;
		gridbag.setConstraints(severity, c);
		add(severity);
		if (focusComponent == null)
		{
			focusComponent = severity;
		}

		String val = ruleMetaData.getSeverity();

		// A stored value may be a canonical name or a key, and the first index matching either is
		// selected. For example, a rule holding the key at index 3 selects index 3, and setValues
		// later writes the canonical name at index 3, so the stored form becomes canonical
		// whenever the two strings differ.
		if (val.length() > 0)
		{
			for (int i = 0; i < getOptionValues().length; i++)
			{
				// see if val matchs any of the options vals or keys 
				if (val.equals(getOptionValues()[i]) || val.equals(getOptionKeys()[i]))
				{
					severity.setSelectedIndex(i);
					break;
				}
			}
		}
		// The help file row exists only for WebKing.
		if (NL_WEB_KING.equals(target))
		{
			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy++;
			c.weightx = 0.0;
			label = new JLabel(WizardConstants.get("help.file"));
			label.setDisplayedMnemonic('F');
			gridbag.setConstraints(label, c);
			add(label);
			c.gridwidth = 3;
			c.gridx = 1;
			c.weightx = 1.0;
			help = new JTextField(ruleMetaData.getHelpFile());
			help.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					focusComponent = help;
				}
			});
			ClipboardUtil.addMenu(help);
			label.setLabelFor(help);
			gridbag.setConstraints(help, c);
			add(help);
			if (focusComponent == null)
			{
				focusComponent = help;
			}
		}
		else
		{
			help = null;
		}
		// Languages come from the provider; the language panel is built only if the provider
		// returns at least one.
		Enumeration<?> langSel = propertyProvider.getLangSelections();
		if (langSel.hasMoreElements())
		{
			// The rule's selections are colon-separated entries such as 'Java=1:C=0'.
			String[] lanSelInRule = StringUtil.strtok(ruleMetaData.getLanguageSelections(), NL_COLON);
			langBoxes = new Vector<>();
			// The language boxes go into their own titled panel, which is then added as one
			// full-width row.
			JPanel p1 = new JPanel(gridbag);
			p1.setBorder(new TitledBorder(WizardConstants.get("language.selections")));
			// next y after panel 
			int y = c.gridy;
			// RELATIVE is -1, so the first increment in the loop places the first box at column 0.
			// Boxes fill columns 0 to 2 and then wrap, giving three per row; for example, the
			// fourth box raises gridx to 3, which resets it to 0 on row 1.
			c.gridx = GridBagConstraints.RELATIVE;
			c.gridy = 0;
			c.gridwidth = 1;
			while (langSel.hasMoreElements())
			{
				String stringInDic = langSel.nextElement().toString();
				// Only a trailing ' default' counts. 'Java default' gives the label 'Java' and a
				// default check, while 'A default B' keeps its whole trimmed text as the label.
				int indexOfDefault = stringInDic.lastIndexOf(NL_DEFAULT);
				// the default string must be the last in the string if anywhere
				if (!stringInDic.endsWith(NL_DEFAULT))
				{
					indexOfDefault = -1;
				}
				String boxLabel;
				if (indexOfDefault == -1)
				{
					boxLabel = stringInDic.trim();
				}
				else
				{
					boxLabel = stringInDic.substring(0, indexOfDefault).trim();
				}
				final JCheckBox box = new JCheckBox(boxLabel);
				box.addFocusListener(new FocusAdapter()
				{
					public void focusGained(FocusEvent e)
					{
						focusComponent = box;
					}
				});
				// Read-only mode disables each box here; the text inputs and the combo are
				// disabled after all rows are built.
				box.setEnabled(!isReadOnly);

				langBoxes.addElement(box);
				boolean isAMatch = false;
				// Each stored entry is compared case-insensitively with the box label, and a match
				// means the rule's flag takes the place of the provider default.
				for (int i = 0; i < lanSelInRule.length; i++)
				{
					int length = lanSelInRule[i].length();
					String language = lanSelInRule[i];
					String bit = NL_ONE;
					// An entry ending in '=X' splits into a language and a one-character flag:
					// 'C=0' gives language 'C' and flag '0'. An entry without '=' keeps the flag
					// '1'.
					if (length > 2 && lanSelInRule[i].lastIndexOf('=') == length - 2)
					{
						bit = language.substring(length - 1);
						language = language.substring(0, length - 2);
					}
					if (length > 1 && lanSelInRule[i].lastIndexOf('=') == length - 2)
					{
						bit = lanSelInRule[i].substring(length - 1);
					}
					if (language.equalsIgnoreCase(boxLabel))
					{
						isAMatch = true;
						//Use the value of the rule
						if (bit.equals(NL_BIT))
						{
							box.setSelected(true);
						}
					}
				}
				// With no stored entry for this language, the box is checked only if the provider
				// marked it as default; otherwise it stays unchecked.
				if (!isAMatch)
				{
					if (indexOfDefault != -1)
					{
						//No match, use default 
						box.setSelected(true);
					}
				}
				c.gridx++;
				if (c.gridx > 2)
				{
					c.gridx = 0;
					c.gridy++;
				}
				gridbag.setConstraints(box, c);
				p1.add(box);
			}
			// Place the language panel on the row after the last field row, spanning all four
			// columns.
			c.gridy = y + 1;
			c.gridx = 0;
			c.gridwidth = 4;
			gridbag.setConstraints(p1, c);
			add(p1);
		}
		else
		{
			langBoxes = null;
		}
		// Disable each input that was built; rows that were not built are null and are skipped.
		if (isReadOnly)
		{
			if (idField != null)
			{
				idField.setEnabled(false);
			}
			if (headerField != null)
			{
				headerField.setEnabled(false);
			}
			if (author != null)
			{
				author.setEnabled(false);
			}
			if (version != null)
			{
				version.setEnabled(false);
			}
			if (help != null)
			{
				help.setEnabled(false);
			}
			if (severity != null)
			{
				severity.setEnabled(false);
			}
		}
		// Each time the panel becomes visible, focus goes back to the last focused input, or to
		// the first one built.
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				setFocus();
			}
		});
	}

	/**
	 * Verifies the rule ID.
	 * 
	 * @return <code>true</code> if the rule ID is valid; otherwise <code>false</code>
	 */
	public boolean checkRuleID()
	{
		// When integer IDs are not enforced, any ID is accepted, even an empty or absent one.
		if (!enforceIntegerID)
		{
			return true;
		}
		if (idField != null)
		{
			// The text is trimmed first, so surrounding spaces pass: ' 42 ' passes, while '4a2'
			// fails on the letter and '4-2' fails on the prohibited '-'. Characters that are
			// neither letters nor in that list, such as digits, pass.
			String source = idField.getText().toString().trim();
			int len = source.length();
			if (len > 0)
			{
				for (int i = 0; i < len; i++)
				{
					if (Character.isLetter(source.charAt(i)))
					{
						return false;
					}
					for (int j = 0; j < NL_PROHIBITED.length(); j++)
					{
						if (source.charAt(i) == NL_PROHIBITED.charAt(j))
						{
							return false;
						}
					}
				}
			}
			else
			{
				// rule ID doesn't allow empty ID string.
				return false;
			}
		}
		else
		{
			// With enforcement on but no ID row built, the ID counts as invalid.
			return false;
		}

		return true;
	}

	/**
	 * Verifies the rule header.
	 * 
	 * @return <code>true</code> if the rule header is valid; otherwise <code>false</code>
	 */
	public boolean checkHeader()
	{
		// Only an exactly empty header fails: a header of spaces passes, and no header row means
		// the header is valid.
		if ((headerField != null) && headerField.getText().equals(""))
		{
			return false;
		}
		return true;
	}

	/**
	 * If at least one language is selected.
	 * 
	 * @return <code>true</code> if a language is selected; otherwise <code>false</code>
	 */
	boolean checkRuleLanguage()
	{
		// No language panel means there is nothing to check.
		if (langBoxes == null)
		{
			return true;
		}
		boolean atLeastOne = false;
		Iterator<?> iter = langBoxes.iterator();
		while (iter.hasNext())
		{
			JCheckBox box = (JCheckBox) iter.next();
			if (box.isSelected())
			{
				atLeastOne = true;
				break;
			}
		}
		if (atLeastOne)
		{
			return true;
		}
		return false;
	}

	/**
	 * Save the data from all the gui widgets to the rule
	 * 
	 * rule - object to save gui data to
	 */
	public void setValues(wizard.rule.GenericRule rule)
	{
		// Each input is written back only when its text differs from the snapshot, and each such
		// change marks the rule dirty; rows that were not built are skipped.
		if ((idField != null) && !oldId.equals(idField.getText()))
		{
			rule.setDirty();
			rule.getMetaData().setId(idField.getText());
		}
		if ((headerField != null) && !oldHeader.equals(headerField.getText()))
		{
			rule.setDirty();
			rule.getMetaData().setHeader(headerField.getText());
		}
		if ((author != null) && !oldAuthor.equals(author.getText()))
		{
			rule.setDirty();
			rule.getMetaData().setAuthor(author.getText());
		}
		if ((version != null) && !oldVersion.equals(version.getText()))
		{
			rule.setDirty();
			rule.getMetaData().setVersion(version.getText());
		}
		// The selected index picks the canonical name, not the localized label shown.
		int severityIdx = severity.getSelectedIndex();
		String[] optionValues = getOptionValues();

		if ((severity != null) 
				&& (severityIdx > -1)
				&& (severityIdx < optionValues.length)
				&& !oldSeverity.equals(optionValues[severityIdx]))
		{
			rule.setDirty();
			rule.getMetaData().setSeverity(getOptionValues()[severityIdx]);
		}
		if ((help != null) && !oldHelpFile.equals(help.getText()))
		{
			rule.setDirty();
			rule.getMetaData().setHelpFile(help.getText());
		}
		// Language selections are rebuilt from every box in display order and set without marking
		// the rule dirty. For example, Java checked and C unchecked gives 'Java=1:C=0'.
		if (langBoxes != null)
		{
			StringBuffer b = new StringBuffer();
			Iterator<?> iter = langBoxes.iterator();
			while (iter.hasNext())
			{
				JCheckBox box = (JCheckBox) iter.next();
				if(b.length()>0)
					b.append(NL_COLON);
				b.append(box.getText() + '=');
				if (box.isSelected())
				{
					b.append('1');
				}
				else
				{
					b.append('0');
				}
			}
			rule.getMetaData().setLanguageSelections(b.toString());
		}
	}

	/**
	 * Adds listener to all text fields
	 * @param l
	 */
	void addActionListener(ActionListener l)
	{
		// Only the text inputs get the listener; the severity combo and the language boxes do not.
		if (idField != null)
		{
			idField.addActionListener(l);
		}
		if (headerField != null)
		{
			headerField.addActionListener(l);
		}
		if (author != null)
		{
			author.addActionListener(l);
		}
		if (version != null)
		{
			version.addActionListener(l);
		}
		if (help != null)
		{
			help.addActionListener(l);
		}
	}

	/**
	 * Set focus for this component
	 */
	public void setFocus()
	{
		// Does nothing until some input exists to receive focus.
		if (focusComponent != null)
		{
			focusComponent.grabFocus();
		}
	}
}
