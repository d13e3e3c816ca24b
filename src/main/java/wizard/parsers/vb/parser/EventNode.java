package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class EventNode extends StatementNode {
    
    private static final String NL_EVENT = "Event";
    
    public EventNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Returns null on any mismatch; otherwise the old token and the new node are handed to
     * Token.substitute before the node is returned.
     */
    public static EventNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_EVENT)) return null;
        
        EventNode eventNode = new EventNode(wordGroup);
        Token.substitute(token, eventNode);
        return eventNode;
    }
}
