/*
 * Token for a closing curly brace, made by createToken.
 */
package wizard.parsers.java.scanner;

public class CloseCurly extends AsciiValue {
	public CloseCurly(int value, int column, int line) {
		super(value, column, line);
	}
}
