/*
 * Recognises an Interface declaration and answers ClassType queries about it. build finds the word
 * Interface with positionOf and substitutes a VBInterfaceNode for the group. getName and
 * getAccessibility then search that same group: the name is the word after the keyword, and access
 * is the first of public, private or protected found.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class VBInterfaceNode
	extends StatementNode
    implements ClassType
{
	private static final String NL_INTERFACE = "Interface";

//-----------------------------------------------------------------------------

    public VBInterfaceNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static VBInterfaceNode build(Token start)
	{
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        // A negative position means the keyword is absent and null is returned. Unlike
        // VBClassNode, no preceding Dot is checked.
        int position = group.positionOf(NL_INTERFACE);

        if (position < 0)
            return null;

        VBInterfaceNode in = new VBInterfaceNode(group);

        Token.substitute(group, in);

        return in;
	}

//-----------------------------------------------------------------------------

    public String getName()
    {
        // For Public Interface IShape the keyword is at 1, so the word at 2, IShape, is returned.
        int indexOfKeyword = primaryGroup.positionOf(NL_INTERFACE);

        Word name = primaryGroup.wordAt(indexOfKeyword + 1);

        if (name != null)
            return name.toString();

        return null;
    }

//-----------------------------------------------------------------------------

    public String getAccessibility()
    {
        String NL_PUBLIC = "public";
        String NL_PRIVATE = "private";
        String NL_PROTECTED = "protected";

        // Matching uses positionOf, not the hasWordIgnoreCase check used in VBClassNode. The order
        // is public, then private, then protected, and no match gives null.
        if (primaryGroup.positionOf(NL_PUBLIC) != -1)
            return NL_PUBLIC;

		else if (primaryGroup.positionOf(NL_PRIVATE) != -1)
            return NL_PRIVATE;

		else if (primaryGroup.positionOf(NL_PROTECTED) != -1)
            return NL_PROTECTED;

		return null;
    }
}
