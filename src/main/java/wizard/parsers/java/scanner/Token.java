package wizard.parsers.java.scanner;

/**
 * Abstract superclass of all code elements constructed by the Scanner class
 */
public abstract class Token {
	
	private static final String TOKEN_TEXT = "token";
	/**
	 * setNext and setPrevious change only this side of a link, so callers relink both neighbours
	 * themselves.
	 */
	protected Token next;
	protected Token previous;
	/**
	 * Used by the Scanner to know if this token is inside quotation marks
	 */
	protected boolean insideQuotations;
	protected boolean insideSingleQuotes;
	protected int commentType;
	protected int parenLevel;
	protected int curlyLevel;
	protected int column;
	protected int line;
	
	/**
	 * Constructs a new Token
	 */
	public Token(int column, int line) {
		this.insideQuotations = false;
		this.insideSingleQuotes = false;
		this.commentType = Scanner.NONE;
		this.column = column;
		this.line = line;
	}
	
	/**
	 * Copies scanner state and position but not the next or previous links. The double-quote rule
	 * in setInsideQuotations applies to this token's own value.
	 */
	public Token(Token substitute) {
		setInsideQuotations(substitute.isInsideQuotations());
		setInsideSingleQuotes(substitute.isInsideSingleQuotes());
		setCommentType(substitute.getCommentType());
		setParenLevel(substitute.getParenLevel());
		setCurlyLevel(substitute.getCurlyLevel());
		this.column = substitute.getColumn();
		this.line = substitute.getLine();
	}
	
	/**
	 * Gets the next token
	 */
	public Token next() {
		return this.next;
	}
	
	/**
	 * Gets the next token that is not white space or a comment
	 * @return Returned token is not a comment or white space
	 */
	public Token nextReal() {
		// The search starts at the next token, never this one. It returns null when only
		// whitespace, newlines or comments remain.
		Token n = this.next;
		while (n != null && !n.isReal()) {
			n = n.next();
		}
		return n;
	}
	
	/**
	 * 
	 * @return False if white space or comment
	 */
	public boolean isReal() {
		// Must list the same types as previousReal, or forward and backward searches disagree.
		if (this instanceof WhiteWord ||
			this instanceof NewLineWord ||
			this instanceof NewLineCharacter ||
			this instanceof Comment ||
			this instanceof WhiteSpace) {
			return false;
		}
		return true;
	}
	
	/**
	 * To cycle through this token and the tokens to follow til it finds a token whose toString() method
	 * Returns the value passed into this method
	 * @param s
	 * @return null if the token is not found or the token found...this will be the first occurrence of the token
	 */
	public Token next(String s) {
		// Starts after this token and matches on toString text; null when no later token matches.
		Token n = this.next;
		boolean found = false;
		while (n != null && !found) {
			if (n.toString().equals(s)) {
				found = true;
			}
			if (!found) {
				n = n.next();
			}
		}
		return n;
	}
	
	/**
	 * To cycle through this token and the tokens to follow til it finds a token whose toString() method
	 * Returns the value passed into this method and has the same parenthesis and curly brace levels
	 * @param s
	 * @return null if the token is not found or the token found...this will be the first occurrence of the token
	 */
	public Token nextAtSameLevel(String s) {
		// Levels come from the scanner's stamping: an opening paren holds the outer level and its
		// closing paren the inner one. In f(a) the ( is at 0, and a and ) are at 1.
		Token n = this.next;
		boolean found = false;
		while (n != null && !found) {
			if (n.toString().equals(s) && n.getParenLevel() == this.parenLevel &&
				n.getCurlyLevel() == this.curlyLevel) {
				found = true;
			}
			if (!found) {
				n = n.next();
			}
		}
		return n;
	}
	
	public Token previousReal() {
		// Skips the same types that isReal rejects.
		Token p = this.previous;
		while (p != null && (p instanceof WhiteWord ||
			p instanceof NewLineWord ||
			p instanceof NewLineCharacter ||
			p instanceof Comment ||
			p instanceof WhiteSpace)) {
				p = p.previous();
		}
		return p;		
	}
	
	/**
	 * To cycle through this token and the tokens behind it til it finds a token whose toString() method equals
	 * the value passed into this method
	 * @param s
	 * @return null if the token is not found or the token found...this will be the first occurrence of the token
	 */
	public Token previous(String s) {
		// Walks backwards from the token before this one, so the nearest earlier match is
		// returned.
		Token p = this.previous;
		boolean found = false;
		while (p != null && !found) {
			if (p.toString().equals(s)) {
				found = true;
			}
			if (!found) {
				p = p.previous();
			}
		}
		return p;
	}
	
	/**
	 * To cycle through this token and the tokens behind it til it finds a token whose toString() method equals
	 * the value passed into this method and has the same parenthesis and curly brace levels
	 * @param s
	 * @return null if the token is not found or the token found...this will be the first occurrence of the token
	 */
	public Token previousAtSameLevel(String s) {
		Token p = this.previous;
		boolean found = false;
		while (p != null && !found) {
			if (p.toString().equals(s) && p.getParenLevel() == this.parenLevel &&
				p.getCurlyLevel() == this.curlyLevel) {
				found = true;
			}
			if (!found) {
				p = p.previous();
			}
		}
		return p;
	}
	
