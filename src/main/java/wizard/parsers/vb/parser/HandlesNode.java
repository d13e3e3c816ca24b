package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class HandlesNode extends StatementNode {
    
    private static final String NL_HANDLES = "Handles";
    
    public HandlesNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A token that is not a word group, or lacks Handles, gives null; otherwise Token.substitute
     * receives the old token and the new node.
     */
    public static HandlesNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_HANDLES)) return null;
        
        HandlesNode handlesNode = new HandlesNode(wordGroup);
        Token.substitute(token, handlesNode);
        return handlesNode;
    }
}
