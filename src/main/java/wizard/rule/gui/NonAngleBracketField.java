/*
 * A text field whose document drops '<' and '>' from every insertion, whether typed or pasted. It
 * shows an error dialog for each rejected character and inserts only the remaining characters at
 * the requested offset.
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

class NonAngleBracketField extends JTextField {
	private static final String STR_HEADER_MAY_NOT_INCLUDE_ANGLE_BRACKETS = WizardConstants.get("header.special");
	private static final String STR_ILLEGAL_CHARACTER = WizardConstants.get("illegal.character");

	NonAngleBracketField() {
		super();
	}

	NonAngleBracketField(String str) {
		super(str);
	}

	NonAngleBracketField(int cols) {
		super(cols);
	}

	protected Document createDefaultModel() {
		return new NonAngleBracketDocument();
	}

	static private class NonAngleBracketDocument extends PlainDocument {
		/**
		 * A null string is ignored. For example, pasting "<a>" shows the error dialog twice and
		 * inserts just "a"; a string made only of brackets inserts an empty string.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) 
				return;
			StringBuffer headerString = new StringBuffer();
			char[] string = str.toCharArray();
			for (int i=0; i<string.length; i++) {
				if (string[i] == '<' || string[i] == '>') {
					StringBuffer message = new StringBuffer();
					message.append(STR_HEADER_MAY_NOT_INCLUDE_ANGLE_BRACKETS);
					JOptionPane.showMessageDialog(App.getAppConsole(), message.toString(), STR_ILLEGAL_CHARACTER, JOptionPane.ERROR_MESSAGE);
				} else { 
					headerString.append(string[i]);
				}
			}
			super.insertString(offs,headerString.toString(),a);
		}
	}
}
