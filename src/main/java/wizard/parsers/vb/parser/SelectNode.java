/*
 * Recognises a Select statement by wrapping a WordGroup that contains the word Select in a
 * SelectNode, which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class SelectNode
	extends StatementNode
{
	private static final String NL_SELECT = "Select";

//-----------------------------------------------------------------------------

    public SelectNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static SelectNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null, and Token.substitute is
		// not called.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_SELECT))
            return null;

        SelectNode sn = new SelectNode(group);

        Token.substitute(start, sn);

        return sn;
	}
}
