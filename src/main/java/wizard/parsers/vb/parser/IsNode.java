package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class IsNode extends StatementNode {
    
    private static final String NL_IS = "Is";
    
    public IsNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null for other tokens; a match calls Token.substitute with the old token and the new
     * node.
     */
    public static IsNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_IS)) return null;
        
        IsNode isNode = new IsNode(wordGroup);
        Token.substitute(token, isNode);
        return isNode;
    }
}
