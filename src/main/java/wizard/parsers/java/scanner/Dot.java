/*
 * Token for '.', counted by WordGroup.build into a group's dot count.
 */
package wizard.parsers.java.scanner;

public class Dot extends AsciiValue {
	public Dot(int value, int column, int line) {
		super(value, column, line);
	}
}
