package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Statement node for a word group that contains "using". build substitutes it for the group in the
 * chain.
 */
public class UsingNode extends StatementNode
{

    /**
     * Constructor UsingNode
     *
     *
     * @param g
     *
     */
    public UsingNode(WordGroup g)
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
    public static UsingNode build(Token token)
    {
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        // we have the primary word group
        WordGroup    group = (WordGroup) token;

        // A negative position means the word is absent. The word may appear anywhere in the group.
        if (group.positionOf(NL_USING) < 0)
        {
            return null;
        }

        // we have the word group
        // create the using object and substitute
        UsingNode n = new UsingNode(group);
        Token.substitute(token, n);

        return n;
    }

    /**
     * Field NL_USING
     *
     */
    private static final String NL_USING = "using";
}
