/*
 * Joins a run of adjacent AlphaNumeric character tokens into one Word token and splices it into
 * the doubly linked token list in their place. The new token copies position, quotation, comment
 * and nesting state from the first character.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.AlphaNumeric;
import wizard.parsers.java.scanner.Token;

public class Word extends Token {
	protected StringBuffer buffer = new StringBuffer();

	public Word(Token source) {
		super(source.getColumn(), source.getLine());
		buffer = new StringBuffer();
		setInsideQuotations(source.isInsideQuotations());
		setCommentType(source.getCommentType());
		setParenLevel(source.getParenLevel());
		setCurlyLevel(source.getCurlyLevel());
	}
	public void addToken(Token t) { buffer.append(t.toString()); }
	public String toString() { return buffer.toString(); }
	/**
	 * Returns null unless next is AlphaNumeric. The token before the run and the token after it
	 * must both be non-null, because both are relinked to the Word directly. For "ab;" the Word
	 * prints "ab" and links to the ";" token.
	 */
	public static Word build(Token next) {
		if( !(next instanceof AlphaNumeric) ) return null;
		Word word = new Word(next);
		Token previous = next.previous();
		word.setPrevious(previous);
		previous.setNext(word);
		while(next instanceof AlphaNumeric) {
			word.addToken(next);
			next = next.next();
		}
		word.setNext(next);
		next.setPrevious(word);
		return word;
	}
	public void setBuffer(StringBuffer sb) { buffer = sb; }
}
