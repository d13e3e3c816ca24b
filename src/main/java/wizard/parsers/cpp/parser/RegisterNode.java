/*
 * Replaces a word group containing register with a RegisterNode at the same place in the token
 * chain.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class RegisterNode extends StatementNode
{

    private static final String NL_REGISTER = "register";
    
    public RegisterNode(WordGroup node)
    {
        super(node);
    }
    
    public static RegisterNode build(Token tt)
    {
        if (!(tt instanceof WordGroup))
            return null;
        WordGroup node = (WordGroup) tt;
        // A group without the keyword yields null and is left in the chain.
        if (node.positionOf(NL_REGISTER) < 0) return null;
        RegisterNode newNode = new RegisterNode(node);
        Token.substitute(tt, newNode);
        return newNode;
    }
}
