/*
 * Decides whether a WordGroup can stand as a type name: it must be a single word that does not
 * start with a digit and is not followed by an opening parenthesis. Unlike the keyword nodes,
 * build never calls Token.substitute, so the group stays in the chain.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.ParserUtil;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class TypeNameNode
	extends StatementNode
{
//-----------------------------------------------------------------------------

    public TypeNameNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static Token build(Token start)
	{
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        // Any space in the text means several words, so Dim x is rejected while Integer passes.
        if (start.toString().indexOf(' ') != -1)
            return null;

        Word firstWord = group.firstWord();

        if (firstWord != null)
        {
            // A leading digit marks a number, so a group such as 3 is not taken as a type.
            char c = firstWord.toString().charAt(0);

            if (c >= '0' && c <= '9')
                return null;
       }

        // A following parenthesis, as in Foo(, marks a call rather than a type.
        Token t = start.nextReal();

        if (t != null && t instanceof OpenParenthesis)
            return null;

        TypeNameNode tn = new TypeNameNode(group);

        return tn;
	}

//-----------------------------------------------------------------------------

    public String getName()
    {
        String ret = null;

        Word lastWord = primaryGroup.lastWord();

        if (lastWord != null)
            ret = ParserUtil.getName(lastWord.toString());

        return ret;
    }
}
