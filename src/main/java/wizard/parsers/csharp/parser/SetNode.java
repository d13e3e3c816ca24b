/*
 * Wraps a word group that holds the set keyword in a SetNode. For any other token, build returns
 * null.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class SetNode extends StatementNode
{
    private static final String SET_KEYWORD = "set";
    
    public SetNode(WordGroup t) {
        super(t);
    }

    public static SetNode build(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(SET_KEYWORD))
            return null;
        
        // The node is returned without being linked into the token chain, so the word group stays
        // where it was.
        SetNode n = new SetNode(wg);   
        return n;
    }
 
}
