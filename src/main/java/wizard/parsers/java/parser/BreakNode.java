/*
 * Wraps a word group that holds the break keyword in a BreakNode. For any other token, build
 * returns null, and the node is not linked into the chain.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class BreakNode extends StatementNode
{
    private static final String BREAK_KEYWORD = "break";

    public BreakNode(WordGroup t)
    {
        super(t);
    }

    public static BreakNode build(Token tok)
    {
        if (!(tok instanceof WordGroup))
            return null;

        WordGroup wg = (WordGroup) tok;
        if (!wg.hasWord(BREAK_KEYWORD))
            return null;

        BreakNode breakNode = new BreakNode(wg);
        return breakNode;
    }
}
