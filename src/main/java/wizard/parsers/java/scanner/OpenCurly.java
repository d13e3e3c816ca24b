/*
 * Opening-curly token whose setPrevious stores the given token directly in the previous field.
 */
package wizard.parsers.java.scanner;

public class OpenCurly extends AsciiValue {
	public OpenCurly(int value, int column, int line) {
		super(value, column, line);
	}
	public void setPrevious(Token token) {
		previous = token;
	}
}
