package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class InheritsNode extends StatementNode {
    
    private static final String NL_INHERITS = "Inherits";
    
    public InheritsNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null on a mismatch; otherwise Token.substitute is called with the old token and the
     * new node before the node is returned.
     */
    public static InheritsNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_INHERITS)) return null;
        
        InheritsNode inheritsNode = new InheritsNode(wordGroup);
        Token.substitute(token, inheritsNode);
        return inheritsNode;
    }
}
