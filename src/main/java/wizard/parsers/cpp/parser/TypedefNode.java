package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Statement node for a word group that contains "typedef". build replaces the group with this node
 * in the token chain.
 */
public class TypedefNode extends StatementNode
{

    /**
     * Constructor TypedefNode
     *
     *
     * @param g
     *
     */
    public TypedefNode(WordGroup g)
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
    public static TypedefNode build(wizard.parsers.java.scanner.Token token)
    {
        // this group must have the word typedef
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        WordGroup    group;

        group = (WordGroup) token;

        // A negative position means the word is absent. The word may appear anywhere in the group,
        // not only first.
        if (group.positionOf(NL_TYPEDEF) < 0)
        {
            return null;
        }

        // we have the word group
        // create the typedef object and substitute
        TypedefNode node = new TypedefNode(group);
        // The group becomes the node's primary group, which getName-style lookups read from.
        Token.substitute(token, node);

        return node;
    }

    /**
     * Field NL_TYPEDEF
     *
     */
    private static final String NL_TYPEDEF = "typedef";
}
