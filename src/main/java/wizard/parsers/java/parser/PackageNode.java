package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

/**
 * A package statement node. It holds the tokens from the "package" word group up to, but not
 * including, the terminating semicolon.
 */
public class PackageNode extends StatementNode {
    private final static String NL_PACKAGE = "package"; //$NON-NLS-1$

    protected Vector      tokens;


    public PackageNode(WordGroup primary, Vector tokens) {
        super(primary);
        this.tokens = tokens;
    }


    public static PackageNode build(Token current) {
        if (!(current instanceof WordGroup)) {
            return null;
        }

        WordGroup eq = (WordGroup)current;
        if (!eq.hasWord(NL_PACKAGE)) {
            return null;
        }

        // Now we have to go find a semicolon to make sure we are a complete
        // statement
        Token last = current;
        // If no semicolon follows, last ends as null.
        while (last != null && !(last instanceof SemiColon)) {
            last = last.next();
        }

        // Lets now build up our list
        Vector tokens = new Vector();
        Token test = current;
        // Collects every token before the semicolon. The semicolon itself stays in the list.
        while (test != null && test.comesBefore(last)) {
            tokens.add(test);
            test = test.next();
        }

        // Now lets build our node;
        PackageNode node = new PackageNode(eq, tokens);

        // Now lets inject it into our linked list and wrap the old nodes around
        // it.
        Token previous = eq.previous();
        // The node replaces the span from the word group up to the semicolon, which becomes its
        // next. The collected tokens stay reachable through the node's vector.
        if (previous != null) {
            previous.setNext(node);
        }
        node.setPrevious(previous);

        Token next = last;
        if (next != null) {
            next.setPrevious(node);
        }
        node.setNext(next);

        return node;
    }


    public String getName() {
        // Skips the first word and joins the rest with dots. The words "package", "a", "b" give
        // "a.b". Fewer than two words give an empty string.
        Vector tokens = primaryGroup.getWords();
        if (tokens.size() < 2) {
            return new String();
        }

        StringBuffer str = new StringBuffer(tokens.elementAt(1).toString());
        for (int i = 2; i < tokens.size(); i++) {
            str.append("."); //$NON-NLS-1$
            str.append(tokens.elementAt(i));
        }
        return str.toString();
    }
}
