/*
 * Wraps a word group containing class or typename in a TemplateClassNode that is substituted into
 * the token chain, and reports the declared name as the group's last word.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class TemplateClassNode extends StatementNode
{
    
    private static final String NL_TRUE = "true";
    
    private static final String NL_FALSE = "false";
    
    private static final String NL_CLASS = "class";
    
    private static final String NL_TYPENAME = "typename";
        
    public TemplateClassNode(WordGroup node)
    {
        super(node);
    }

    public static TemplateClassNode build(Token tt)
    {
        if (!(tt instanceof WordGroup)) return null;
        WordGroup node = (WordGroup) tt;
        int pos = node.positionOf(NL_CLASS);
        int pos2 = node.positionOf(NL_TYPENAME);
        // Either keyword is enough, so both "class T" and "typename T" match.
        if ((pos < 0)&&
            (pos2 < 0)) return null;
        TemplateClassNode newNode = new TemplateClassNode(node);
        Token.substitute(node, newNode);
        return newNode;
    }
    
    /**
     * Returns the group's last word, so "class T" gives "T". The result is null for an empty group
     * or when the last word is "class". A lone "typename" returns "typename".
     */
    public String getName()
    {
        Word w = primaryGroup.lastWord();
        String name = null;
        if (w != null)
        {
            name = w.toString();
            if ((name != null) && name.equals(NL_CLASS)) return null;
        }
        return name;
    }

}
