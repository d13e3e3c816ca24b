/*
 * Turns a word group that contains the word auto, at any position, into an AutoNode statement and
 * swaps it into the group's place in the token list; any other token yields null.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class AutoNode extends StatementNode {

    private static final String NL_AUTO = "auto";

    public AutoNode(WordGroup first) {
        super(first);
    }

    public static AutoNode build(Token t) {
        if (!(t instanceof WordGroup))
            return null;

        WordGroup group = (WordGroup)t;
        int pos = group.positionOf(NL_AUTO);
        if (pos < 0)
            return null;
        AutoNode autoNode = new AutoNode(group);
        substitute(t, autoNode);
        return autoNode;
    }
}
