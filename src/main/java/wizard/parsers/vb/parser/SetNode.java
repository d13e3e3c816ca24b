/*
 * Recognises a Set statement: build substitutes a SetNode for a WordGroup containing Set, and the
 * node answers the VBMethodType questions with fixed values.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class SetNode
    extends StatementNode
    implements  VBMethodType
{
    private static final String NL_SET = "Set";

//-----------------------------------------------------------------------------

    public SetNode(
        WordGroup   group)
    {
        super(group);
    }

//-----------------------------------------------------------------------------

    public static SetNode build(Token start)
    {
        // Non-WordGroup tokens, and groups without the keyword, yield null with nothing
        // substituted.
        if (!(start instanceof WordGroup))
            return null;

        WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_SET))
            return null;

        SetNode sn = new SetNode(group);

        Token.substitute(start, sn);

        return sn;
    }

//-----------------------------------------------------------------------------

    public String getName()
    {
        // Always null, since no name is read from the group.
        return null;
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
        // Reports the keyword Set itself as the method kind.
        return NL_SET;
    }
}
