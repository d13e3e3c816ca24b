/*
 * Lets the user choose values for a ChoiceComponent from the choices of its ChoiceProperty: check
 * boxes when the component allows several selections, grouped radio buttons when it does not. Both
 * constructors disable the application console and call init, which snapshots the current values,
 * builds the button grid with current values preselected, and wires OK and Cancel. OK writes the
 * selected labels back to the component, registers an undo of that change when the component has
 * been added, calls the apply listeners, disposes the dialog and tells the viewer the fragment
 * changed. Cancel and closing the window only re-enable the console.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.Console;
import com.parasoft.gui.DialogUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import wizard.WizardConstants;
import wizard.node.ChoiceProperty;
import wizard.rule.ChoiceComponent;
import wizard.rule.UndoAction;

/**
 * Modifies the settings of the passed ChoiceComponent.
 */
public class ModifyChoiceDialog extends JDialog implements ApplyListenerContainer {
	protected static final String NL_NORTH = "North";
	protected static final String NL_SOUTH = "South";

	protected static final String STR_SELECT_CHOICES = WizardConstants.get("select.choices.for");
	protected static final String STR_OK = WizardConstants.get("ok");
	protected static final String STR_CANCEL = WizardConstants.get("cancel");

	protected ChoiceComponent cc;
	protected FragmentViewer ruleViewer;
	protected String[] oldValues;
	protected Vector<JToggleButton> choices;
	protected boolean multipleSelectionsAllowed = true;
	protected ButtonGroup buttonGroup = new ButtonGroup();
	protected JButton okButton;
	protected JButton cancelButton;
	protected Vector<ApplyListener> applyListeners;

	/**
	 * Builds the dialog contents for the given ChoiceComponent.
	 */
	private void init(MouseEvent mouse, ChoiceComponent _cc, FragmentViewer viewer) {
		cc = _cc;
		ruleViewer = viewer;
		multipleSelectionsAllowed = _cc.isMultiSelect();
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Console console = App.getAppConsole();
				if (console != null)
					console.setEnabled(true);
				// Labels are gathered in button order, which follows the property's choice order,
				// so the stored array keeps that order whatever order the user clicked in.
				List<String> values = new ArrayList<String>();
				for (JToggleButton box : choices) {
					if (box.isSelected())
						values.add(box.getText());
				}
				cc.setValues(values.toArray(new String[0]));
				// The undo restores the oldValues snapshot taken when the dialog was built, and it
				// is registered only when getHasBeenAdded is true.
				if (cc.getHasBeenAdded()) {
					ruleViewer.addUndoAction(new UndoAction() {
						public void fire() {
							cc.setValues(oldValues);
						}
					});
				}
				callApplyListeners();
				setVisible(false);
				dispose();
				// Runs after the new values are set, so the viewer marks the rule dirty, informs
				// its listeners and repaints using the updated component.
				ruleViewer.ruleFragmentChanged();
			}
		};
		String[] selected = cc.getValues();
		if (selected != null) {
			// A fresh array is filled so oldValues is a separate array object from the one
			// getValues returned.
			oldValues = new String[selected.length];
			for (int count = 0; count < selected.length; count++) {
				oldValues[count] = selected[count];
			}
		} else {
			oldValues = null;
		}
		// read properties out of the ChoiceComponent
		choices = new Vector<JToggleButton>();
		GridBagLayout bag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets.left = 2;
		c.insets.right = 2;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		ChoiceProperty cp = (ChoiceProperty) cc.getProperty();
		String[] cat = cp.getChoices();
		// display the choices
		JPanel p1 = new JPanel(bag);
		p1.setBorder(new TitledBorder(WizardConstants.get("choices")));
		// Starting at -1 lets the pre-increment below put the first button in column 0; past
		// column 2 it wraps to a new row, giving three columns, e.g. five choices land at (0,0),
		// (1,0), (2,0), (0,1), (1,1).
		c.gridx = -1;
		c.gridy = 0;
		for (int i = 0; i < cat.length; i++) {
			String s = cat[i];
			JToggleButton button = null;
			if (multipleSelectionsAllowed) {
				button = new JCheckBox(s);
			} else {
				button = new JRadioButton(s);
			}
			choices.addElement(button);
			if (++c.gridx > 2) {
				c.gridx = 0;
				c.gridy++;
			}
			if (selected != null) {
				// A choice is preselected when any current value equals it ignoring case; with
				// radio buttons, ButtonGroup.add clears a selected button if the group already has
				// a selection, so only the first match stays on.
				for (int j = 0; j < selected.length; j++) {
					if (selected[j].equalsIgnoreCase(s)) {
						button.setSelected(true);
						break;
					}
				}
			}
			bag.setConstraints(button, c);
			p1.add(button);
			if (!multipleSelectionsAllowed)
				buttonGroup.add(button);
		}
		getContentPane().add(NL_NORTH, p1);
		// now add ok/cancel buttons
		JPanel panel = new JPanel();
		okButton = new JButton(STR_OK);
		okButton.addActionListener(okListener);
		panel.add(okButton);
		cancelButton = new JButton(STR_CANCEL);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Console console = App.getAppConsole();
				if (console != null)
					console.setEnabled(true);
				setVisible(false);
				dispose();
			}
		});
		panel.add(cancelButton);
		getContentPane().add(NL_SOUTH, panel);
		pack();
		setResizable(true);
		// center the dialog, or position it relative to the mouse
		if (mouse == null) {
			App.centerDialog(this);
		} else {
			DialogUtil.positionDialog(mouse, this);
		}
	}
	
	/**
	 * Dialog positioned relative to the given mouse event.
	 * 
	 * @param mouse
	 * @param _cc
	 * @param viewer
	 */
	public ModifyChoiceDialog(MouseEvent mouse, ChoiceComponent _cc, FragmentViewer viewer) {
		super(App.getAppConsole(), STR_SELECT_CHOICES + " " + _cc.getName());
		// The console stays disabled while the dialog is open; OK, Cancel and window closing each
		// turn it back on.
		Console console = App.getAppConsole();
		if (console != null)
			console.setEnabled(false);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Console console = App.getAppConsole();
				if (console != null)
					console.setEnabled(true);
			}
		});
		init(mouse, _cc, viewer);
	}

	/**
	 * Dialog obtained through context menu.
	 * 
	 * @param _cc
	 * @param viewer
	 */
	public ModifyChoiceDialog(ChoiceComponent _cc, FragmentViewer viewer) {
		super(App.getAppConsole(), STR_SELECT_CHOICES + " " + _cc.getName());
		Console console = App.getAppConsole();
		if (console != null)
			console.setEnabled(false);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Console console = App.getAppConsole();
				if (console != null)
					console.setEnabled(true);
			}
		});
		init(null, _cc, viewer);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.parasoft.gui.ApplyListenerContainer#addApplyListener(ApplyListener) 
	 */
	public void addApplyListener(ApplyListener applyListener) {
		// The listener list is created on first add, which is why callApplyListeners checks for
		// null.
		if (applyListeners == null)
			applyListeners = new Vector<ApplyListener>();
		applyListeners.add(applyListener);
	}

	/**
	 * Removes the given apply listener.
	 */
	public void removeApplyListener(ApplyListener applyListener) {
		applyListeners.remove(applyListener);
	}

	/**
	 * Calls apply listeners.
	 */
	public void callApplyListeners() {
		if (applyListeners == null)
			return;
		// Called by the OK handler after the new values are set and before the dialog is disposed.
		for (ApplyListener listener : applyListeners) {
			listener.applyPerformed();
		}
	}
}
