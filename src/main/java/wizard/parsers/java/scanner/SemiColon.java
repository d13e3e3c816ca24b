/*
 * A character token type that adds nothing to its parent but its class.
 */
package wizard.parsers.java.scanner;

public class SemiColon extends AsciiValue {
	
	public SemiColon(int valueInput, int column, int line) {
		super(valueInput, column, line);
	}
	
}
