/*
 * Java rules for forming word groups; constructing one registers it as the current Language. A
 * token may join a group if it is a Word other than instanceof, whitespace, a comment, a bracket
 * literal, or a newline while VB mode is off. Only a Word other than instanceof may start a group.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class JavaLanguage extends Language {
    private static final String NL_CASE = "case";
    private static final String NL_INSTANCEOF = "instanceof";
    private static final String NL_THROWS = "throws";
    private static final String NL_ELSE = "else";
    private static final String NL_RETURN = "return";
    private static final String NL_THROW = "throw";
    private static final String NL_NEW = "new";
    private static final String NL_DELETE = "delete";
	/**
	 * Keywords reported through getSingletons; each call returns this same array instance.
	 */
	private final String[] singletons = new String [] {NL_RETURN, NL_ELSE, NL_THROW, NL_NEW, NL_DELETE, NL_CASE, NL_THROWS};


    @Override
	public String[] getSingletons() {
		return singletons;
	}

	
    @Override
	public boolean isWordGroupMember(Token token) {
		if (((token instanceof NewLineWord) && (! JavaParser.isVBMode) ) || ((token instanceof Word) && (! token.toString().equals(NL_INSTANCEOF)) ) || (token instanceof WhiteWord) || (token instanceof Comment) || (token instanceof BracketLiteral)) {
			return true;
		}
		return false;
	}

	


    @Override
	public boolean canBeginWordGroup(Token token) {
		if ((token instanceof Word) && (! token.toString().equals(NL_INSTANCEOF)))
			return true;
		return false;
	}

}
