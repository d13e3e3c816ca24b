/*
 * Double-quote token; the two-argument constructor supplies character code 34.
 */
package wizard.parsers.java.scanner;

public class QuotationMark extends AsciiValue {
	public QuotationMark(int column, int line) {
		this(34, column, line);
	}

	public QuotationMark(int value, int column, int line) {
		super(value, column, line);
	}
}
