/*
 * Turns a word group that contains the word asm, at any position, into an AsmNode statement and
 * swaps it into the group's place in the token list; any other token yields null.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class AsmNode extends StatementNode {

    private static final String NL_ASM = "asm";

    public AsmNode(WordGroup first) {
        super(first);
    }

    public static AsmNode build(Token t) {
        if (!(t instanceof WordGroup))
            return null;

        WordGroup group = (WordGroup)t;
        int pos = group.positionOf(NL_ASM);
        if (pos < 0)
            return null;
        AsmNode asm = new AsmNode(group);
        substitute(t, asm);
        return asm;
    }
}
