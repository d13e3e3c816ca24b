package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class DoNode extends StatementNode {
    
    private static final String NL_DO = "Do";
    
    public DoNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null for other tokens; otherwise the new node and the old token go to
     * Token.substitute, and the node is returned.
     */
    public static DoNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_DO)) return null;
        
        DoNode doNode = new DoNode(wordGroup);
        Token.substitute(token, doNode);
        return doNode;
    }
}
