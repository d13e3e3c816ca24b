package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ElseIfNode extends StatementNode {
    
    private static final String NL_ELSEIF = "ElseIf";
    
    public ElseIfNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A non-matching token gives null; a match calls Token.substitute with the old token and the
     * new node before it is returned.
     */
    public static ElseIfNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_ELSEIF)) return null;
        
        ElseIfNode elseIfNode = new ElseIfNode(wordGroup);
        Token.substitute(token, elseIfNode);
        return elseIfNode;
    }
}
