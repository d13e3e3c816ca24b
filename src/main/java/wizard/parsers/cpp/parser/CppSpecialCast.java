/*
 * Recognizes a C++ named cast: a WordGroup whose whole text is one of the four cast names,
 * followed by an OpenAngleBracket, a WordGroup or CppType, and a CloseAngleBracket. On a match it
 * replaces that span with one node holding the cast name and the type token. Any parenthesized
 * argument after the closing bracket is left in the stream.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Represents a node in the parse tree that describes a special cast expression.
 *
 */
public class CppSpecialCast extends Token {
    private static final String NL_DYNAMIC_CAST = "dynamic_cast";
    private static final String NL_STATIC_CAST = "static_cast";
    private static final String NL_REINTERPRET_CAST = "reinterpret_cast";
    private static final String NL_CONST_CAST = "const_cast";
    /**
     * Matched against the WordGroup text by exact string equality, so a group with extra words
     * never matches.
     */
    protected static final String[] CAST_TYPES = {NL_DYNAMIC_CAST,
            NL_STATIC_CAST, NL_REINTERPRET_CAST,
            NL_CONST_CAST};
    protected String castName;
    protected Token type;

    public CppSpecialCast(Token c,
                          String strName,
                          Token typeToken) {
        super(c);
        castName = strName;
        type = typeToken;
    }

    public String getCastType() {
        return castName;
    }

    public Token getType() {
        return type;
    }

    public static CppSpecialCast build(Token next) {
        // should be starting with an identifier
        if (!(next instanceof WordGroup)) {
            return null;
        }

        String name = next.toString();
        boolean isSpecialCast = false;

        for (int i = 0; i < CAST_TYPES.length; i++) {
            if (CAST_TYPES[i].equals(name)) {
                isSpecialCast = true;
            }
        }

        if (!isSpecialCast) {
            return null;
        }

        // nextReal is used between the parts, so tokens that nextReal passes over may sit between
        // the name, brackets and type.
        Token openAngle = next.nextReal();

        if (!(openAngle instanceof OpenAngleBracket)) {
            return null;
        }

        Token typeToken = openAngle.nextReal();

        if (!(typeToken instanceof WordGroup) &&
                !(typeToken instanceof CppType)) {
            return null;
        }

        Token closeAngle = typeToken.nextReal();

        if (!(closeAngle instanceof CloseAngleBracket)) {
            return null;
        }

        CppSpecialCast cast = new CppSpecialCast(next, name,
                typeToken);
        // The node links to the token right after the closing bracket, so "static_cast<int>(x)"
        // becomes the node "static_cast<int>" followed directly by "(".
        Token afterClose = closeAngle.next();
        cast.setNext(afterClose);

        if (afterClose != null) {
            afterClose.setPrevious(cast);
        }

        // The node takes the cast name's place after its predecessor, which unlinks the name,
        // brackets and type from the stream.
        Token prev = next.previous();
        cast.setPrevious(prev);

        if (prev != null) {
            prev.setNext(cast);
        }

        return cast;
    }

    /**
     * Returns a string representation of the given node
     */
    @Override
    public String toString() {
        // Rebuilt from the name and the type token, so any tokens between the original parts do
        // not appear in the text.
        return castName + "<" + type.toString() + ">";
    }
}
