/*
 * Turns a character stream into a chain of tokens hung off a head token, one token per character,
 * and stamps each token with its line, column and the quote, comment and nesting state in force
 * there. The String and File overloads wrap their input in a Reader and hand it on. For each
 * character the state is first copied onto the new token and then updated from it, with quotes
 * handled before comments and brackets. Static helpers print a finished chain.
 */
package wizard.parsers.java.scanner;

import com.parasoft.util.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads a stream of characters from a Reader and converts them into Token objects
 */
public class Scanner {
	/**
	 * Comment style is not known or not set because not in a comment
	 */
	public static final int NONE = 0;
	/**
	 * C++ comment like below
	 * <pre> // this is a comment </pre>
	 */
	public static final int CPP_STYLE_COMMENT = 1;
	/**
	 * C style comment like below
	 * <pre> slash asterisk this is a comment asterisk slash </pre>
	 */
	public static final int C_STYLE_COMMENT = 2;
	/**
	 * VB comment style like below
	 * <pre> ' this is a comment </pre>
	 */
	public static final int VB_STYLE_COMMENT = 3;

	/**
	 * Running state carried from one character to the next; each token gets these values before
	 * its own character updates them.
	 */
	protected boolean insideQuotations;
	protected boolean insideSingleQuotes;
	protected int commentType;
	protected int parenLevel;
	protected int curlyLevel;
	protected int column;
	protected int line;
	protected HeadToken head;
	
	/**
	 * Constructs an empty Scanner
	 */
	public Scanner() {
		this.head = new HeadToken(0,1);
		this.insideQuotations = false;
		this.insideSingleQuotes = false;
		this.commentType = NONE;
		this.parenLevel = 0;
		this.curlyLevel = 0;
	}
	
	/**
	 * Scans the given String
	 * @param src the String to scan
	 */
	public Token scan(String src, int column, int line) {
		// Reuses the existing head and only moves it; neither this nor the File overload resets
		// the quote, comment or level fields left by an earlier scan.
		this.head.setColumn(column);
		this.head.setLine(line);
		StringReader reader = new StringReader(src);
		return scan(reader, column, line);
	}
	
	/**
	 * Scans the given source code File.  If File cannot be read, returns only the head token.
	 * @param src the File to scan
	 */
	public Token scan(File src, int column, int line) {
		
		//reset
		this.head = new HeadToken(column,line);
		this.head.setFileName(src.getName());
		
		//open the stream
		FileInputStream in = null;
		try {
			in = new FileInputStream(src);
		}
		catch(FileNotFoundException fnfe) {
			// A missing file gives a head with no successors instead of an exception.
			fnfe.printStackTrace();
			return this.head;
		}
		InputStreamReader reader = new InputStreamReader(in);		
		return scan(reader, column, line);
	}
	
	public Token scan(Reader reader, int column, int line) {
		try {
			int temp;
			Token last = this.head;
			this.column = column;
			this.line = line;
			temp = 0;
			int prev = 0;
			Token newToken = null;
			// The end-of-stream value -1 is also passed to createToken before the loop stops, so a
			// completed chain ends with that token.
			while (temp != -1) {
				try {
					temp = reader.read();
					this.column++;
					if (prev == AsciiValue.LINEFEED) {
						this.line++;
						this.column = 1;
					}
				}
				catch(IOException ioe) {
					ioe.printStackTrace();
					return this.head;
				}
				//construct syntax element for the token
				newToken = AsciiValue.createToken(temp, null, last, this.column, this.line);
				// Stamping before updating means brackets carry the outer level: in "(a)" the '('
				// has paren level 0, 'a' has 1 and ')' has 1.
				newToken.setInsideQuotations(this.insideQuotations);
				newToken.setInsideSingleQuotes(this.insideSingleQuotes);
				newToken.setParenLevel(this.parenLevel);
				newToken.setCurlyLevel(this.curlyLevel);
				newToken.setCommentType(this.commentType);
				// Quotes go first because setCommentType and the level setters read the quote
				// flags, so a '//' inside a string starts no comment.
				setInsideQuotations(newToken);
				setInsideSingleQuotes(newToken);
				setCommentType(newToken);
				setParenLevel(newToken);
				setCurlyLevel(newToken);
				if (newToken != null) {
					if (last != null) {
						last.setNext(newToken);
					}
					last = newToken;
				}
				prev = temp;
			}
			return this.head;
		}
		finally {
			//try to close the reader
			try {
				reader.close();
			}
			catch(IOException ioe2) {
				AppLogger.logException(ioe2);
			}
		}
	}
	
