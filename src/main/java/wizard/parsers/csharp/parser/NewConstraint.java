/*
 * Recognizes the new() constraint. build accepts a word group with the new keyword only when its
 * next two real tokens are an open parenthesis and then a close parenthesis.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class NewConstraint extends StatementNode {
  private static final String NEW_KEYWORD = "new";
  
    public NewConstraint(WordGroup t) {
        super(t);
    }

    public static NewConstraint build(Token tok) {
        
        if (! (tok instanceof WordGroup))
            return null;
        
        WordGroup wg = (WordGroup) tok;
        if (!wg.hasWord(NEW_KEYWORD))
            return null;
        
        // Need "()" after the new keyword
        Token nxt = wg.nextReal();
        // Both checks use nextReal, so tokens that nextReal skips may sit between new and the
        // parentheses. A token other than a close parenthesis right after the open one, as in
        // new(x), fails the second check.
        if (!(nxt instanceof OpenParenthesis))
        	return null;
        
        nxt = nxt.nextReal();
        if (!(nxt instanceof CloseParenthesis))
        	return null;
        
        // The parentheses stay in the chain untouched; only the word group is wrapped, and the
        // node is not linked in.
        NewConstraint n = new NewConstraint(wg);

        return n;
    }    
}
