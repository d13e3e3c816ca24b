/*
 * End-of-input token that prints as an empty string.
 */
package wizard.parsers.java.scanner;

public class EndOfFile extends Token {
	public EndOfFile(int column, int line) {
		super(column, line);
	}
	public String toString() { return new String(); }
}
