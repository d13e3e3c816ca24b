/*
 * Replaces a word group containing public with a PublicNode, which is also a ProtectionSpecifier,
 * in the token chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class PublicNode extends StatementNode implements ProtectionSpecifier {

    private static final String NL_PUBLIC = "public";
    
    public PublicNode(WordGroup node)
    {
        super(node);
    }
    
    public static PublicNode build(Token tok)
    {
        if (!(tok instanceof WordGroup))
            return null;
        WordGroup node = (WordGroup) tok;
        // A negative position means no keyword, so null comes back and nothing is substituted.
        if (node.positionOf(PublicNode.NL_PUBLIC) < 0)
            return null;
        PublicNode newGroup = new PublicNode(node);
        Token.substitute(node, newGroup);
        return newGroup;    
    }
}
