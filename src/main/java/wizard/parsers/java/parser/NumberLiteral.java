/*
 * Wraps a copied token as a number literal that can serve as a cast argument.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class NumberLiteral extends Token implements CastArgument {


	public NumberLiteral(Token token) {
		super(token);
	}


}
