/*
 * Collapses a bracket pair written back to back into one BracketLiteral token. build unlinks the
 * opening bracket and gathers the following tokens up to a stopping token into a list. It then
 * unlinks that stopping token too and links the literal in their place.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class BracketLiteral extends Token
{
    protected Vector tokens = new Vector<Token>();

    public BracketLiteral(Token t)
    {
        super(t);
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("[");
        Iterator iter = tokens.iterator();
        while(iter.hasNext())
            b.append(iter.next().toString());
        b.append("]");
        return b.toString();
    }

    /**
     * getText and getIndex return the same concatenation of the collected tokens, without the
     * brackets that toString adds.
     */
    public String getText()
    {
        StringBuffer b = new StringBuffer();
        Iterator iter = tokens.iterator();
        while (iter.hasNext())
            b.append(iter.next().toString());
        return b.toString();        
    }
    
    public String getIndex()
    {
        StringBuffer b = new StringBuffer();
        Iterator iter = tokens.iterator();
        while(iter.hasNext())
            b.append(iter.next().toString());
        return b.toString();
    }

    public void addToken(Token t)
    {
        tokens.add(t);
    }

    public static BracketLiteral build(Token t)
    {
        // Tokens inside comments or quotations are never treated as brackets.
        if ((t == null) || t.isInsideComment() || t.isInsideQuotations())
            return null;
        String tokenText = t.toString();
        // The token directly after [, found with next() rather than nextReal, must read ];
        // anything in between rules the pair out.
        if (tokenText.equals("[") == false || t.next() == null || !t.next().toString().equals("]"))
            return null;
        Token tok = t.previous();
        if((tok != null) && tok.hasValue(39)) //chars
            return null;
        // The [ is cut out of the chain and its neighbours joined before the literal is built.
        Token tt = t;
        t = t.next();
        Token temp = tt.previous();
        temp.setNext(t);
        t.setPrevious(temp);
        tt.setNext(null);
        tt.setPrevious(null);
        // The literal takes its position data from the token that followed [. It is linked after
        // the former predecessor of [, and its next link is set only once the stopping token is
        // known.
        BracketLiteral literal = new BracketLiteral(t);
        temp = t.previous();
        literal.setPrevious(temp);
        temp.setNext(literal);
        // Tokens are collected by next() until one for which hasValue(93) holds, or until the
        // chain ends.
        for(; t != null && !t.hasValue(93); t = t.next())
            literal.addToken(t);

        // The stopping token is unlinked as well, and the literal is joined to whatever followed
        // it; if the chain ran out, the literal ends it.
        if (t != null)
        {
            tt = t;
            t = t.next();
            tt.setNext(null);
            tt.setPrevious(null);
        }
        literal.setNext(t);
        if (t != null)
            t.setPrevious(literal);

        return literal;
    }

    public Vector getTokens()
    {
        return tokens;
    }
}
