/*
 * Token for a comma, made by AsciiValue.createToken.
 */
package wizard.parsers.java.scanner;

public class Comma extends AsciiValue {
	public Comma(int value, int column, int line) {
		super(value, column, line);
	}
}
