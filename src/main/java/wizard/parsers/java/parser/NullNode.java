/*
 * Recognizes the `null` keyword. build returns a statement node over the word group when the group
 * contains that word, and null for any other token.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class NullNode extends StatementNode {
    private final static String NL_NULL = "null"; //$NON-NLS-1$


    public NullNode(WordGroup primary) {
        super(primary);
    }


    public static NullNode build(Token current) {
        if (!(current instanceof WordGroup)) {
            return null;
        }

        WordGroup eq = (WordGroup)current;
        if (!eq.hasWord(NL_NULL)) {
            return null;
        }

        NullNode node = new NullNode(eq);

        return node;
    }
}
