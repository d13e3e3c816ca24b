/*
 * Recognises a VB Property statement: build turns a WordGroup holding the word Property into a
 * PropertyNode and substitutes it for the group via Token.substitute, and getName reads the
 * property name back from that group.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class PropertyNode
	extends StatementNode
{
	private static final String NL_PROPERTY = "Property";

//-----------------------------------------------------------------------------

    public PropertyNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static PropertyNode build(Token start)
	{
		// A token that is not a WordGroup, or a group without the keyword, yields null, and
		// Token.substitute is never reached.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_PROPERTY))
            return null;

        PropertyNode pn = new PropertyNode(group);

        Token.substitute(start, pn);

        return pn;
	}

//-----------------------------------------------------------------------------

    public String getName()
    {
        // The name is the group's last word, so for Public Property Count it is Count.
        Word w = primaryGroup.lastWord();

        if (w != null)
            return w.toString();

        return null;
    }
}
