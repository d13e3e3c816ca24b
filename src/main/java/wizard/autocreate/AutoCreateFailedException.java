package wizard.autocreate;

/**
 * This exception is thrown when autocreation failed.
 * Detail message should include what has gone wrong in auto creator.
 */
public class AutoCreateFailedException extends Exception {
	/**
	 * Create an exception with supplied message.
	 * @param s the detail message
	 */
	public AutoCreateFailedException(String s) {
		super(s);
	}
}
