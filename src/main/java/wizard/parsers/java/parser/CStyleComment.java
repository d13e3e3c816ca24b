/*
 * Gathers the tokens of a slash-star comment into one CStyleComment token, which takes their place
 * in the chain.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.Token;

public class CStyleComment extends Comment
{
    public CStyleComment(Token t)
    {
        super(t, t.getColumn(), t.getLine());
    }

    public String getValue()
    {
        return toString().substring(2, toString().length() - 2);
    }

    public static CStyleComment build(Token t)
    {
        if ((t == null) || t.isInsideQuotations())
            return null;
        String tokenText = t.toString();
        if (tokenText.startsWith("/*") == false)
            return null;
        // forced makes the loop take the opening token even if it is not itself marked as inside a
        // comment. After that, tokens are taken only while isInsideComment holds.
        boolean forced = true;
        CStyleComment literal = new CStyleComment(t);
        Token temp = t.previous();
        literal.setPrevious(temp);
        if (temp != null)
            temp.setNext(literal);
        for(; forced || (t != null && t.isInsideComment()); t = t.next())
        {
            forced = false;
            literal.addToken(t);
        }

        // The first token past the comment, or null at the end of the chain, becomes the literal's
        // successor.
        literal.setNext(t);
        if (t != null)
            t.setPrevious(literal);
        return literal;
    }
}
