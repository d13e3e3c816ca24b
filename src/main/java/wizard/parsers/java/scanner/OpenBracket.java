/*
 * Token for an opening square bracket, made by createToken.
 */
package wizard.parsers.java.scanner;

public class OpenBracket extends AsciiValue {
	public OpenBracket(int value, int column, int line) {
		super(value, column, line);
	}
}
