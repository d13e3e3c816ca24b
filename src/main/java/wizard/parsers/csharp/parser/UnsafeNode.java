/*
 * Wraps a word group that holds the unsafe keyword in an UnsafeNode. For any other token, build
 * returns null.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class UnsafeNode extends StatementNode
{
    private static final String UNSAFE_KEYWORD = "unsafe";
    
    public UnsafeNode(WordGroup t) {
        super(t);
    }

    public static UnsafeNode build(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(UNSAFE_KEYWORD))
            return null;
        
        // The node is returned without being linked into the token chain, so the word group stays
        // where it was.
        UnsafeNode n = new UnsafeNode(wg);   
        return n;
    }
}
