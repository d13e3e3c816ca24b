/*
 * Turns a word group containing extern into an ExternNode and substitutes it into the token chain;
 * any other token yields null.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ExternNode extends StatementNode
{

    private static final String NL_EXTERN = "extern";
    
    public ExternNode(WordGroup node)
    {
        super(node);
    }
    
    public static ExternNode build(Token tt)
    {
        if (!(tt instanceof WordGroup))
            return null;
        WordGroup node = (WordGroup) tt;
        // A negative position means the word is not in the group, so the chain is not touched.
        if (node.positionOf(NL_EXTERN) < 0) return null;
        ExternNode newNode = new ExternNode(node);
        Token.substitute(tt, newNode);
        return newNode;
    }
}
