package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class FriendNode extends StatementNode {
    
    private static final String NL_FRIEND = "Friend";
    
    public FriendNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null on a mismatch; a match calls Token.substitute with the old token and the new
     * node.
     */
    public static FriendNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_FRIEND)) return null;
        
        FriendNode friendNode = new FriendNode(wordGroup);
        Token.substitute(token, friendNode);
        return friendNode;
    }
    
    // Get the name declared by this Friend statement.
    public String getName() {
        String name = null;
        // The name is the group's last word; an empty group gives null.
        Word lastWord = primaryGroup.lastWord();
        if (lastWord != null) name = lastWord.toString();
        return name;
    }
    
    public String getType() {
        // Only the very next real token is checked, so any token between this node and As makes
        // the type null.
        Token token = nextReal();
        if (token instanceof AsNode) {
            AsNode as = (AsNode)token;
            return as.getType();
        }
        return null;
    }
}
