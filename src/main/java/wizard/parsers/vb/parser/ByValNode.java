package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ByValNode extends StatementNode {
    
    private static final String NL_BY_VAL = "ByVal";
    
    public ByValNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null unless the token is a word group holding ByVal; otherwise Token.substitute is
     * called with the token and the new node before it is returned.
     */
    public static ByValNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_BY_VAL)) return null;
        
        ByValNode byValNode = new ByValNode(wordGroup);
        Token.substitute(token, byValNode);
        return byValNode;
    }
    
    // Get the parameter name as declared by this ByVal statement.
    public String getName() {
        String name = null;
        // An empty group has no last word and so gives a null name.
        Word lastWord = primaryGroup.lastWord();
        if (lastWord != null) name = lastWord.toString();
        return name;
    }
}
