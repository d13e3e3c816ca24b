/*
 * Merges a run of NewLineCharacter tokens into one token spliced into the linked list in their
 * place, the same way Word.build does. The token before the run and the token after it must be
 * non-null, because both are relinked to the new token directly.
 */
package wizard.parsers.java.scanner;

public class NewLineWord extends Token {
	protected StringBuffer buffer = new StringBuffer();
	public NewLineWord(Token source) {
		super(source.getColumn(), source.getLine());
		setInsideQuotations(source.isInsideQuotations());
		setCommentType(source.getCommentType());
		setParenLevel(source.getParenLevel());
		setCurlyLevel(source.getCurlyLevel());
	}
	public void addNewLineCharacter(NewLineCharacter nl) { buffer.append((char) nl.getValue()); }
	public String toString() { return buffer.toString(); }
	public static NewLineWord build(Token next) {
		if( !(next instanceof NewLineCharacter) ) return null;
		NewLineWord newLineWord = new NewLineWord(next);
		Token previous = next.previous();
		newLineWord.setPrevious(previous);
		previous.setNext(newLineWord);
		while(next instanceof NewLineCharacter) {
			newLineWord.addNewLineCharacter((NewLineCharacter) next);
			next = next.next();
		}
		newLineWord.setNext(next);
		next.setPrevious(newLineWord);
		return newLineWord;
	}
	/**
	 * Counts only '\n', so "\r\n" counts as one line and a lone "\r" counts as zero.
	 */
	public int getNewLineCount() {
		int count = 0;
		for(int i = 0; i < buffer.length(); i++) {
			if(buffer.charAt(i) == '\n')
				count++;
		}
		return count;
	}
}
