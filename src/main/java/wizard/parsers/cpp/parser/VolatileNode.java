package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Statement node for a word group that contains "volatile". build substitutes it for the group in
 * the chain.
 */
public class VolatileNode extends StatementNode
{

    /**
     * Constructor VolatileNode
     *
     *
     * @param g
     *
     */
    public VolatileNode(WordGroup g)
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
    public static VolatileNode build(Token token)
    {
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        // we have the primary word group
        WordGroup    group = (WordGroup) token;

        // A negative position means the word is absent. Any group that mentions volatile is taken.
        if (group.positionOf(NL_VOLATILE) < 0)
        {
            return null;
        }

        // we have the word group
        // create the volatile object and substitute
        VolatileNode node = new VolatileNode(group);
        Token.substitute(token, node);

        return node;
    }

    /**
     * Field NL_VOLATILE
     *
     */
    private static final String NL_VOLATILE = "volatile";
}
