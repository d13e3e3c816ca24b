package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class FinallyNode extends StatementNode {
    
    private static final String NL_FINALLY = "Finally";
    
    public FinallyNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A token that is not a word group, or lacks Finally, yields null; otherwise Token.substitute
     * receives the old token and the new node.
     */
    public static FinallyNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_FINALLY)) return null;
        
        FinallyNode finallyNode = new FinallyNode(wordGroup);
        Token.substitute(token, finallyNode);
        return finallyNode;
    }
}
