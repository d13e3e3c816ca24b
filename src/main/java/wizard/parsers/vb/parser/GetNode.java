package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class GetNode extends StatementNode implements VBMethodType {
    
    private static final String NL_GET = "Get";
    
    public GetNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null for other tokens; otherwise Token.substitute gets the old token and the new node.
     */
    public static GetNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_GET)) return null;
        
        GetNode getNode = new GetNode(wordGroup);
        Token.substitute(token, getNode);
        return getNode;
    }
    
    // VBMethodType
    public String getName() { return null; }
    /**
     * The name and return type are always null and the type name is always Get, so callers of
     * VBMethodType must allow null here.
     */
    public String getReturnType() { return null; }
    public String getTypeName() { return "Get"; }
}
