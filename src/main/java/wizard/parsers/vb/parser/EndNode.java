package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class EndNode extends StatementNode {
    
    private static final String NL_END = "End";
    
    public EndNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null for other tokens; otherwise Token.substitute gets the old token and the new node.
     */
    public static EndNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_END)) return null;
        
        EndNode endNode = new EndNode(wordGroup);
        Token.substitute(token, endNode);
        return endNode;
    }
    
    // Get the kind of item we are ending.  This is something like "Function" or
    // "Sub" or "If".
    public String getName() {
        // The kind is the word at index 1, so End Sub gives Sub, while a lone End has a count of 1
        // and gives null.
        int count = primaryGroup.wordCount();
        if (count > 1) {
            Word word = primaryGroup.wordAt(1);
            if (word != null) return word.toString();
        }
        return null;
    }
}
