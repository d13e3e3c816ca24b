package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class CallNode extends StatementNode {
    
    private static final String NL_CALL = "Call";
    
    public CallNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A token that is not a word group, or lacks Call, gives null; a match calls Token.substitute
     * with the old token and the new node.
     */
    public static CallNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_CALL)) return null;
        
        CallNode callNode = new CallNode(wordGroup);
        Token.substitute(token, callNode);
        return callNode;
    }
}
