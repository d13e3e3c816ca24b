/*
 * Recognises a word group containing the word As, with case ignored, and turns it into an AsNode.
 * getType then reads the type named by the token right after it, which DimNode and FriendNode call
 * to learn a declared type.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class AsNode extends StatementNode {
    
    private static final String NL_AS = "As";
    
    public AsNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    public static AsNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        WordGroup wordGroup = (WordGroup)token;
        if (!wordGroup.hasWordIgnoreCase(NL_AS)) return null;
        
        AsNode asNode = new AsNode(wordGroup);
        Token.substitute(token, asNode);
        return asNode;
    }
    
    /**
     * Only the next real token is examined. A variable reference or type name yields its own text,
     * a VBNewNodeWithArg yields the name of its method-call argument, and any other token, or
     * none, yields null.
     */
    public String getType() {
        Token token = nextReal();
        if (token == null) return null;
        if (token instanceof VariableRefNode) return token.toString();
        else if (token instanceof VBNewNodeWithArg) {
            VBNewNodeWithArg newNode = (VBNewNodeWithArg)token;
            Token arg = newNode.getArgument();
            if (arg instanceof MethodCallWithArgs) {
                MethodCallWithArgs methodArg = (MethodCallWithArgs)arg;
                return methodArg.getName();
            }
        }
        else if (token instanceof TypeNameNode) return token.toString();
        return null;
    }
}
