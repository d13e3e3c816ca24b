/*
 * Recognises a RaiseEvent statement by wrapping a WordGroup that contains the word RaiseEvent in a
 * RaiseEventNode, which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class RaiseEventNode
	extends StatementNode
{
	private static final String NL_RAISEEVENT = "RaiseEvent";

//-----------------------------------------------------------------------------

    public RaiseEventNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static RaiseEventNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null, and Token.substitute is
		// not called.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_RAISEEVENT))
            return null;

        RaiseEventNode ren = new RaiseEventNode(group);

        Token.substitute(start, ren);

        return ren;
	}
}
