/*
 * A panel holding a scrollable, titled text area for a rule's description. The constructor
 * remembers the description it was given. setValues writes the edited text back into the rule's
 * metadata, marking the rule dirty only when the result differs from that remembered text. The
 * text area takes focus whenever the panel is shown.
 */
package wizard.rule.gui;

import com.parasoft.swing.ClipboardUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import wizard.WizardConstants;
import wizard.rule.GenericRule;

public class PropertyPane extends JPanel {

	private JTextArea descriptionArea;
	private String oldDescription;
	
	public PropertyPane(String description, boolean isReadOnly) {
		super(new GridBagLayout());
		this.oldDescription = description;
		GridBagLayout bag = (GridBagLayout) getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets.left = 2;
		c.insets.right = 2;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.gridx = 0; c.gridy = 1;
		c.weighty = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		// Created with 20 rows, then reduced to 8 below; in read-only mode the area is disabled,
		// not just made non-editable.
		descriptionArea = new JTextArea(description, 20, 60);
		if (isReadOnly) {
			descriptionArea.setEnabled(false);
		}
		descriptionArea.setCaretPosition(0);
		ClipboardUtil.addMenu(descriptionArea);
		descriptionArea.setRows(8);
		JScrollPane pane = new JScrollPane(descriptionArea);
		descriptionArea.setBorder(new EtchedBorder());
		pane.setBorder(new TitledBorder(WizardConstants.get("description")));
		bag.setConstraints(pane, c);
		add(pane);
		
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				descriptionArea.grabFocus();
			}
		});
		
	}
		  
	/**
	 * With appendDesc the rule's current description is added after the typed text, separated by a
	 * blank line when the text is non-empty. For example, "A" plus "B" becomes "A\n\nB".
	 */
	public void setValues(GenericRule rule, boolean appendDesc) {
		StringBuffer desc = new StringBuffer(descriptionArea.getText());
		if (appendDesc) {
			if (desc.length() > 0) {
				desc.append("\n\n");
			}
			if (rule.getMetaData().getDescription() != null) {
				desc.append(rule.getMetaData().getDescription());	
			}
		}
		// Compared with the description passed to the constructor, not with the rule's current
		// one.
		if (!desc.toString().equals(oldDescription)) {
			rule.setDirty();
			rule.getMetaData().setDescription(desc.toString());
		}
	}
	public void setValues(GenericRule rule) {
		setValues(rule, false);
	}
}
