/*
 * Recognises a destructor as a word group whose last word starts with '~', followed by '(' and
 * then either ')' or the end of the list, and substitutes a CppDestructor for the group. Its name
 * is that last word, tilde included. It reports virtual when the group's first word is virtual, so
 * virtual ~Foo() gives the name ~Foo and "true".
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class CppDestructor extends Token {

    private static final String NL_FALSE = "false";

    private static final String NL_TRUE = "true";

    private static final String NL_VIRTUAL = "virtual";

    protected WordGroup group;

    public CppDestructor(WordGroup g) {
        super(g);
        group = g;
    }

    public static CppDestructor build(Token t) {
        if (! (t instanceof WordGroup) )
            return null;

        WordGroup group = (WordGroup)t;
        Word last = group.lastWord();
        // A group with no last word skips this test and carries on to the parenthesis checks.
        if (last != null && !last.toString().startsWith("~"))
            return null; // destructor must end with ~word

        Token f = t.nextReal();
        if (f == null)
            return null;

        if (! (f instanceof OpenParenthesis))
            return null;

        f = f.nextReal();
        // Only an empty parameter list is accepted, since a destructor takes no arguments.
        if (f != null && !(f instanceof CloseParenthesis))
            return null;

        CppDestructor destructor = new CppDestructor(group);
        substitute(t, destructor);
        return destructor;
    }

    public String toString() {
        return group.toString();
    }

    public String getName() {
        String ret = null;
        Word lastWord = group.lastWord();
        if (lastWord != null)
            ret = lastWord.toString();

        return ret;
    }

    public String getIsDestructor() {
        return NL_TRUE;
    }

    public String getIsVirtual() {
        Word fw = group.firstWord();
        if (fw == null || !NL_VIRTUAL.equals( fw.toString()))
            return NL_FALSE;

        return NL_TRUE;
    }
}
