/*
 * Recognises an If statement by wrapping a WordGroup that contains the word If in a VBIfNode,
 * which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class VBIfNode
	extends StatementNode
{
	private static final String NL_IF = "If";

//-----------------------------------------------------------------------------

    public VBIfNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static VBIfNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null and substitutes nothing.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_IF))
            return null;

        VBIfNode ifNode = new VBIfNode(group);

        Token.substitute(start, ifNode);

        return ifNode;
	}
}
