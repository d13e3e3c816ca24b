package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class CatchNode extends StatementNode {
    
    private static final String NL_CATCH = "catch";
    
    public CatchNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    public static CatchNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        // The match is a prefix test on the lowercased first word, so Catch and CATCHX both pass.
        // A group with no first word skips the test and still becomes a node.
        Word word = wordGroup.firstWord();
        if (word != null) {
            String text = word.toString().toLowerCase();
            if (!text.startsWith(NL_CATCH)) return null;
        }
        
        CatchNode catchNode = new CatchNode(wordGroup);
        Token.substitute(token, catchNode);
        return catchNode;
    }
}
