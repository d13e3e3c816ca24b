/*
 * Token for ':', which also passes OperatorCharacter type checks.
 */
package wizard.parsers.java.scanner;

public class Colon extends OperatorCharacter {
	public Colon(int value, int column, int line) {
		super(value, column, line);
	}
}
