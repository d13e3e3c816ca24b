/*
 * Gathers a run of tokens that the current Language accepts as word-group members into one token,
 * spliced into the doubly linked list in place of the run. Callers can then query, insert, remove
 * and keyword-sort its words. build walks forward from a start token and stops at language breaks
 * and singleton words, and in VB mode also at singletons or colons. It then leaves a trailing
 * whitespace, newline or comment token outside the group. Word-based queries count positions among
 * Word tokens only, while indexOf counts every token.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Colon;
import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteSpace;
import wizard.parsers.java.scanner.WhiteWord;

public class WordGroup extends Token implements WordGroupProvider {
	/**
	 * In VB mode, a singleton whose preceding real token has this text does not end the group.
	 */
	private static final String NL_SUB = "Sub";

	protected Vector<Token> tokens;
	/**
	 * Set by build to the number of Dot tokens it counted; groups made any other way keep 0.
	 */
	protected int dotCount = 0;
	/**
	 * Shared by all instances and null until the first constructor runs, so isSingleton depends on
	 * at least one WordGroup having been built.
	 */
	protected static String[] singletons;

	public WordGroup(Token source) {
		super(source.getColumn(), source.getLine());
		tokens = new Vector<Token>();
		setInsideQuotations(source.isInsideQuotations());
		setCommentType(source.getCommentType());
		setParenLevel(source.getParenLevel());
		setCurlyLevel(source.getCurlyLevel());
		// Reloads the shared singletons from the current language on every construction; if no
		// language is set, only a stack trace is printed and the old list stays.
		try {
			singletons = Language.getLanguage().getSingletons();
		}
		catch(LanguageNotSpecifiedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns false for a null word. In C++ mode it returns true when the real token before next
	 * is "::", or when the next real token is a Word followed by "(", "[", "=", ";", "<" or "::".
	 * For example, word "int" in "int x(" gives true. Every other case is decided by an exact
	 * match against the singletons list.
	 */
	static public boolean isSingleton(String word, Token next) {
		if(word == null) return false;
		int i = 0;
		if(JavaParser.isCppMode) {
			Token previous = next.previousReal();
			if(previous != null) {
				if(previous.toString().equals("::"))
					return true;
			}
			next = next.nextReal();
			if(next instanceof Word) {
				if(next!=null) {
					next = next.nextReal();
					if(next instanceof OpenParenthesis)
						return true;
					String s = null;
					if(next != null)
						s = next.toString();
					if(s != null) {
						if(s.equals("[") || s.equals("=") || s.equals(";") || s.equals("<") || s.equals("::"))
							return true;
					}
				}
				for(i = 0; i < singletons.length; i++) {
					if(word.equals(singletons[i]))
						return true;
				}
				return false;
			}
		}
		for(i = 0; i < singletons.length; i++) {
			if(word.equals(singletons[i]))
				return true;
		}
		return false;
	}
	public Vector<Token> getTokens() { return tokens; }
	public void addToken(Token t) { tokens.add(t); }
	public Token getLastToken() { return tokens.elementAt(tokens.size() - 1); }
	public void removeLastToken() { tokens.remove(tokens.size() - 1); }
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for(Token token : tokens)
			buffer.append(token.toString());
		return buffer.toString();
	}
	/**
	 * Returns null when no language is set or the language refuses next as a start. The token
	 * before next must be non-null, and at least one token must be collected, because getLastToken
	 * reads the final element.
	 */
	public static WordGroup build(Token next) {
		try {
			if(!Language.getLanguage().canBeginWordGroup(next) )
				return null;
		}
		catch(LanguageNotSpecifiedException e) {
			return null;
		}
		int dotCount = 0;
		WordGroup wordGroup = new WordGroup(next);
		Token previous = next.previous();
		wordGroup.setPrevious(previous);
		previous.setNext(wordGroup);
		try {
			while(Language.getLanguage().isWordGroupMember(next)) {
				wordGroup.addToken(next);
				// Stops right after adding the current token when the following real token is a
				// break. This check comes before the dot and singleton checks, so a Dot that ends
				// the group is not counted.
				if( Language.getLanguage().isWordGroupBreak(next.nextReal()) ) {
					next = next.next();
					break;
				}
				String sToken = null;
				if(next instanceof Word) {
					sToken = ((Word) next).toString();
				}
				if(next instanceof Dot) {
					dotCount++;
				}
				if(sToken!=null) {
					// A singleton word stays in the group as its last member.
					if( isSingleton(sToken, next) ) {
						next = next.next();
						break;
					}
				}
				next = next.next();
				// Here the test looks at the token just reached, so a singleton or a Colon stays
				// outside the group. A singleton preceded by "Sub" instead goes back to the
				// membership test.
				if(JavaParser.isVBMode) {
					if(next != null) {
						if(isSingleton(next.toString(), next)) {
							Token realPrevious = next.previousReal();
							if(realPrevious != null) {
								if(realPrevious.toString().equals(NL_SUB)) continue;
							}
							break;
						}
					}
					if(next instanceof Colon) {
						break;
					}
				}
			}
		}
		catch(LanguageNotSpecifiedException e) {
			return null;
		}
		// One trailing whitespace, newline or comment token is taken back out of the group and
		// relinked between the group and next, so the group ends on its last real token.
		Token wordGroupLastToken = wordGroup.getLastToken();
		if((wordGroupLastToken instanceof WhiteWord) ||
		  (wordGroupLastToken instanceof NewLineWord) ||
		  (wordGroupLastToken instanceof Comment)) {
			wordGroup.setNext(wordGroupLastToken);
			wordGroupLastToken.setPrevious(wordGroup);
			wordGroup.removeLastToken();
			wordGroupLastToken.setNext(next);
			if(next != null)
				next.setPrevious(wordGroupLastToken);
		}
		else {
			wordGroup.setNext(next);
			if(next!=null)
				next.setPrevious(wordGroup);
		}
		// Copies the local count into the field.
		wordGroup.setDotCount(dotCount);
		return wordGroup;
	}
	public Vector<Word> getWords() {
		Vector<Word> words = new Vector<Word>();
		for(Token next : tokens) {
			if(next instanceof Word)
				words.add((Word) next);
		}
		return words;
	}
	public int wordCount() { return getWords().size(); }
	public Word firstWord() {
		for(Token next : tokens) {
			if(next instanceof Word)
				return (Word) next;
		}
		return null;
	}
	public Word lastWord() {
		Word lastWord = null;
		for(Token next : tokens) {
			if(next instanceof Word)
				lastWord = (Word) next;
		}
		return lastWord;
	}
	/**
	 * Counts Word tokens only: for [a, space, b], positionOf of b is 1, while indexOf gives 2.
	 */
	public int positionOf(Word word) {
		int i = 0;
		for(Token next : tokens) {
			if(next instanceof Word) {
				if(next.equals(word))
					return i;
				i++;
			}
		}
		return -1;
	}
	public int positionOf(String word) {
		int i = 0;
		for(Token next : tokens) {
			if(next instanceof Word) {
				if(next.toString().equals(word))
					return i;
				i++;
			}
		}
		return -1;
	}
	public int positionOfIgnoreCase(String word) {
		int i = 0;
		for(Token next : tokens) {
			if(next instanceof Word) {
				if(next.toString().equalsIgnoreCase(word))
					return i;
				i++;
			}
		}
		return -1;
	}
	public boolean hasWord(String word) {
		if(positionOf(word) != -1) return true;
		return false;
	}
	public boolean hasWordIgnoreCase(String word) {
		if(positionOfIgnoreCase(word) != -1) return true;
		return false;
	}

	/**
	 * Index among all tokens, which is what the direct Vector edits in bubblePass need.
	 */
	public int indexOf(Token token) {
		int i = 0;
		for(Token next : tokens) {
			if(next.equals(token))
				return i;
			i++;
		}
		return -1;
	}
	public int indexOf(String word) {
		int i = 0;
		for(Token token : tokens) {
			if(token.toString().equals(word))
				return i;
			i++;
		}
		return -1;
	}
	/**
	 * Returns the Word at that word position, or null past the last word; wordAt(1) on [a, space,
	 * b] is b.
	 */
	public Word wordAt(int position) {
		int i = -1;
		for(Token token : tokens) {
			if(token instanceof Word)
				i++;
			if(i == position)
				return (Word)token;
		}
		return null;
	}
	/**
	 * True only when the token right after the group is "(" and JavaKeyWord does not accept the
	 * last word as a keyword.
	 */
	public boolean isFunction() {
		if(next != null) {
			if(next instanceof OpenParenthesis) {
				if(JavaKeyWord.isKeyWord(lastWord()))
					return false;
				return true;
			}
		}
		return false;
	}
	public WordGroup getWordGroup() { return this; }
	public void addWord(Word word) { tokens.add(word); }
	/**
	 * Puts word first, followed by a single-space WhiteWord unless the first token is already a
	 * WhiteWord. tokens must not be empty: [int] becomes [static, " ", int].
	 */
	public void insertWord(Word word) {
		WhiteWord whiteWord = new WhiteWord(this, word.getColumn(), word.getLine());
		whiteWord.addWhiteSpace(new WhiteSpace(32, word.getColumn(), word.getLine()));
		if(!(tokens.elementAt(0) instanceof WhiteWord))
			tokens.insertElementAt(whiteWord, 0);
		tokens.insertElementAt(word, 0);
	}
	/**
	 * Appends a Word that copies this group's position and state; no separator is added.
	 */
	public void addWord(String word) {
		Word w = new Word(this);
		w.setBuffer(new StringBuffer(word));
		tokens.add(w);
	}
	public void insertWord(String word) {
		Word w = new Word(this);
		w.setBuffer(new StringBuffer(word));
		insertWord(w);
	}
	/**
	 * Removes only the first matching token, whatever its type.
	 */
	public void removeWord(String word) {
		for(Token token : tokens) {
			if(token.toString().equals(word)) {
				tokens.remove(token);
				return;
			}
		}
	}
	/**
	 * Repeats bubble passes until one makes no exchange.
	 */
	public void sort() {
		boolean keepSorting = bubblePass();
		while(keepSorting)
			keepSorting = bubblePass();
	}
	/**
	 * Walks adjacent word pairs by word position. When JavaKeyWord.compare returns 1, it swaps the
	 * two words inside tokens, while non-word tokens keep their slots. Returns whether any swap
	 * happened; with fewer than two words it returns false.
	 */
	public boolean bubblePass() {
		boolean wasExchanged = false;
		int wordCount = wordCount();
		if(wordCount < 2) return wasExchanged;
		for(int i = 0; i < wordCount - 1; i++) {
			Word a = wordAt(i);
			Word b = wordAt(i+1);
			int aIndex = indexOf(a);
			int bIndex = indexOf(b);
			if(JavaKeyWord.compare(a, b) == 1) {
				// Each insert-then-remove pair replaces one slot and keeps the size unchanged. For
				// [a, space, b] with aIndex 0 and bIndex 2, the steps give [b, a, space, b], then
				// [b, space, b], then [b, space, a, b], then [b, space, a].
				tokens.insertElementAt(b, aIndex);
				tokens.remove(aIndex+1);
				tokens.insertElementAt(a, bIndex);
				tokens.remove(bIndex+1);
				wasExchanged = true;
			}
		}
		return wasExchanged;
	}
	public void setDotCount(int dotCount) { this.dotCount = dotCount; }
	public int getDotCount() { return dotCount; }
}