	/**
	 * Toggles the flag on an unescaped double quote outside comments, except directly after a
	 * single quote that is not inside a string, as in the literal '"'.
	 */
	protected void setInsideQuotations(Token syntaxElement) {
		if (this.commentType != NONE) {
			return;
		}
		else if (syntaxElement.hasValue(0x22)) {
			//double quotes
			Token back = syntaxElement.previous();
			if (back != null && back.hasValue(0x27) && !back.isInsideQuotations()) {
				return;
			}
			if (!isEscaped(syntaxElement)) {
				this.insideQuotations = !this.insideQuotations;
			}
		}
	}
	
	/**
	 * An apostrophe outside comments toggles the flag unless escaped, while any token inside
	 * double quotes clears it, so apostrophes in strings never count.
	 */
	protected void setInsideSingleQuotes(Token syntaxElement) {
		if (this.commentType != NONE) {
			return;
		}
		else if (syntaxElement.isInsideQuotations()) {
			this.insideSingleQuotes = false;
			return;
		}
		else if (syntaxElement.hasValue(0x27)) {
			//single quotes
			if (!isEscaped(syntaxElement)) {								
				this.insideSingleQuotes = !this.insideSingleQuotes;
			}
		}
	}
	
	protected void setCommentType(Token syntaxElement) {
		if (this.insideQuotations) {
			return;
		}
		else if (this.commentType == NONE) {
			if (syntaxElement.hasValue(0x2F)) {
				Token back = syntaxElement.previous();
				if (back != null && back.hasValue(0x2F)) {
					this.commentType = CPP_STYLE_COMMENT;
				}
			}
			else if (syntaxElement.hasValue(0x2A)) {
				Token back = syntaxElement.previous();
				if (back != null && back.hasValue(0x2F)) {
					this.commentType = C_STYLE_COMMENT;
				}
			}
		}
		else {
			if (this.commentType == C_STYLE_COMMENT) {
				if (syntaxElement.hasValue(0x2F)) {
					Token back = syntaxElement.previous();
					if (back != null && back.hasValue(0x2A)) {
						this.commentType = NONE;
					}
				}
			}
			else if (this.commentType == CPP_STYLE_COMMENT) {
				if (syntaxElement.hasValue(AsciiValue.LINEFEED)) {
					this.commentType = NONE;
				}
			}
		}
	}
	
	/**
	 * Counts only outside strings, character literals and comments; unbalanced input can drive the
	 * level below zero.
	 */
	protected void setParenLevel(Token syntaxElement) {
		if (this.insideQuotations || this.insideSingleQuotes || this.commentType != NONE) {
			return;
		}
		else if (syntaxElement.hasValue(0x28)) {
			this.parenLevel++;
		}
		else if (syntaxElement.hasValue(0x29)) {
			this.parenLevel--;
		}
	}
	
	protected void setCurlyLevel(Token syntaxElement) {
		if (this.insideQuotations || this.insideSingleQuotes || this.commentType != NONE) {
			return;
		}
		else if (syntaxElement.hasValue(0x7B)) {
			this.curlyLevel++;
		}
		else if (syntaxElement.hasValue(0x7D)) {
			this.curlyLevel--;
		}
	}
	
	public static int previousBackSlashes(Token element) {
		Token prev = element.previous();
		int numberFound = 0;
		while (prev != null && prev.hasValue(0x5C)) {
			numberFound++;
			prev = prev.previous();
		}
		return numberFound;
	}
	
	/**
	 * An odd run escapes: a quote after one backslash is escaped, after two it is not.
	 */
	public static boolean isEscaped(Token element) {
		int num = previousBackSlashes(element);
		if (num % 2 == 0) {
			//an even number of backslashes means this is not escaped
			return false;
		}
		return true;
	}
		
	public static void dump(Token head, PrintStream out) {
		Token token = head;
		Token temp;
		while (token != null) {
			temp = token;
			out.println(temp.dump());
			token = token.next();
		}
	}
	
	/**
	 * Concatenates every token's toString on one line, then ends the line.
	 */
	public static void reconstruct(Token head, PrintStream out) {
		Token token = head;
		Token temp;
		while (token != null) {
			temp = token;
			out.print(temp);
			token = token.next();
		}
		out.println();
	}
	
	public static void dump(Token head) {
		dump(head,System.out);
	}
	
	public static void reconstruct(Token head) {
		reconstruct(head,System.out);
	}
			
	private static final String TEST_CLASS_PATH = "c:/testclass.cs";
	public static void main(String[] args) {
		Scanner s = new Scanner();
		String test = "'://\"This is a sentence.\nNew line a*b";		
		Token head = s.scan(test,0,1);
		Scanner.dump(head);
	}
	
}
