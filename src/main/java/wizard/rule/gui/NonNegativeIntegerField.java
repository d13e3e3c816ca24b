/*
 * A text field whose document keeps only the ASCII digits '0' to '9' from each insertion, typed or
 * pasted. Every other character, including '-', is dropped, and one error dialog is shown for
 * each, so the content can hold only digits.
 */
package wizard.rule.gui;

import com.parasoft.app.App;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import wizard.WizardConstants;

class NonNegativeIntegerField extends JTextField {
	private static final String STR_ONLY_DIGITS_ARE_LEGAL = WizardConstants.get("only.digits.are.legal");
	private static final String STR_ILLEGAL_CHARACTER = WizardConstants.get("illegal.character");
	
	NonNegativeIntegerField() {	
		super();
	}
	
	NonNegativeIntegerField(String str) {
		super(str);
	}

	NonNegativeIntegerField(int cols) {
		super(cols);
	}
	
	protected Document createDefaultModel() {
		return new NonNegativeIntegerDocument();
	}
	
	static private class NonNegativeIntegerDocument extends PlainDocument {
		/**
		 * A null string is ignored. For example, inserting "12a-3" shows two error dialogs and
		 * inserts "123" at the given offset.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) 
				return;
			StringBuffer digits = new StringBuffer();
			char[] string = str.toCharArray();
			for (int i=0; i<string.length; i++) {
				if (string [i]>= '0' && string[i] <= '9') { 
					digits.append(string[i]);
				} else {
					StringBuffer message = new StringBuffer();
					message.append(STR_ONLY_DIGITS_ARE_LEGAL);
					JOptionPane.showMessageDialog(App.getAppConsole(), message.toString(), STR_ILLEGAL_CHARACTER, JOptionPane.ERROR_MESSAGE);
				}
			}
			super.insertString(offs,digits.toString(),a);
		}
	}
}
