/*
 * Merges a run of adjacent whitespace tokens into one token whose text is their characters in
 * order, taking position and state from the first.
 */
package wizard.parsers.java.scanner;

public class WhiteWord extends Token {
	
	protected StringBuffer buffer;
	
	public WhiteWord(Token primary, int column, int line) {
		super(column, line);
		this.buffer = new StringBuffer();
		setInsideQuotations(primary.isInsideQuotations());
		setCommentType(primary.getCommentType());
		setParenLevel(primary.getParenLevel());
		setCurlyLevel(primary.getCurlyLevel());
	}
	
	public void addWhiteSpace(WhiteSpace element) {
		this.buffer.append((char)element.getValue());
	}
	
	@Override
	public String toString() {
		return this.buffer.toString();
	}
	
	/**
	 * Returns null unless element is whitespace; otherwise splices the new token between the run's
	 * predecessor and the first non-whitespace token, so prev, ' ', '\t', 'x' become prev, one
	 * token for both blanks, 'x'. The replaced tokens keep their old links.
	 */
	public static WhiteWord build(Token element) {
		Token next;
		WhiteWord wordToken;
		if (!(element instanceof WhiteSpace)) {
			return null;
		}
		wordToken = new WhiteWord((WhiteSpace)element, element.getColumn(), element.getLine());
		Token prev = element.previous();
		wordToken.setPrevious(prev);
		if (prev != null) {
			prev.setNext(wordToken);
		}
		next = element;
		while (element != null && element instanceof WhiteSpace) {
			wordToken.addWhiteSpace((WhiteSpace)element);
			next = element.next();
			element = next;
		}
		wordToken.setNext(next);
		if (next != null) {
			next.setPrevious(wordToken);
		}
		return wordToken;
	}	
	
}
