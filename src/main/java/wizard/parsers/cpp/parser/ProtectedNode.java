/*
 * Replaces a word group containing protected with a ProtectedNode, which is also a
 * ProtectionSpecifier, at the same spot in the token chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ProtectedNode extends StatementNode implements ProtectionSpecifier
{

    private static final String NL_PROTECTED = "protected";
    
    public ProtectedNode(WordGroup node)
    {
        super(node);
    }
    
    public static ProtectedNode build(Token tok)
    {
        if (!(tok instanceof WordGroup))
            return null;
        WordGroup node = (WordGroup) tok;
        // Without the keyword the method returns null and performs no substitution.
        if (node.positionOf(NL_PROTECTED) < 0)
            return null;
        ProtectedNode newGroup = new ProtectedNode(node);
        Token.substitute(tok, newGroup);
        return newGroup;    
    }

}
