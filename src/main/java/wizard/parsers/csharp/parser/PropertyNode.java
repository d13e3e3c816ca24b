/*
 * Marks a class member as a property when a word group's next real token is an open curly, as in a
 * header like int Count {. No keyword is checked.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.ClassMemberNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

public class PropertyNode extends ClassMemberNode
{
    public PropertyNode(WordGroup t) {
        super(t,"");
    }

    public static PropertyNode buildPropertyNode(Token tok) {
        
        if (!(tok instanceof WordGroup))
            return null;
        
        // Only the single next real token is looked at; nothing after the curly is examined.
        Token next = tok.nextReal();
        if (!(next instanceof OpenCurly))
        	return null;
               
        // The node is returned without being linked into the token chain.
        PropertyNode p = new PropertyNode ((WordGroup)tok);
        return p;
    }    
}
