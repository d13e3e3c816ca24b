/*
 * Replaces a word group containing private with a PrivateNode, which is also a
 * ProtectionSpecifier, at the same spot in the token chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class PrivateNode extends StatementNode implements ProtectionSpecifier
{

    private static final String NL_PRIVATE = "private";
    
    public PrivateNode(WordGroup node)
    {
        super(node);
    }
    
    public static PrivateNode build(Token tok)
    {
        if (!(tok instanceof WordGroup))
            return null;
        WordGroup node = (WordGroup) tok;
        // Without the keyword the method returns null and performs no substitution.
        if (node.positionOf(PrivateNode.NL_PRIVATE) < 0)
            return null;
        PrivateNode newGroup = new PrivateNode(node);
        Token.substitute(tok, newGroup);
        return newGroup;    
    }

}
