package wizard.rule;

/**
 *  Thrown when a set reference in an expression is invalid.
 */
public class SetReferenceException extends Exception {

  /**
   * Raised by SetReferenceValidator.validate and passed out through resolve.
   */
  public SetReferenceException() {
    super();
  }

  public SetReferenceException(String message) {
    super(message);
  }

}
