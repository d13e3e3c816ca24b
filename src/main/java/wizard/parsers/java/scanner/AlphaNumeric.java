/*
 * Token for a digit, ASCII letter or underscore, which Word.build joins into words.
 */
package wizard.parsers.java.scanner;

public class AlphaNumeric extends AsciiValue {
	public AlphaNumeric(int value, int column, int line) {
		super(value, column, line);
	}
}
