/*
 * Recognises a Function declaration: build substitutes a VBFunctionNode for a WordGroup containing
 * Function, and the node serves as a VBMethodType named by the group's last word, with no return
 * type read.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class VBFunctionNode
    extends StatementNode
    implements  VBMethodType
{
    private static final String NL_FUNCTION = "Function";

//-----------------------------------------------------------------------------

    public VBFunctionNode(
        WordGroup   group)
    {
        super(group);
    }

//-----------------------------------------------------------------------------

    public static VBFunctionNode build(Token start)
    {
        // A token that is not a WordGroup, or a group without the keyword, yields null with
        // nothing substituted.
        if (!(start instanceof WordGroup))
            return null;

        WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_FUNCTION))
            return null;

        VBFunctionNode fn = new VBFunctionNode(group);

        Token.substitute(start, fn);

        return fn;
    }

//-----------------------------------------------------------------------------

    public String getName()
    {
        // For Public Function Total the last word, Total, is the name. When lastWord finds none,
        // null is returned.
        Word w = primaryGroup.lastWord();

        if (w != null)
            return w.toString();

        return null;
    }

//-----------------------------------------------------------------------------

    public String getReturnType()
    {
        // Always null, since no As clause is examined.
        return null;
    }

//-----------------------------------------------------------------------------

    public String getTypeName()
    {
        // Reports the keyword Function as the method kind.
        return NL_FUNCTION;
    }
}
