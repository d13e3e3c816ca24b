/*
 * Marks the include word of a #include directive in the token chain, then reads the included name
 * and finds the token after the directive. build accepts the word only when the token right before
 * it is "#". getName and getEnd walk forward from the node and handle both quoted and
 * angle-bracket names.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.scanner.Token;

public class IncludeNode extends Token {

    private static final String NL_INCLUDE = "include";
    
    public IncludeNode(Token tok) 
    { 
        super(tok); 
    }
    
    /**
     * Needs the word include and a "#" as the immediately previous token, taken with previous
     * rather than previousReal; an include word at the chain start is rejected.
     */
    public static IncludeNode build(Token tok)
    {
        if (!tok.toString().equals(NL_INCLUDE)) 
            return null;
        Token prevReal = tok.previous();
        if (prevReal == null)
            return null;
        if (!prevReal.toString().equals("#")) return null;
        IncludeNode newNode = new IncludeNode(tok);
        Token.substitute(tok, newNode);
        return newNode;
    }
    
    public String toString()
    {
        return NL_INCLUDE;
    }
    
    /**
     * A string literal returns its own text; for <name> the token after "<" is returned. Any other
     * shape, or nothing after "<", gives an empty string, not null.
     */
    public String getName() 
    {
        Token nextToken = nextReal();
        if (nextToken instanceof StringLiteral)
        {
            return nextToken.toString();
        }
        if ((nextToken != null) && nextToken.toString().equals("<"))
        {
            nextToken = nextToken.nextReal();
            if (nextToken == null) return "";
            return nextToken.toString();
        }
        return "";
    }
    
    /**
     * Returns the token just past the directive: the one after the literal, or the one after the
     * first ">" found by next(). If no ">" exists, the result is null.
     */
    public Token getEnd() {
        if (nextReal() instanceof StringLiteral) return nextReal().next();
        Token nextToken = next();
        while ((nextToken != null) && (!nextToken.toString().equals(">"))) 
            nextToken = nextToken.next();
        if (nextToken != null) return nextToken.next();
        return nextToken;
    }
}
