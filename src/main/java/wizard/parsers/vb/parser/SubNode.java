/*
 * Recognises a Sub declaration: build substitutes a SubNode for a WordGroup containing Sub, and
 * the node serves as a VBMethodType whose name comes from the group's last word.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class SubNode
    extends StatementNode
    implements  VBMethodType
{
    private static final String NL_SUB = "Sub";

//-----------------------------------------------------------------------------

    public SubNode(
        WordGroup   group)
    {
        super(group);
    }

//-----------------------------------------------------------------------------

    public static SubNode build(Token start)
    {
        // Non-WordGroup tokens, and groups without the keyword, yield null with nothing
        // substituted.
        if (!(start instanceof WordGroup))
            return null;

        WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_SUB))
            return null;

        SubNode sn = new SubNode(group);

        Token.substitute(start, sn);

        return sn;
    }

//-----------------------------------------------------------------------------

    public String getName()
    {
        String ret = null;

        // For Private Sub Reset the last word is Reset, so that is the name; when lastWord finds
        // none the result stays null.
        Word lastWord = primaryGroup.lastWord();

        if (lastWord != null)
            ret = lastWord.toString();

        return ret;
    }

//-----------------------------------------------------------------------------

    public String getReturnType()
    {
        // Always null, since no return type is read from the group.
        return null;
    }

//-----------------------------------------------------------------------------

    public String getTypeName()
    {
        // Reports the keyword Sub as the method kind.
        return NL_SUB;
    }
}
