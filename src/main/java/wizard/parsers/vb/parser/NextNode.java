package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class NextNode extends StatementNode {
    
    private static final String NL_NEXT = "Next";
    
    public NextNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null for other tokens; a match calls Token.substitute with the old token and the new
     * node, then returns it.
     */
    public static NextNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_NEXT)) return null;
        
        NextNode nextNode = new NextNode(wordGroup);
        Token.substitute(token, nextNode);
        return nextNode;
    }
}
