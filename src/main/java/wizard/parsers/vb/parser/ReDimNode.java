/*
 * Recognises a ReDim statement by wrapping a WordGroup that contains the word ReDim in a
 * ReDimNode, which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ReDimNode
	extends StatementNode
{
	private static final String NL_REDIM = "ReDim";
//-----------------------------------------------------------------------------

    public ReDimNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static ReDimNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null and substitutes nothing.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_REDIM))
            return null;

        ReDimNode rdn = new ReDimNode(group);

        Token.substitute(start, rdn);

        return rdn;
	}
}
