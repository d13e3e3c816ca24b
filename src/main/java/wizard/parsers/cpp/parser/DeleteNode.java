package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Represents scanning the delete statement of a program
 *
 */
public class DeleteNode extends StatementNode {
    private static final String NL_DELETE = "delete";
    private static final String NL_OPERATOR = "operator";

    public DeleteNode(WordGroup g) {
        super(g);
    }

    /**
     * Attempts to build a delete statement from a token
     */
    public static DeleteNode build(Token token) {
        if (!(token instanceof WordGroup)) {
            return null;
        }

        WordGroup group = (WordGroup) token;

        // The word may appear anywhere in the group, not only at its start.
        if (!group.hasWord(NL_DELETE)) {
            return null;
        }

        // if I am preceded by a word group, this is not a delete statement
        Token prevReal = token.previousReal();

        // A delete that directly follows another word group is left as a plain word. It is not
        // turned into a statement.
        if (prevReal instanceof WordGroup) {
            return null;
        }

        DeleteNode node = new DeleteNode(group);
        Token.substitute(token, node);

        return node;
    }

}
