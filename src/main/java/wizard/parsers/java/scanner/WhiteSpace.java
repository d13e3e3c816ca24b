/*
 * A character token type whose class alone marks whitespace for isReal and WhiteWord.
 */
package wizard.parsers.java.scanner;

public class WhiteSpace extends AsciiValue {

	public WhiteSpace(int value, int column, int line) {
		super(value, column, line);
	}
	
}
