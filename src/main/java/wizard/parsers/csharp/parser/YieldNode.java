/*
 * Recognizes a word group holding the yield keyword. Unlike the other keyword builders here, it
 * also puts the new node into the token chain itself.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class YieldNode extends StatementNode
{
    private static final String YIELD_KEYWORD = "yield";
    
    public YieldNode(WordGroup t) {
        super(t);
    }

    public static YieldNode build(Token tok)
    {       
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(YIELD_KEYWORD))
            return null;

        YieldNode y = new YieldNode(wg);   
        // Token.substitute puts y in place of tok, so later walks of the chain meet the YieldNode
        // rather than the word group.
        Token.substitute(tok, y);
        return y;
    }    
}
