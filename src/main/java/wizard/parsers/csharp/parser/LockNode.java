/*
 * Wraps a word group that holds the lock keyword in a LockNode. For any other token, build returns
 * null.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class LockNode extends StatementNode
{
    private static final String LOCK_KEYWORD = "lock";
    
    public LockNode(WordGroup t) {
        super(t);
    }

    public static LockNode build(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(LOCK_KEYWORD))
            return null;
        
        // The node is returned without being linked into the token chain, so the word group stays
        // where it was.
        LockNode n = new LockNode(wg);   
        return n;
    }
 
}
