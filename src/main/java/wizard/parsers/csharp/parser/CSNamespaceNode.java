/*
 * Replaces the header of a C# namespace declaration, from the word group containing "namespace" up
 * to the first "{", with one node that keeps those header tokens in a vector. The opening brace
 * and everything after it stay in the list, linked directly after the node. toString reprints the
 * saved header tokens, and getName takes the name from the last word of the last word group among
 * them.
 */
package wizard.parsers.csharp.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

public class CSNamespaceNode extends StatementNode
{

    /**
     * Constructor CSNamespaceNode
     *
     *
     * @param g
     *
     */
    public CSNamespaceNode(WordGroup g, Vector v)
    {
        super(g);

        // Holds the header tokens from the primary group up to, but not including, the opening
        // brace.
        this.tokens = v;
    }

    /**
     * Method build
     *
     *
     * @param token
     *
     * @return
     *
     */
    public static CSNamespaceNode build(Token token)
    {
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        // we have the primary word group
        WordGroup group = (WordGroup) token;

        if (!group.hasWord(NL_NAMESPACE))
        {
            return null;
        }

        // now we find the end of the namespace statement, which is where the first open curly is
        Token end, t;

        // end is the first "{" at or after the word group, or null if there is none.
        for (end = t = token;
                end != null && !(end instanceof OpenCurly);
                end = end.next())
            ;

        Vector v = new Vector();

        while (t != null && t.comesBefore(end))
        {
            v.add(t);
            t = t.next();
        }

        // we have the word group
        // create the namespace object and substitute
        CSNamespaceNode node = new CSNamespaceNode(group, v);

        Token pre;

        pre = group.previous();

        if (pre != null)
        {
            pre.setNext(node);
        }

        node.setPrevious(pre);

        Token n = end;

        if (n != null)
        {
            n.setPrevious(node);
        }

        node.setNext(n);

        return node;
    }

    /**
     * Method toString
     *
     *
     * @return
     *
     */
    public String toString()
    {
        StringBuffer    buffer = new StringBuffer();
        Vector          words;

        words = this.primaryGroup.getWords();

        // A primary group with fewer than two words prints as an empty string rather than as its
        // saved tokens.
        if (words.size() < 2)
        {
            return "";
        }

        Iterator iter = this.tokens.iterator();

        while(iter.hasNext())
        {
            buffer.append(iter.next().toString());
        }

        return buffer.toString();
    }

    /**
     * Method getName
     *
     *
     * @return
     *
     */
    public String getName()
    {
        Word lastWord;
        // Scans the header tokens from the end. For example, a last word group of "namespace Foo"
        // gives "Foo". An empty string is returned when no word group has a last word.
        int last = tokens.size() - 1;

        for (int index = last; index >= 0; index--)
        {
            Token token = (Token) tokens.elementAt(index);

            if (token instanceof WordGroup)
            {
                lastWord = ((WordGroup) token).lastWord();

                if (lastWord != null)
                {
                    return lastWord.toString();
                }
            }
        }

        return "";
    }

    /**
     * Field tokens
     *
     */
    protected Vector tokens;

    /**
     * Field NL_NAMESPACE
     *
     */
    private static final String NL_NAMESPACE = "namespace";
}
