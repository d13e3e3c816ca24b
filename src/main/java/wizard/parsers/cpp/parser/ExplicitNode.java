/*
 * Finds a word group containing the explicit keyword and replaces it in the token chain with an
 * ExplicitNode that wraps the same group.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ExplicitNode extends StatementNode
{
    private static final String NL_EXPLICIT = "explicit";
    
    public ExplicitNode(WordGroup tok)
    {
        super(tok);
    }
    
    public static ExplicitNode build(Token t)
    {
        if (!(t instanceof WordGroup))
            return null;
        WordGroup tok = (WordGroup) t;
        // positionOf gives a negative value when the keyword is missing; then nothing is
        // substituted and null is returned.
        if (tok.positionOf(NL_EXPLICIT) < 0)
            return null;
        ExplicitNode newGroup = new ExplicitNode(tok);
        Token.substitute(t, newGroup);
        return newGroup;    
    }
}
