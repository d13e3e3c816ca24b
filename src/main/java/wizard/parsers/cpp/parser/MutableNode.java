/*
 * Replaces a word group containing the mutable keyword with a MutableNode at the same position in
 * the token chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class MutableNode extends StatementNode
{

    private static final String NL_MUTABLE = "mutable";

    public MutableNode(WordGroup node)
    {
        super(node);
    }

    public static MutableNode build(Token tt)
    {
        if (!(tt instanceof WordGroup))
        {
            return null;
        }

        WordGroup node = (WordGroup) tt;

        // When positionOf reports no match, the chain is left alone and the caller gets null.
        if (node.positionOf(NL_MUTABLE) < 0)
        {
            return null;
        }

        MutableNode newNode = new MutableNode(node);
        Token.substitute(tt, newNode);

        return newNode;
    }
}
