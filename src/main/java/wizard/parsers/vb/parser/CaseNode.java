package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class CaseNode extends StatementNode {
    
    private static final String NL_CASE = "Case";
    
    public CaseNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null for any other token; on a match, Token.substitute receives the old token and the
     * new node before the node is returned.
     */
    public static CaseNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_CASE)) return null;
        
        CaseNode caseNode = new CaseNode(wordGroup);
        Token.substitute(token, caseNode);
        return caseNode;
    }
}
