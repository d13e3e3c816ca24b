/*
 * Word subtype for keywords, adding nothing to Word; JavaKeyWord extends it.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class KeyWord extends Word {


	public KeyWord(Token token) {
		super(token);
	}

}
