package wizard.parsers.csharp.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

/**
 * C# using directive. tokens holds the group and the tokens after it, up to but not including the
 * first semicolon.
 */
public class CSUsingNode extends StatementNode
{

    /**
     * Constructor CSUsingNode
     *
     *
     * @param g
     *
     */
    public CSUsingNode(WordGroup g, Vector v)
    {
        super(g);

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
    public static CSUsingNode build(Token token)
    {
        if (!(token instanceof WordGroup))
        {
            return null;
        }

        // this group must have the word using
        WordGroup group = (WordGroup) token;

        // Requires "using" plus at least one more word, so a lone "using" is not taken.
        if (!group.hasWord(NL_USING) || group.getWords().size() < 2)
        {
            return null;
        }

        // now we find the end of the using statement, which is where the first semicolon is
        Token    end, t;

        // end is the first semicolon at or after the group, or null when the chain ends without
        // one.
        for (end = t = token; end != null; end = end.next())
        {
            if (end instanceof SemiColon)
            {
                break;
            }
        }

        Vector v = new Vector();

        // Collects the group and every following token ordered before end.
        while (t != null && t.comesBefore(end))
        {
            v.add(t);
            t = t.next();
        }

        // we have the word group
        // create the using object and substitute
        CSUsingNode    node = new CSUsingNode(group, v);
        Token       pre;

        // The node replaces the collected range, and the semicolon stays in the chain as its next
        // token.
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

        // Matches the two-word requirement in build. A shorter group renders as an empty string.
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
     * Field tokens
     *
     */
    protected Vector tokens;

    /**
     * Field NL_USING
     *
     */
    private static final String NL_USING = "using";
}
