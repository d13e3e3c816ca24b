/*
 * Gives the shared Language base its C#-specific word rules: which keywords are singletons, which
 * token breaks a word group, and which tokens may start or join one. The words "in" and "is" are
 * kept out of word groups, so they reach the later InNode and IsNode builders as separate tokens.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.Language;
import wizard.parsers.java.parser.TemplateParameterList;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.CloseBracket;
import wizard.parsers.java.scanner.Colon;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class CSharpLanguage extends Language {
	private static final String NL_CASE = "case";
	private static final String NL_IN = "in";
	private static final String NL_IS = "is";
	private static final String NL_THROWS = "throws";
	private static final String NL_ELSE = "else";
	private static final String NL_RETURN = "return";
	private static final String NL_THROW = "throw";
	private static final String NL_NEW = "new";
	private static final String NL_DELETE = "delete";
	private static final String NL_YIELD = "yield";
	private static final String NL_WHERE = "where";

	/**
	 * "is" and "where" are declared but are not part of this list.
	 */
	private final String[] singletons = new String[] {
		NL_RETURN,
		NL_IN,
		NL_ELSE,
		NL_THROW,
		NL_NEW,
		NL_DELETE,
		NL_CASE,
		NL_THROWS,
		NL_YIELD };
	public String[] getSingletons() {
		return singletons;
	}

	/**
	 * Only the exact, case-sensitive text "where" ends a group.
	 */
	public boolean isWordGroupBreak(Token token){
		if(token.toString().equals(NL_WHERE)) return true;
		return false;
	}
	public boolean isWordGroupMember(Token token) {
		if (token instanceof NewLineWord)
			return true;
		// A '?' joins the group when no ':' appears before the next ';' or the end of the list.
		// For example, the '?' in `int? x;` joins, while the one in `a ? b : c;` does not. When
		// '?' is immediately followed by another '?', it is rejected at once.
		if (token.toString().equals("?")) {
			boolean isTernaryOp = false;
			Token t = token.next();
			if(t != null && t.toString().equals("?")) return false;
			// A ':' before the next ';' makes this a ternary operator
			while (t != null && !(t instanceof SemiColon)) {
				if (t instanceof Colon)
					isTernaryOp = true;
				t = t.next();
			}
			return !isTernaryOp;
		}
		// Brackets next to a comma join the group, which keeps array ranks such as `string[,]`
		// together.
		if (token instanceof OpenBracket) {
			Token next = token.nextReal();
			if (next instanceof Comma)
				return true;
		}
		if (token instanceof CloseBracket) {
			Token previous = token.previousReal();
			if (previous instanceof Comma)
				return true;
		}
		if (token instanceof TemplateParameterList)
			return true;
		// A comma joins only after another comma or an open bracket. So the commas in `[,,]` stay
		// in the group, while the comma in `a, b` splits it.
		if (token instanceof Comma) {
			Token previous = token.previousReal();
			if (previous instanceof Comma || previous instanceof OpenBracket)
				return true;
			return false;
		}
		if (token instanceof Word && !token.toString().equals(NL_IN) && !token.toString().equals(NL_IS)
			|| token instanceof WhiteWord
			|| token instanceof Comment
			|| token instanceof BracketLiteral)
			return true;
		return false;
	}
	/**
	 * Any Word except "in" and "is" may start a group. Other token kinds, such as whitespace or
	 * comments, can only join a group that has already begun.
	 */
	public boolean canBeginWordGroup(Token token) {
		if (token instanceof Word && !token.toString().equals(NL_IN) && !token.toString().equals(NL_IS))
			return true;
		return false;
	}
}