	/**
	 * Indicates whether this Token has a Token following it.
	 */
	public boolean hasNext() {
		if (this.next != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the Token that follows this Token
	 * @param syntaxElementInput
	 */
	public void setNext(Token syntaxElementInput) {
		this.next = syntaxElementInput;
	}
	
	/**
	 * Indicates whether this Token has a Token before it.
	 */
	public boolean hasPrevious() {
		if (this.previous != null) {
			return true;
		}
		return false;
	}
		
	/**
	 * Gets the Token before this Token
	 */
	public Token previous() {
		return this.previous;
	}
	
	/**
	 * Sets the Token that precedes this Token
	 * @param syntaxElementInput
	 */
	public void setPrevious(Token syntaxElementInput) {
		this.previous = syntaxElementInput;
	}
	
	/**
	 * Default hasValue method, should be overridden in subclasses
	 * @param i
	 * @return Always returns false
	 */
	public boolean hasValue(int i) {
		return false;
	}
	
	/**
	 * Sets whether this token is inside quotations
	 */
	public void setInsideQuotations(boolean b) {
		this.insideQuotations = b;
	
		// An unescaped double quote is never marked inside quotations. Both delimiters of a string
		// read as outside and only the characters between them as inside. The escape check walks
		// previous links, so they must be set first.
		if (hasValue(0x22) && !Scanner.isEscaped(this)) {
			this.insideQuotations = false;
		}
	}
	
	/**
	 * Tells whether this token is inside quotation marks
	 */
	public boolean isInsideQuotations() {
		return this.insideQuotations;
	}
	
	/**
	 * Used by Scanner to set insideSingleQuotes
	 * @param b use true if this Token is a '
	 */
	public void setInsideSingleQuotes(boolean b) {
		this.insideSingleQuotes = b;
	}
	
	public boolean isInsideSingleQuotes() {
		return this.insideSingleQuotes;
	}
	
	/**
	 * Tells whether this token is inside a single line or block comment
	 */
	public boolean isInsideComment() {
		if (this.commentType != Scanner.NONE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Set by the Scanner to determine the comment type or if this Token 
	 * isn't a comment, the comment type that this Token is inside, if any
	 * @param i Use one of the Scanner comment level constants
	 */
	public void setCommentType(int i) {
		commentType = i;
	}
	
	/**
	 * Returns the comment type this Token is inside, if any
	 * @return One of the Scanner comment level constants
	 */
	public int getCommentType() {
		return this.commentType;
	}
	
	/**
	 * Used by the Scanner to count when inside or outside parenthesis
	 * @param i Use 0 for top level when not inside parens
	 */
	public void setParenLevel(int i) {
		this.parenLevel = i;
	}
	
	public int getParenLevel() {
		return this.parenLevel;
	}
	
	/**
	 * Used by the Scanner to count when inside or outside curly braces
	 * @param i Use 0 for top level when not inside curly braces
	 */
	public void setCurlyLevel(int i) {
		this.curlyLevel = i;
	}
	
	public int getCurlyLevel() {
		return this.curlyLevel;
	}
	
	/**
	 * Always returns a empty string
	 */
	@Override
	public String toString() {
		return "";
	}
	
	/**
	 * Substitutes one token in the place of another.
	 * @param oldElement the Token to substitute...will be inserted into another
	 * list of tokens if the replacement token is not part of that same list.
	 * @param newElement the replacement
	 */
	public static void substitute(Token oldElement, Token newElement) {
		// newElement takes oldElement's neighbours; oldElement keeps its own links. At an end of
		// the chain, newElement's link on that side is left as it was.
		Token prev = oldElement.previous();
		Token next = oldElement.next();
		if (prev != null) {
			newElement.setPrevious(prev);
			prev.setNext(newElement);
		}
		if (next != null) {
			newElement.setNext(next);
			next.setPrevious(newElement);
		}
	}
	
	public String dump() {
		//strip the package from the class name
		String className = getClass().getName();
		// Only a dot past index 1 counts here, while getClassName strips after any dot.
		int contentsBegin = className.lastIndexOf('.');
		if (contentsBegin > 1) {
			className = className.substring(contentsBegin+1,className.length());
		}
		return className+": '"+toString()+"'";
	}
	
	public int getColumn() {
		return this.column;
	}
	
	public int getLine() {
		return this.line;
	}
	
	public void setColumn(int i) {
		this.column = i;
	}
	
	public void setLine(int i) {
		this.line = i;
	}
	
	public boolean comesBefore(Token element) {
		// A null target counts as after every token. The walk starts at this token, so a token
		// comes before itself. A target that lies earlier or in another chain gives false.
		if (element == null) {
			return true;
		}
		Token temp = this;
		while (temp != null && temp != element) {
			temp = temp.next();
		}
		if (temp != null) {
			//element found
			return true;
		}
		return false;
	}	
	
	public String getClassName() {
		String className = getClass().getName();
		int iDot = className.lastIndexOf(".");
		if (iDot > -1) {
			className = className.substring(iDot+1,className.length());
		}
		return className;
	}
	
}
