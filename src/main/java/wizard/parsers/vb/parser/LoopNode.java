package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class LoopNode extends StatementNode {
    
    private static final String NL_LOOP = "Loop";
    
    public LoopNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A token that is not a word group, or lacks Loop, yields null; otherwise Token.substitute
     * receives the old token and the new node.
     */
    public static LoopNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_LOOP)) return null;
        
        LoopNode loopNode = new LoopNode(wordGroup);
        Token.substitute(token, loopNode);
        return loopNode;
    }
}
