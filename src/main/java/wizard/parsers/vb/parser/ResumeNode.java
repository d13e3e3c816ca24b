/*
 * Recognises a Resume statement by wrapping a WordGroup that contains the word Resume in a
 * ResumeNode, which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ResumeNode
	extends StatementNode
{
	private static final String NL_RESUME = "Resume";

//-----------------------------------------------------------------------------

    public ResumeNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static ResumeNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null, and Token.substitute is
		// not called.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_RESUME))
            return null;

        ResumeNode rn = new ResumeNode(group);

        Token.substitute(start, rn);

        return rn;
	}
}
