package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ModuleNode extends StatementNode {
    
    private static final String NL_MODULE = "Module";
    
    public ModuleNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    /**
     * Gives null on any mismatch; a match calls Token.substitute with the old token and the new
     * node before it is returned.
     */
    public static ModuleNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_MODULE)) return null;
        
        ModuleNode moduleNode = new ModuleNode(wordGroup);
        Token.substitute(token, moduleNode);
        return moduleNode;
    }
}
