package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ElseNode extends StatementNode {
    
    private static final String NL_ELSE = "Else";
    
    public ElseNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null unless the token is a word group holding Else; a match is passed with the old
     * token to Token.substitute.
     */
    public static ElseNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_ELSE)) return null;
        
        ElseNode elseNode = new ElseNode(wordGroup);
        Token.substitute(token, elseNode);
        return elseNode;
    }
}
