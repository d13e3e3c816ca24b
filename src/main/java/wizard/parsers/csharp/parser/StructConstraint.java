/*
 * Recognizes the struct constraint. build accepts a word group with the struct keyword only when
 * the previous real token reads ":", as in where T : struct.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class StructConstraint extends StatementNode
{
    private static final String STRUCT_KEYWORD = "struct";
    
    public StructConstraint(WordGroup t) {
        super(t);
    }

    public static StructConstraint build(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup)tok;
        if (!wg.hasWord(STRUCT_KEYWORD))
            return null;
        
        // A word group with no previous real token is rejected here, before the ":" comparison
        // would dereference it.
        Token pre = wg.previousReal();
        if (pre == null)
            return null;
        
        if (!pre.toString().equals(":"))
            return null;
        
        // The node is returned without being linked into the token chain.
        return new StructConstraint(wg);
    }
 
}
