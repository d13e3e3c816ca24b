package wizard.rule;

import com.parasoft.app.App;
import com.parasoft.util.AppLogger;

/**
 * CustomCodeException
 *
 */
public class CustomCodeException extends Exception {

	private Throwable  orig;

	public CustomCodeException(String msg) {
		this(msg, null);
	}
	public CustomCodeException(String msg, Throwable orig) {
		super(msg);
		this.orig = orig;
	}
	public CustomCodeException(Throwable orig) {
		// Uses toString() when the cause has a null or empty message. orig must be non-null here.
		this((orig.getMessage() == null || orig.getMessage().length() == 0) ? orig.toString() : orig.getMessage(), orig);
	}

	public Throwable getOriginalException() {
		return orig;
	}

	/**
	 * Returns the same wrapped throwable, so standard cause chaining sees it.
	 */
	public Throwable getCause() {
		return orig;
	}
	
	/**
	 * Tabs become four spaces each; text without tabs is returned unchanged. str must be non-null.
	 */
	private static String cleanText(String str) {
		if (str.indexOf('\t') >= 0) {
			StringBuffer nstr = new StringBuffer();
			for (int c = 0; c < str.length(); c++) {
				char ch = str.charAt(c);
				if (ch == '\t') {
					nstr.append("    ");
				} else {
					nstr.append(ch);
				}
			}
			return nstr.toString();
		} else {
			return str;
		}
	}

	/**
	 * Displays a message dialog with the specified text followed by this exception's message.
	 *
	 * @param msg the text to display before the exception message.
	 * @param messageType the type of message to be displayed:
	 *					  ERROR_MESSAGE, INFORMATION_MESSAGE,
	 *					  WARNING_MESSAGE, QUESTION_MESSAGE,
	 *					  or PLAIN_MESSAGE.
	 */
	public void showMessage(String msg, int messageType) {
		// A null prefix is shown as nothing rather than as "null".
		if (msg == null) {
			msg = "";
		}
		String str = cleanText(getMessage());
		App.showMessage(msg + str, messageType, true);
	}
	/**
	 * Displays this exception's message.
	 */
	public void showMessage() {
		String str = cleanText(getMessage());
		AppLogger.showMessage(str);
	}

} // CustomCodeException
