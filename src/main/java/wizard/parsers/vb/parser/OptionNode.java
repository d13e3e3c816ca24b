package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class OptionNode extends StatementNode {
    
    private static final String NL_OPTION = "Option";
    
    public OptionNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * A token that is not a word group, or lacks Option, gives null; a match calls
     * Token.substitute with the old token and the new node.
     */
    public static OptionNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_OPTION)) return null;
        
        OptionNode optionNode = new OptionNode(wordGroup);
        Token.substitute(token, optionNode);
        return optionNode;
    }
}
