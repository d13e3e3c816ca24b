/*
 * Recognises a To clause by wrapping a WordGroup that contains the word To in a ToNode, which
 * Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ToNode
	extends StatementNode
{
	private static final String NL_TO = "To";

//-----------------------------------------------------------------------------

    public ToNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static ToNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null and substitutes nothing.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_TO))
            return null;

        ToNode tn = new ToNode(group);

        Token.substitute(start, tn);

        return tn;
	}
}
