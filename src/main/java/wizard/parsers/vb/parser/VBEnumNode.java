/*
 * Recognises an Enum declaration: build substitutes a VBEnumNode for a WordGroup containing Enum,
 * and getName picks the enum's name by its position in the group, allowing for an optional access
 * specifier ahead of the keyword.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class VBEnumNode
	extends StatementNode
{
	private static final String NL_ENUM = "Enum";

//-----------------------------------------------------------------------------

    public VBEnumNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static VBEnumNode build(Token start)
	{
		// A token that is not a WordGroup, or a group without the keyword, yields null with
		// nothing substituted.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_ENUM))
            return null;

        VBEnumNode en = new VBEnumNode(group);

        Token.substitute(start, en);

        return en;
	}

//-----------------------------------------------------------------------------

    public String getName()
    {
        int size = primaryGroup.getWords().size();

        // A lone Enum word carries no name.
        if (size == 1)
            return null;

        if (size == 2)
        {
            // With two words, Enum Colors gives Colors, but Public Enum, whose first word is an
            // access specifier, has no name and gives null.
            String access = VBParserUtil.getAccessSpecifier(this);

            if (access == null)
            {
                Word word = primaryGroup.wordAt(1);

                if (word != null)
                    return word.toString();

                return null;
            }

            return null;
        }

        // Three or more words are taken as access, keyword, name, so Public Enum Colors gives the
        // word at position 2, Colors.
        Word word = primaryGroup.wordAt(2);

        if (word != null)
            return word.toString();

        return null;
    }
}
