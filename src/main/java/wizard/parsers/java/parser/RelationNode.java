/*
 * Token copied from a parent token that keeps the parent's printed text.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class RelationNode extends Token {

	protected String name;

	public RelationNode(Token parent) {
		super(parent);
		this.name = parent.toString();
	}

}
