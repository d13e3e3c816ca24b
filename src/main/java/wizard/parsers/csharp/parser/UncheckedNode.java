/*
 * Wraps a word group that holds the unchecked keyword in an UncheckedNode. For any other token,
 * build returns null.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class UncheckedNode extends StatementNode
{
    private static final String UNCHECKED_KEYWORD = "unchecked";
    
    public UncheckedNode(WordGroup t) {
        super(t);
    }

    public static UncheckedNode build(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(UNCHECKED_KEYWORD))
            return null;
        
        // The node is returned without being linked into the token chain, so the word group stays
        // where it was.
        UncheckedNode n = new UncheckedNode(wg);   
        return n;
    }
}
