/*
 * Holds one declaration as a type token, a base token for the declared part, a name taken from the
 * base in the constructor, and an optional Initializer set afterwards with setInitializer.
 * toString joins type and base and adds " = " and the initializer only when one is set.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * Represents a declaration of a var, or possibly a method declaration,
 * with an optional initializer.
 *
 */
public class CppVarDecl extends Token {

	private static final String NL_CPP_VAR_DECL = "CppVarDecl: ";
	protected Token type;
    protected Token base;
    protected String name;
    protected Initializer initializer;

    public CppVarDecl(Token typeToken, Token baseToken) {
        super(typeToken);
        type = typeToken;
        base = baseToken;

        // A WordGroup base gives the text of its last word, for example "count" for the words
        // "unsigned count"; if the group has no last word, name stays null. An ArrayOperator gives
        // the text of its left side, and any other base gives the empty string.
        if (baseToken instanceof WordGroup) {
            Word lastWord = ((WordGroup) baseToken).lastWord();

            if (lastWord != null) {
                name = lastWord.toString();
            }
        } else if (baseToken instanceof ArrayOperator) {
            name = ((ArrayOperator) baseToken).getLeftSide().toString();
        } else {
            name = "";
        }
    }

    public String toString() {
        if (initializer != null) {
            return type.toString() + " " + base.toString() + " = " +
                    initializer.toString();
        } else {
            return type.toString() + " " + base.toString();
        }
    }

    public String dump() {
        return NL_CPP_VAR_DECL + toString();
    }

    public String getName() {
        return name;
    }

    public Token getType() {
        return type;
    }

    public Token getBase() {
        return base;
    }

    public Initializer getInitializer() {
        return initializer;
    }

    public void setInitializer(Initializer newInitializer) {
        initializer = newInitializer;
    }
}
