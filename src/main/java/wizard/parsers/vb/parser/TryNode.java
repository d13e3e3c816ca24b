/*
 * Recognises a Try statement by wrapping a WordGroup that contains the word Try in a TryNode,
 * which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class TryNode
	extends StatementNode
{
	private static final String NL_TRY = "Try";

//-----------------------------------------------------------------------------

    public TryNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static TryNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null and substitutes nothing.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_TRY))
            return null;

        TryNode tn = new TryNode(group);

        Token.substitute(start, tn);

        return tn;
	}
}
