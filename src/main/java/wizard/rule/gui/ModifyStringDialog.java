/*
 * Lets the user edit a StringComponent's expression, together with its negate and ignore-case
 * flags. The constructor records the component's current values first, because create then calls
 * the inherited init, which calls back into this class's layout hook, and that hook reads those
 * values to set the checkboxes. isOkToClose validates by applying the typed pattern to the
 * component straight away. okAction then stores the negate flag and, for a component already
 * added, registers an undo action on the viewer that restores the recorded values.
 */
package wizard.rule.gui;

import com.parasoft.regex.BadRegExException;
import com.parasoft.regex.RegularExpression;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import wizard.WizardConstants;
import wizard.rule.SetReferenceException;
import wizard.rule.StringComponent;
import wizard.rule.UndoAction;

public class ModifyStringDialog extends ModifyTextDialog {
	protected static final String STR_ENTER_EXPR = WizardConstants.get("enter.expression.for");
	
	protected StringComponent sc;
	/**
	 * Values captured at construction; they seed the checkboxes and are what the undo action
	 * restores.
	 */
	protected String initString;
	protected boolean initNegate;
	protected boolean initIgnoreCase;
	protected FragmentViewer viewer;
	
	protected JCheckBox negate;
	protected JCheckBox ignoreCase;
	
	protected ModifyStringDialog(StringComponent _sc, FragmentViewer viewer) {
		super(STR_ENTER_EXPR + " " + _sc.getName(), viewer);
		sc = _sc;
		this.viewer = viewer;
		initString = sc.getExpression();
		initNegate = sc.getNegatePattern();
		initIgnoreCase = sc.getIgnoreCase();
	}
	
	
	public static ModifyStringDialog create(StringComponent sc, FragmentViewer viewer) {
		return create(null, sc, viewer);
	}
	
	/**
	 * A null mouse event is passed through by the one-argument overload; the width and height
	 * passed here, 350 by 150, are the dialog's pixel size.
	 */
	public static ModifyStringDialog create(MouseEvent mouse, StringComponent sc, FragmentViewer viewer) {
		ModifyStringDialog dialog = new ModifyStringDialog(sc, viewer);
		dialog.init(mouse, dialog.initString, WizardConstants.get("regexp"), WizardConstants.get("invalid.regexp"), 350, 150);
		return dialog;
	}

	
	/**
	 * Layout hook called from ModifyTextDialog.init between the text field row and the message
	 * row; it adds one row holding both checkboxes by advancing gridy.
	 */
	protected void init(Container p, GridBagLayout gridbag, GridBagConstraints c) {
		JPanel opt = new JPanel();
		negate = new JCheckBox(WizardConstants.get("negate"), initNegate);
		negate.setMnemonic('n');
		ignoreCase = new JCheckBox(WizardConstants.get("ignore.case"), initIgnoreCase);
		ignoreCase.setMnemonic('i');
		opt.add(negate);
		opt.add(ignoreCase);
		c.gridwidth = 1;
		c.gridy++;
		gridbag.setConstraints(opt, c);
		p.add(opt);
	}
	
	/**
	 * Validation has a side effect: on success the component already holds the new pattern and
	 * ignore-case setting, even if the dialog is later cancelled.
	 */
	protected boolean isOkToClose() {
		messageLabel.setText(standardMessage);
		try {
			sc.setPattern(textField.getText(), ignoreCase.isSelected());
			return true;
		} catch (BadRegExException bre) {
			return false;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return false;
		} catch (SetReferenceException sre) {
			messageLabel.setText(sre.getMessage());
			return false;
		}
	}
	
	
	protected void okAction() {
		sc.setNegatePattern(negate.isSelected());
		// Undo is recorded only for a component that has been added, and only when the pattern,
		// the negate flag or the ignore-case flag differs from the values captured at
		// construction.
		if (sc.getHasBeenAdded()) {
			RegularExpression regexp = sc.getPattern();
			boolean changed = (regexp == null && initString != null) || (regexp != null && initString == null) || (regexp != null && initString != null && !regexp.equals(initString))
				|| (initNegate != sc.getNegatePattern()) || (initIgnoreCase != sc.getIgnoreCase());
			if (changed) {
				viewer.addUndoAction(new UndoAction() {
					public void fire() {
						try {
							sc.setPattern(initString, initIgnoreCase);
							sc.setNegatePattern(initNegate);
						} catch (Exception e) {}	// restoring the previous pattern; failures are ignored
					}
				});
			}
		}
		super.okAction();
	}
}
