/*
 * Token for a closing square bracket, made by createToken.
 */
package wizard.parsers.java.scanner;

public class CloseBracket extends AsciiValue {
	public CloseBracket(int value, int column, int line) {
		super(value, column, line);
	}
}
