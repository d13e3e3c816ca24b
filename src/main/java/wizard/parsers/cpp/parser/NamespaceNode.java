/*
 * Turns a word group holding the namespace keyword into a NamespaceNode substituted into the token
 * chain, and reports the namespace name as the group's last word.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

public class NamespaceNode extends StatementNode
{
    
    private static final String NL_TRUE = "true";
    
    private static final String NL_FALSE = "false";
    
    private static final String NL_NAMESPACE = "namespace";
        
    public NamespaceNode(WordGroup node)
    {
        super(node);
    }

    public static NamespaceNode build(Token tt)
    {
        if (!(tt instanceof WordGroup))
        {
            return null;
        }
        WordGroup node = (WordGroup) tt;
        int pos = node.positionOf(NL_NAMESPACE);
        if (pos < 0)
        {
            return null;
        }
        
        // If the token before the keyword word is a Dot, the keyword is member access such as
        // x.namespace, so no node is built.
        Word word = node.wordAt(pos);
        if (word != null)
        {
            Token t = word.previous();
            if (t instanceof Dot)
            {
                return null;
            }       
        }
        
        NamespaceNode newNode = new NamespaceNode(node);
        
        Token.substitute(node, newNode);
        
        return newNode;
    }
    
    /**
     * Returns the group's last word, e.g. "namespace std" gives "std". A group whose last word is
     * the keyword itself, or which has no last word, gives null.
     */
    public String getName()
    {
        Word w = primaryGroup.lastWord();
        String name = null;
        if (w != null)
        {
            name = w.toString();
            if ((name != null) && name.equals(NL_NAMESPACE))
            {
                return null;
            }
        }
        return name;
    }
}
