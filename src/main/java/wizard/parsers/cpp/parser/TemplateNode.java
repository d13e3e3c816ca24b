package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Statement node for a word group that contains the word "template". build puts it into the token
 * chain in place of that group.
 */
public class TemplateNode extends StatementNode
{

    /**
     * Constructor TemplateNode
     *
     *
     * @param g
     *
     */
    public TemplateNode(WordGroup g)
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
    public static TemplateNode build(Token token)
    {
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        // we have the primary word group
        WordGroup group = (WordGroup) token;

        // A negative position means the word is absent. The word may sit anywhere in the group.
        if (group.positionOf(NL_TEMPLATE) < 0)
        {
            return null;
        }

        // we have the word group
        // create the template object and substitute
        TemplateNode node = new TemplateNode(group);
        Token.substitute(token, node);
        return node;
    }

    /**
     * Field NL_TEMPLATE
     *
     */
    private static final String NL_TEMPLATE = "template";
}
