/*
 * Token for a backslash, made by AsciiValue.createToken.
 */
package wizard.parsers.java.scanner;

public class BackSlash extends AsciiValue {
	public BackSlash(int value, int column, int line) {
		super(value, column, line);
	}
}
