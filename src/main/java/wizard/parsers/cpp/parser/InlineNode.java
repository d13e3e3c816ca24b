/*
 * Replaces a word group containing the inline keyword with an InlineNode at the same position in
 * the token chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class InlineNode extends StatementNode
{

    private static final String NL_INLINE = "inline";

    public InlineNode(WordGroup node)
    {
        super(node);
    }

    public static InlineNode build(Token tt)
    {
        if (!(tt instanceof WordGroup))
        {
            return null;
        }
        
        WordGroup node = (WordGroup) tt;
        
        // A negative position means the keyword is absent; null is returned and the group stays in
        // the chain.
        if (node.positionOf(NL_INLINE) < 0)
        {
            return null;
        }
        
        InlineNode newNode = new InlineNode(node);
        Token.substitute(tt, newNode);

        return newNode;
    }
}
