/*
 * Recognizes a parenthesised type cast such as (Bar) foo and replaces the open parenthesis, type
 * and close parenthesis with one CastNode token that keeps them as a list. build starts from the
 * type reference and checks the tokens around it. It rules out parentheses that belong to calls
 * and control statements, then splices the node into the chain.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class CastNode extends Token
{
    protected Vector tokens;
    /**
     * Text of the type reference alone, e.g. Bar for (Bar). toString instead returns the whole
     * collected text, e.g. (Bar).
     */
    protected String typeAsString = "";

    /**
     * Position and flags come from the type reference, not from the open parenthesis.
     */
    public CastNode(Token t, Vector tokens)
    {
        super(t.getColumn(), t.getLine());
        this.tokens = tokens;
        this.setInsideQuotations(t.isInsideQuotations());
        this.setCommentType(t.getCommentType());
        this.setParenLevel(t.getParenLevel());
        this.setCurlyLevel(t.getCurlyLevel());
    }

    public String toString()
    {
        Iterator iter = tokens.iterator();
        StringBuffer buf = new StringBuffer();
        while (iter.hasNext())
            buf.append(iter.next().toString());
        return buf.toString();
    }

    public String getTypeAsString()
    {
        return typeAsString;
    }

    public static CastNode build(Token t)
    {
        if (!(t instanceof VariableRefNode))
            return null;

        String typeAsString = t.toString();

        // Ensure that a CloseParenthesis follows
        Token close = t.nextReal();
        if (!(close instanceof CloseParenthesis))
            return null;

        // Ensure that an OpenParenthesis or a CastArgument follows
        Token following = close.nextReal();
        // After the close parenthesis there must be an open parenthesis or a token implementing
        // CastArgument; otherwise there is nothing being cast.
        if (!(following instanceof OpenParenthesis) && !(following instanceof CastArgument))
            return null;

        Vector tokens = new Vector();

        // To distinguish between foo(bar) and (Bar) foo
        Token open = t.previousReal();
        if (!(open instanceof OpenParenthesis))
            return null;
        Token precedingToken = open.previousReal();
        // Parentheses right after a method call, method, function declaration, for, while or if
        // belong to that construct, like the (bar) of foo(bar), so no cast is built for them.
        if (precedingToken instanceof MethodCallNode || precedingToken instanceof MethodNode
                || precedingToken instanceof FunctionDeclNode || precedingToken instanceof ForNode
                || precedingToken instanceof WhileNode || precedingToken instanceof IfNode)
            return null;

        // Will contain the tokens like (Bar)
        Token counter = open;
        // Collects by next() from the open parenthesis up to but not including close, so tokens
        // that nextReal skipped are kept too. close is then added last.
        while (true)
        {
            if (counter == close)
                break;
            tokens.add(counter);

            counter = counter.next();
        }
        // Finish up with the CloseParenthesis
        tokens.add(close);

        CastNode cn = new CastNode(t, tokens);
        cn.typeAsString = typeAsString;

        // Delete auxilary tokens, leave only the CastNode in the tree
        if (precedingToken != null)
            precedingToken.setNext(cn);
        // If nothing precedes the open parenthesis, the node becomes the first token of the chain.
        // Linking it to following drops every token from the open parenthesis up to following out
        // of the chain.
        cn.setPrevious(precedingToken);

        cn.setNext(following);
        if (following != null)
            following.setPrevious(cn);

        return cn;
    }
}
