/*
 * Signals that the node dictionary lacks a property or gives it an unexpected kind; the
 * no-argument form uses a fixed message, the other puts a second message before the given text.
 */
package wizard.autocreate;

import wizard.WizardConstants;

public class InvalidDictionaryException extends AutoCreateFailedException {
  private static final String STR_INVALID_DICTIONARY = WizardConstants.get(
      "invalid.dictionary");
  private static final String STR_INVALID_DICTIONARY2 = WizardConstants.get(
      "invalid.dictionary2");

  public InvalidDictionaryException() {
    super(STR_INVALID_DICTIONARY);
  }

  public InvalidDictionaryException(String msg) {
    super(STR_INVALID_DICTIONARY2 + " " + msg);
  }
}
