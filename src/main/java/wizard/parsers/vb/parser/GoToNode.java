package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class GoToNode extends StatementNode {
    
    private static final String NL_GOTO = "GoTo";
    
    public GoToNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null on any mismatch; a match calls Token.substitute with the old token and the new
     * node before returning it.
     */
    public static GoToNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_GOTO)) return null;
        
        GoToNode goToNode = new GoToNode(wordGroup);
        Token.substitute(token, goToNode);
        return goToNode;
    }
}
