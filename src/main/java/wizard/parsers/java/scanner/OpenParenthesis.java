/*
 * Token for '(', which WordGroup.isFunction checks for right after a group.
 */
package wizard.parsers.java.scanner;

public class OpenParenthesis extends AsciiValue {
	public OpenParenthesis(int value, int column, int line) {
		super(value, column, line);
	}
}
