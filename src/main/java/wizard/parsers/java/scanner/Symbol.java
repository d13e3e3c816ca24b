/*
 * A character token type that adds nothing to its parent but its class.
 */
package wizard.parsers.java.scanner;

public class Symbol extends AsciiValue {
	
	public Symbol(int value, int column, int line) {
		super(value, column, line);
	}
}
