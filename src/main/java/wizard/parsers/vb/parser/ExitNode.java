package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ExitNode extends StatementNode {
    
    private static final String NL_EXIT = "Exit";
    
    public ExitNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null unless the token is a word group with Exit; a match calls Token.substitute with
     * the old token and the new node.
     */
    public static ExitNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_EXIT)) return null;
        
        ExitNode exitNode = new ExitNode(wordGroup);
        Token.substitute(token, exitNode);
        return exitNode;
    }
}
