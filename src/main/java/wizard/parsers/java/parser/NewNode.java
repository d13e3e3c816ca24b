/*
 * Recognizes the `new` keyword and wraps its word group in a statement node. build returns null
 * for any token that doesn't qualify.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class NewNode extends StatementNode {


    private final static String NL_NEW = "new"; //$NON-NLS-1$


    public NewNode(WordGroup primary) {
        super(primary);
    }


    public static NewNode build(Token current) {
        if (!(current instanceof WordGroup)) {
            return null;
        }

        WordGroup eq = (WordGroup)current;
        if (!eq.hasWord(NL_NEW)) {
            return null;
        }

        Token potential = current.previousReal();
        // In C++ mode, a word group as the nearest real token before `new` rejects the match.
        if (JavaParser.isCppMode && potential instanceof WordGroup) {
            return null;
        }

        NewNode node = new NewNode(eq);

        return node;
    }
}
