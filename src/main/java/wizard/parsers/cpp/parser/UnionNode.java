package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Statement node for a word group that contains "union". It supplies its name through getName as a
 * ClassType.
 */
public class UnionNode extends StatementNode implements ClassType
{
    /**
     * Constructor UnionNode
     *
     *
     * @param g
     *
     */
    public UnionNode(WordGroup g)
    {
        super(g);
    }

    /**
     * Method build
     *
     *
     * @param token
     *
     * @return
     *
     */
    public static UnionNode build(Token token)
    {
        // this group must have the word union
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        WordGroup    group;

        group = (WordGroup) token;

        int    position;

        position = group.positionOf(NL_UNION);

        if (position < 0)
        {
            return null;
        }

        // we have the word group
        // create the union object and substitute
        UnionNode n = new UnionNode(group);
        // group and token are the same object here.
        Token.substitute(group, n);

        return n;
    }

    /**
     * Method getName
     *
     *
     * @return
     *
     */
    public String getName()
    {
        // The name is the last word of the group. Example: "union Data" gives "Data".
        Word      lastWord = this.primaryGroup.lastWord();
        String    name = null;

        // A group with no words has no name.
        if (lastWord == null)
        {
            return name;
        }

        name = lastWord.toString();

        // When "union" itself is the last word, as in an unnamed union, the result is null rather
        // than the keyword.
        if (name != null && name.equals(NL_UNION))
        {
            return null;
        }

        return name;
    }

    /**
     * Field NL_TRUE
     *
     */
    private static final String NL_TRUE = "true";

    /**
     * Field NL_FALSE
     *
     */
    private static final String NL_FALSE = "false";

    /**
     * Field NL_UNION
     *
     */
    private static final String NL_UNION = "union";
}
