/*
 * Token for one line feed or carriage return, which NewLineWord.build merges into runs.
 */
package wizard.parsers.java.scanner;

public class NewLineCharacter extends AsciiValue {
	public NewLineCharacter(int value, int column, int line) {
		super(value, column, line);
	}
}
