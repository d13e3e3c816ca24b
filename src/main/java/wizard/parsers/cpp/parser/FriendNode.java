/*
 * Replaces a word group containing friend with a FriendNode at the same place in the token chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class FriendNode extends StatementNode
{

    private static final String NL_FRIEND = "friend";
    
    public FriendNode(WordGroup node)
    {
        super(node);
    }
    
    public static FriendNode build(Token tok)
    {
        // Tokens that are not word groups, or groups without the keyword, give null and no change.
        if (!(tok instanceof WordGroup)) return null;
        WordGroup node = (WordGroup) tok;
        if (node.positionOf(NL_FRIEND) < 0) return null;
        FriendNode n = new FriendNode(node);
        Token.substitute(tok, n);
        return n;
    }

}
