/*
 * Base dialog for editing one text value, which subclasses validate in isOkToClose. init builds
 * the rows in this order: the text field, any rows added by the subclass hook, a hidden message
 * label, then the OK/Cancel panel. It then validates the initial value before showing the dialog.
 * The message is hidden by painting it in the dialog background colour and shown by switching it
 * to black. previousText holds the text at the last failed check, so editing it re-enables OK and
 * hides the message, while retyping the same rejected text leaves them as they are.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.DialogUtil;
import com.parasoft.gui.TextFieldListener;
import com.parasoft.gui.TextFieldPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.rule.WizardLicense;

public abstract class ModifyTextDialog extends ModifyDialog {
	protected JLabel messageLabel;
	protected TextFieldPanel textField;
	protected String previousText;
	protected String standardMessage;
	final Color visible = new Color(0,0,0);
	/**
	 * Field initialisers run after the superclass constructor, so this takes the background colour
	 * the dialog has by then.
	 */
	final Color invisible = getBackground();
	
	protected ModifyTextDialog(String title, FragmentViewer viewer) {
		super(title, viewer);
		previousText = "";
	}
	
	/**
	 * Final so that the row order stays fixed; subclasses add their own rows only through the
	 * three-argument init hook.
	 */
	protected final void init(MouseEvent mouse, String initValue, String label, String message, int width, int height) {
		standardMessage = message;
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		getContentPane().setLayout(gridbag);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 1;
		int totalGridWidth = 3;
		c.gridwidth = totalGridWidth;
		c.gridy = 0;
		c.gridx = 0;
		c.insets.left = 4;
		c.insets.right = 4;
		c.insets.top = 4;
		
		textField = new TextFieldPanel(label, initValue);
		// In read-only mode no action or text listeners are attached, so the OK button is never
		// toggled by edits.
		if (WizardLicense.isReadOnly() || this.ruleViewer.getRuleFragment().getRule().isReadOnly()) {
			textField.setEnabled(false);
		} else {
			// Pressing Enter in the field validates; on failure the message is shown, the current
			// text is remembered and OK is disabled until the text changes.
			textField.addActionListener(new ActionListener() {
    	                public void actionPerformed(ActionEvent e) {
		                    if (!isOkToClose()) {
        	                      messageLabel.setForeground(visible);
					      previousText = textField.getText();	
                        	              okButton.setEnabled(false);
                              	    }
				}

                    	});
			
			textField.addTextFieldListener(new TextFieldListener() {
                    	        public void textChanged() {
                                	// Compares against the last rejected text, so OK is re-enabled
                                	// only once the user actually alters it.
                                	if (!previousText.equals(textField.getText())) {
	                                    	messageLabel.setForeground(invisible);
       		                             	okButton.setEnabled(true);
					}
                                }
       		    	    });
		}
		
		textField.addKeyListener(new KeyAdapter() {	// Enter confirms, Escape cancels
			public void keyPressed(KeyEvent k) {
				if (k.getKeyCode() == KeyEvent.VK_ENTER) {
					okButtonAction();
				} else if (k.getKeyCode() == KeyEvent.VK_ESCAPE)
					cancelAction();
			}
		});
				
		gridbag.setConstraints(textField, c);
		getContentPane().add(textField);
		
		c.insets.top = 4;
		
		init(getContentPane(), gridbag, c);		// if any sub-panel

		// An empty message string means no message row is added at all.
		if (!message.equals("")) {
			messageLabel = new JLabel(message);
			messageLabel.setForeground(invisible);
			c.fill = GridBagConstraints.NONE;
			c.gridy++;
			c.anchor = GridBagConstraints.CENTER;
			gridbag.setConstraints(messageLabel, c);
			getContentPane().add(messageLabel);
			c.gridx = 0;
		}

		JPanel panel = getOkCancelPanel();
		c.gridy++;
		c.gridwidth = totalGridWidth;
		c.anchor = GridBagConstraints.CENTER;
		gridbag.setConstraints(panel, c);
		getContentPane().add(panel);

		setSize(width, height);
		// Validates the initial value up front so that a dialog opened on invalid text starts with
		// OK disabled and the error visible.
		if (!isOkToClose()) {
			okButton.setEnabled(false);
			messageLabel.setForeground(visible);
			previousText = textField.getText();
		}
		DialogUtil.centerDialog(App.getApp().getConsole(),this); 
		setVisible(true);
	}
	
	/**
	 * Shows the message and remembers the rejected text before the superclass handles the refusal.
	 */
	protected void notOkAction()  {
		messageLabel.setForeground(visible);
		previousText = textField.getText();
		super.notOkAction();
	}
}
