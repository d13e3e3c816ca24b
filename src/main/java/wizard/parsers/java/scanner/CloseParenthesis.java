/*
 * Token for a closing parenthesis, made by createToken.
 */
package wizard.parsers.java.scanner;

public class CloseParenthesis extends AsciiValue {
	public CloseParenthesis(int value, int column, int line) {
		super(value, column, line);
	}
}
