/*
 * Recognises a constructor as a single-word group followed by '(' whose word equals the name of
 * the class that ParserUtil.getPrecedingClass finds before it. It then substitutes a
 * CppConstructor carrying that name. Inside class Foo, the group Foo before (int x) qualifies,
 * while Bar ( does not.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.ParserUtil;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class CppConstructor extends Token {

    private static final String NL_TRUE = "true";

    protected String name;

    public CppConstructor(Token c) {
        super(c);
        name = c.toString();
    }

    public static CppConstructor build(Token t) {
        if (! (t instanceof WordGroup) )
            return null;

        Token n = t.nextReal();
        if (! (n instanceof OpenParenthesis))
            return null;

        WordGroup words = (WordGroup)t;
        // Groups of more than one word, such as a return type plus a name, are rejected here.
        if (words.wordCount() != 1)
            return null;

        String name = words.firstWord().toString();

        ClassType classNode = ParserUtil.getPrecedingClass(t);
        if (classNode == null)
            return null;

        String className = classNode.getName();

        if (! name.equals(className))
            return null;

        CppConstructor cons = new CppConstructor(t);
        substitute(t, cons);
        return cons;
    }

    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getIsConstructor() {
        return NL_TRUE;
    }
}
