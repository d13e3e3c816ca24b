package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

/**
 * Represents a node in the parse tree that describes a CPP type.
 *
 */
public class CppType extends Token {
    protected Token baseType;

    /**
     * The wrapped token is also kept as the base type.
     */
    public CppType(Token c) {
        super(c);
        baseType = c;
    }

    public Token getBaseType() {
        return baseType;
    }
}
