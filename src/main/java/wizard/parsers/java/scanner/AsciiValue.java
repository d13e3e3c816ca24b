/*
 * Base for tokens that hold one character code, plus the factory that turns each code read into
 * the matching token subclass.
 */
package wizard.parsers.java.scanner;

public abstract class AsciiValue extends Token {
	public static final int LINEFEED = 10;
	public static final int CARRIAGE_RETURN = 13;
	public static final int SPACE = 32;
	public static final int TAB = 9;
	/**
	 * Same code as TAB.
	 */
	public static final int HORIZONTAL_TAB = 9;
	protected int value;
	public AsciiValue(int value, int column, int line) {
		super(column, line);
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int v) {
		value = v;
	}
	/**
	 * Picks the subclass by the first test that matches, then links the token between the given
	 * neighbours. Brackets, quotes, dot, semicolon, colon and backslash get their own types. The
	 * characters / | ! % & * + - ~ and '<' through '?' become OperatorCharacter; digits, ASCII
	 * letters and '_' become AlphaNumeric. Space and tab become WhiteSpace, line feed and carriage
	 * return become NewLineCharacter, and -1 becomes EndOfFile; anything else becomes Symbol. So
	 * 'x' gives AlphaNumeric and '=' gives OperatorCharacter.
	 */
	public static Token createToken(int value, Token next, Token previous, int column, int line) {
		Token newValue = null;
		if(value == '\"') newValue = new QuotationMark(value, column, line);
		else if(value == ',') newValue = new Comma(value, column, line);
		else if(value == '(') newValue = new OpenParenthesis(value, column, line);
		else if(value == ')') newValue = new CloseParenthesis(value, column, line);
		else if(value == '[') newValue = new OpenBracket(value, column, line);
		else if(value == ']') newValue = new CloseBracket(value, column, line);
		else if(value == '{') newValue = new OpenCurly(value, column, line);
		else if(value == '}') newValue = new CloseCurly(value, column, line);
		else if(value == '.') newValue = new Dot(value, column, line);
		else if(value == ';') newValue = new SemiColon(value, column, line);
		else if(value == ':') newValue = new Colon(value, column, line);
		else if(value == '\\') newValue = new BackSlash(value, column, line);
		else if(value == '/' || value == '|' || value == '!' || value == '%' || value == '&' || value == '*' || value == '+' || value == '-' || value == '~' || (value >= '<' && value <= '?')) newValue = new OperatorCharacter(value, column, line);
		else if((value >= '0' && value <= '9') || (value >= 'A' && value <= 'Z') || (value >= 'a' && value <= 'z') || value == '_') newValue = new AlphaNumeric(value, column, line);
		else if((value == SPACE) || (value == TAB)) newValue = new WhiteSpace(value, column, line);
		else if((value == LINEFEED) || (value == CARRIAGE_RETURN) || (value == TAB)) newValue = new NewLineCharacter(value, column, line);
		else if(value == -1) newValue = new EndOfFile(column, line);
		else newValue = new Symbol(value, column, line);
		if(newValue != null) {
			newValue.setNext(next);
			newValue.setPrevious(previous);
		}
		return newValue;
	}

	public boolean hasValue(int value) {
		if(this.value == value) return true;
		return false;
	}
	/**
	 * Prints the code as one char, so value 65 prints "A".
	 */
	public String toString() { return (new Character((char) value)).toString(); }
}
