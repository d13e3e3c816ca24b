package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class OnNode extends StatementNode {
    
    private static final String NL_ON = "On";
    
    public OnNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null on a mismatch; otherwise Token.substitute receives the old token and the new
     * node.
     */
    public static OnNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_ON)) return null;
        
        OnNode onNode = new OnNode(wordGroup);
        Token.substitute(token, onNode);
        return onNode;
    }
}
