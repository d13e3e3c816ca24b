/*
 * Substitutes a StaticNode for any word group containing the static keyword.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class StaticNode extends StatementNode
{

    private static final String NL_STATIC = "static";

    public StaticNode(WordGroup node)
    {
        super(node);
    }
    
    public static StaticNode build(Token tok)
    {
        if (!(tok instanceof WordGroup)) return null;
        WordGroup node = (WordGroup) tok;
        // Non-matching groups return null and stay as they are.
        if (node.positionOf(NL_STATIC) < 0) return null;
        StaticNode n = new StaticNode(node);
        Token.substitute(tok, n);
        return n;
    }

}
