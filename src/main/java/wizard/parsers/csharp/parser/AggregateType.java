/*
 * Merges a dotted name such as "System.String" into a single Word token. buildAggregateType starts
 * at a word and appends each following dot and real token to a text buffer. At the first real
 * token that ends the name, or at a newline in VB mode, it decides whether a type may stand there.
 * If so, and at least one dot was seen, it builds an AggregateType holding the text and splices it
 * into the list in place of that run. The constructor copies the quoting, comment and nesting
 * state from the first token.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;

public class AggregateType extends Word
{
    /**
     * Constructor AggregateType
     *
     *
     * @param c
     *
     */
    public AggregateType(Token c)
    {
        super(c);

        // Starts from an empty buffer so the text holds only what addToken or setBuffer puts
        // there.
        this.buffer = new StringBuffer();

        this.setInsideQuotations(c.isInsideQuotations());
        this.setCommentType(c.getCommentType());
        this.setParenLevel(c.getParenLevel());
        this.setCurlyLevel(c.getCurlyLevel());
    }

    /**
     * Method addToken
     *
     *
     * @param token
     *
     */
    public void addToken(Token token)
    {
        this.buffer.append(token.toString());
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
        return this.buffer.toString();
    }

    /**
     * Method buildAggregateType
     *
     *
     * @param next
     *
     * @return
     *
     */
    public static AggregateType buildAggregateType(Token next)
    {
        if (!(next instanceof Word))
            return null;

        // The real token before the name decides whether a non-word may end it. This is allowed
        // after "new", and in VB mode also after "As", "Handles" or "New".
        Token prevReal = next.previousReal();

        StringBuffer sb = new StringBuffer();

        sb.append(next.toString());

        int dotCount = 0;

        Token current = next.next();

        while (true)
        {
            // After a dot the next token must be a word unless it is not real; a real non-word
            // there rejects the whole name.
            if (current instanceof Dot)
            {
                dotCount++;
                sb.append(current.toString());
                current = current.next();

                if (!(current instanceof Word) && current.isReal())
                {
                    return null;
                }

                if (current.isReal())
                    sb.append(current.toString());
            }
            else
            {
                if (current.isReal() || (JavaParser.isVBMode && current instanceof NewLineWord))
                {
                    // Outside VB mode, a real non-word that ends the name is accepted only after
                    // "new". An "=" is always rejected.
                    if (!(current instanceof Word) &&
                            ((prevReal == null) || !prevReal.toString().equals(NL_NEW)))
                    {
                        if (current == null || current.toString().equals("="))
                        {
                            return null;
                        }

                        if (!JavaParser.isVBMode || prevReal == null ||
                                !prevReal.toString().equals(NL_AS) &&
                                !prevReal.toString().equals(NL_HANDLES) &&
                                !prevReal.toString().equalsIgnoreCase(NL_NEW))
                        {
                            return null;
                        }
                    }

                    // A single word with no dots is left unchanged. For "System.String x", the dot
                    // and "String" are appended, the real word x ends the name, and with one dot
                    // counted the node "System.String" is built and linked just before x.
                    if (dotCount == 0)
                    {
                        return null;
                    }

                    AggregateType agg = new AggregateType(next);
                    agg.setBuffer(sb);

                    Token previous = next.previous();

                    if (previous != null)
                    {
                        previous.setNext(agg);
                    }

                    agg.setPrevious(previous);

                    if (current != null)
                    {
                        current.setPrevious(agg);
                    }

                    agg.setNext(current);

                    return agg;
                }

                if (current.isReal())
                    sb.append(current.toString());
            }

            current = current.next();
        }
    }

    /**
     * Field NL_NEW
     *
     */
    private static final String NL_NEW = "new";

    private static final String NL_AS         = "As";
    private static final String NL_HANDLES    = "Handles";
}
