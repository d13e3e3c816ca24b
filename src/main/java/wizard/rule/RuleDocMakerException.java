package wizard.rule;

/**
 * Exception for failures during the RuleDocMaker operation.
 */
public class RuleDocMakerException extends Exception {

	/**
	 * Without a message, getMessage returns null.
	 */
	public RuleDocMakerException() {
	}

	public RuleDocMakerException(String message) {
		super(message);
	}
}
