package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class NamespaceNode extends StatementNode {
    
    private static final String NL_NAMESPACE = "Namespace";
    
    public NamespaceNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null unless the token is a word group with Namespace; otherwise the old token and
     * the new node are handed to Token.substitute.
     */
    public static NamespaceNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_NAMESPACE)) return null;
        
        NamespaceNode namespaceNode = new NamespaceNode(wordGroup);
        Token.substitute(token, namespaceNode);
        return namespaceNode;
    }
}
