/*
 * Wraps a word group that holds the where keyword in a WhereNode. For any other token, build
 * returns null.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class WhereNode extends StatementNode
{
    private static final String WHERE_KEYWORD = "where";
    
    public WhereNode(WordGroup t) {
        super(t);
    }

    public static WhereNode build(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(WHERE_KEYWORD))
            return null;
        
        // The node is returned without being linked into the token chain, so the word group stays
        // in place.
        WhereNode n = new WhereNode(wg);   
        return n;
    }
}
