package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ImplementsNode extends StatementNode {
    
    private static final String NL_IMPLEMENTS = "Implements";
    
    public ImplementsNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null unless the token is a word group with Implements; a match is passed with the
     * old token to Token.substitute and then returned.
     */
    public static ImplementsNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_IMPLEMENTS)) return null;
        
        ImplementsNode implementsNode = new ImplementsNode(wordGroup);
        Token.substitute(token, implementsNode);
        return implementsNode;
    }
}
