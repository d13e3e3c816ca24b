package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

/**
 * Represents a node in the parse tree that describes a special cast expression
 * applied to an argument.
 *
 */
public class CppSpecialCastWithArg extends Token {
    protected Token argument;
    protected CppSpecialCast cast;

    /**
     * The node is built at the cast's position. Type and cast name are read from the cast, not
     * copied.
     */
    public CppSpecialCastWithArg(CppSpecialCast castNode,
                                 Token arg) {
        super(castNode);
        argument = arg;
        cast = castNode;
    }

    public Token getArgument() {
        return argument;
    }

    public Token getType() {
        return cast.getType();
    }

    /**
     * Returns a string representation of the given node
     */
    @Override
    public String toString() {
        // For example "static_cast<int>(x)".
        return cast.toString() + "(" + argument.toString() + ")";
    }

    public String getCastType() {
        return cast.getCastType();
    }
}
