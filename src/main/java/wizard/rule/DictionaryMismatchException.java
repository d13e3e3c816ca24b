/*
 * IOException subtype that carries only a message, so handlers catching IOException also receive
 * it.
 */
package wizard.rule;

import java.io.IOException;

/**
 * Signals a dictionary mismatch.
 */
public class DictionaryMismatchException extends IOException {
	public DictionaryMismatchException(String message) {
		super(message);
	}
}
