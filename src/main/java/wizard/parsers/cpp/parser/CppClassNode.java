/*
 * Recognises a class declaration as a word group containing the word class and substitutes a
 * CppClassNode for it. It answers ClassType queries from that group and from the token after it.
 * Flags come back as the strings "true" and "false".
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class CppClassNode extends StatementNode implements ClassType{

    private static final String NL_TRUE = "true";

    private static final String NL_FALSE = "false";

    private static final String NL_CLASS = "class";

    private static final String NL_PUBLIC = "public";

    public CppClassNode(WordGroup first) {
        super(first);
    }

    public static CppClassNode build(Token t) {
        if (!(t instanceof WordGroup))
            return null;

        // Rejects a group right after '<', so the class in template <class T> is not taken for a
        // class declaration.
        Token p = t.previousReal();
        if (p != null && p.toString().equals("<"))
            return null;

        WordGroup group = (WordGroup) t;
        int pos = group.positionOf(NL_CLASS);
        if (pos < 0) {
            return null;
        }

        CppClassNode node = new CppClassNode(group);
        substitute(group, node);
        return node;
    }

    /**
     * The name is the group's last word, so class Foo gives Foo while a bare class gives null.
     */
    public String getName() {
        Word w = primaryGroup.lastWord();
        String token = null;
        if (w != null) {
            token = w.toString();
            if (NL_CLASS.equals(token))
                return null; // no name follows the keyword
        }
        return token;
    }

    public String getBaseClass() {
        return null;
    }

    public String getIsDecl() {
        return NL_TRUE;
    }

    public String getIsDefinition() {
        // A following ';' marks a forward declaration such as class Foo; anything else counts as a
        // definition.
        Token nr = nextReal();
        if (nr.toString().equals(";")) 
            return NL_FALSE;

        return NL_TRUE;
    }

    public boolean isPublic() {
        return primaryGroup.hasWord(NL_PUBLIC);
    }

}
