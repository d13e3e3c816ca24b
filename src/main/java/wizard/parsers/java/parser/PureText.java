/*
 * Token holding literal text that toString returns unchanged. ParserUtil inserts these tokens when
 * it adds or replaces text.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class PureText extends Token {

	protected String text;

	public PureText(String text, int column, int line) {
		super(column, line);
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}


}
