/*
 * Recognises a For statement by wrapping a WordGroup that contains the word For in a VBForNode,
 * which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class VBForNode
	extends StatementNode
{
	private static final String NL_FOR = "For";

//-----------------------------------------------------------------------------

    public VBForNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static VBForNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null and substitutes nothing.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_FOR))
            return null;

        VBForNode fn = new VBForNode(group);

        Token.substitute(start, fn);

        return fn;
	}
}
