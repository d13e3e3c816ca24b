/*
 * Wraps a word group that holds the enum keyword in an EnumNode, splices that node into the token
 * chain in place of the group, and reads the enum name back from the group.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class EnumNode extends StatementNode
{

    private static final String NL_ENUM = "enum";
    
    public EnumNode(WordGroup node)
    {
        super(node);
    }
    
    public static EnumNode build(Token tok)
    {
        if (!(tok instanceof WordGroup))
            return null;
        WordGroup node = (WordGroup) tok;
        // If the keyword is absent, null is returned and the chain is left as it was.
        if (!node.hasWord(NL_ENUM))
            return null;
        EnumNode newGroup = new EnumNode(node);
        Token.substitute(tok, newGroup);
        return newGroup;
    }
    
    /**
     * Returns the text of the word at position 1 of the primary group, or null when wordAt gives
     * no word there.
     */
    public String getName() {
        Word w = primaryGroup.wordAt(1);
        if (w == null) return null;
        return w.toString();
    }
    
}
