/*
 * Base for comment tokens that collect a comment's tokens and print them back as one string;
 * subclasses supply getValue. The constructor copies quotation, comment and nesting state from the
 * source token but takes the column and line it is given.
 */
package wizard.parsers.java.scanner;

import java.util.Iterator;
import java.util.Vector;

public abstract class Comment extends Token {	
	protected Vector tokens = new Vector();
	public Comment(Token source, int column, int line) {
		super(column, line);
		setInsideQuotations(source.isInsideQuotations());
		setCommentType(source.getCommentType());
		setParenLevel(source.getParenLevel());
		setCurlyLevel(source.getCurlyLevel());
	}
	public void addToken(Token t) { tokens.add(t); }
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		Iterator iter = tokens.iterator();
		while(iter.hasNext())
			buffer.append(iter.next().toString());
		return buffer.toString();
	}
	public abstract String getValue();
}
