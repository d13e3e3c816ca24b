package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

/**
 * Represents a struct declaration or definition (struct xxx, etc.)
 *
 *
 */
public class CppStructNode extends StatementNode implements ClassType {

	private static final String NL_TRUE = "true";
	private static final String NL_FALSE = "false";
	private static final String NL_STRUCT = "struct";
    /**
     * Creates a new CppStructNode object
     * wrapping the given word group
     */
    public CppStructNode(WordGroup g) {
        super(g);
    }

    /**
     * Attempts to build a CppStructNode from a token
     */
    public static CppStructNode build(Token token) {
        // The group only needs to contain "struct" somewhere, not to start with it.
        if (!(token instanceof WordGroup)) {
            return null;
        }

        WordGroup group = (WordGroup) token;
        int position = group.positionOf(NL_STRUCT);

        if (position < 0) {
            return null;
        }

        // if there is a dot in front of this struct, reject it
        Word word = group.wordAt(position);

        // A Dot before the keyword means it is being used as a member name, as in "a.struct", so
        // it is not a struct declaration.
        if (word != null) {
            Token previous = word.previous();

            if (previous instanceof Dot) {
                return null;
            }
        }

        CppStructNode node = new CppStructNode(group);
        Token.substitute(group, node);
        return node;
    }

    /**
     * Gets the name declared for the given structure
     */
    @Override
    public String getName() {
        // The name is the group's last word. This returns null when that word is "struct" itself,
        // as in an anonymous "struct {".
        String name = null;
        Word lastWord = primaryGroup.lastWord();

        if (lastWord != null) {
            name = lastWord.toString();

            if (NL_STRUCT.equals(name)) {
                return null;
            }
        }

        return name;
    }

    public String getBaseClass() {
        return null;
    }

    /**
     * Returns whether or not this is a declaration
     */
    public String getIsDecl() {
        // Always "true". The results are strings, not booleans.
        return NL_TRUE;
    }

    public String getIsDefinition() {
        // "struct S;" is a declaration only and gives "false". Anything else after the group, such
        // as '{', gives "true".
        Token semiColon = nextReal();
        if (semiColon.toString().equals(";")) {
            return NL_FALSE;
        } else {
            return NL_TRUE;
        }
    }
}
