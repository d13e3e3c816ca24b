/*
 * Recognises a RemoveHandler statement by wrapping a WordGroup that contains the word
 * RemoveHandler in a RemoveHandlerNode, which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class RemoveHandlerNode
	extends StatementNode
{
	private static final String NL_REMOVE_HANDLER = "RemoveHandler";

//-----------------------------------------------------------------------------

    public RemoveHandlerNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static RemoveHandlerNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null, and Token.substitute is
		// not called.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_REMOVE_HANDLER))
            return null;

        RemoveHandlerNode rhn = new RemoveHandlerNode(group);

        Token.substitute(start, rhn);

        return rhn;
	}
}
