/*
 * Token for operator characters such as / | ! % & * + - ~ < = > ?
 */
package wizard.parsers.java.scanner;

public class OperatorCharacter extends AsciiValue {
	public OperatorCharacter(int value, int column, int line) {
		super(value, column, line);
	}
}
