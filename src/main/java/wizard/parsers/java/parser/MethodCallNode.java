/*
 * Marks a single-word WordGroup directly followed by an opening parenthesis as a method call,
 * substituting the node for the group in the token list. In VB mode it also refuses groups after
 * Dim and calls whose argument list is followed by =.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class MethodCallNode extends StatementNode implements CastArgument {
    private static final String NL_DIM = "Dim";


    public MethodCallNode (WordGroup group) {
        super (group);
    }




   /*
    *   MethodCallNode => ClassReference OpenParenthesis {WordGroup}* CloseParenthesis
    */
    public static MethodCallNode build (Token token) {
        if (!(token instanceof WordGroup))
            return null;


		if (JavaParser.isVBMode) {
			Token pre = token.previousReal();
			if (pre != null) {
				if (pre.toString().equals(NL_DIM)) {
					return null;
				}
			}
			
			if ((token.nextReal() instanceof OpenParenthesis)) {
				// Finds the parenthesis that closes this argument list so the token after it can
				// be checked for =.
				Token end = getEndArgList(token);
				Token nxt = end.nextReal();
				if (nxt != null) {
					if (nxt.toString().equals("=")) {
						return null;
					}
				}
				
			}

		}

        WordGroup group = (WordGroup) token;
        // A space in the group's text means more than one word, which is rejected.
        if (group.toString().indexOf(' ') != -1) {
            return null;
        }

        Word firstWord = group.firstWord();
        if (firstWord != null) {
            // A leading digit means a numeric group, which is not a call.
            char initial = firstWord.toString().charAt(0);
            if (initial >= '0' && initial <= '9') {
                return null;
            }
        }



        Token token0 = group.nextReal();


        if (token0 instanceof OpenParenthesis) {
            MethodCallNode method = new MethodCallNode (group);
            Token.substitute(group, method);
            return method;
        }

        return null;
    }



    /**
     * Skips to the first OpenParenthesis, then counts nesting from 1: for f(a(b)) the levels go 2,
     * 1, 0 and the outer close parenthesis is returned. It returns null if no parenthesis is found
     * or the list ends first.
     */
    public static Token getEndArgList (Token current) {
        while ((current != null) && !(current instanceof OpenParenthesis)) {
            current = current.next();
        }

        int parenLevel = 1;

        while  (current != null) {
            current = current.next();
            if (current instanceof OpenParenthesis) {
                parenLevel++;
            }
            if (current instanceof CloseParenthesis) {
                parenLevel--;
            }

            if (parenLevel == 0) {
                break;
            }
        }

        return current;
    }





    public String getName () {
        String ret = null;

        // Returns null when the primary group has no last word; otherwise the last word's text
        // goes through ParserUtil.getName.
        Word lastWord = primaryGroup.lastWord();
        if (lastWord != null) {
            ret = ParserUtil.getName(lastWord.toString());
        }
        return ret;
    }




}
