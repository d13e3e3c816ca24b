package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class EraseNode extends StatementNode {
    
    private static final String NL_ERASE = "Erase";
    
    public EraseNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A token that is not a word group, or lacks Erase, gives null; a match calls Token.substitute
     * with the old token and new node.
     */
    public static EraseNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_ERASE)) return null;
        
        EraseNode eraseNode = new EraseNode(wordGroup);
        Token.substitute(token, eraseNode);
        return eraseNode;
    }
}
