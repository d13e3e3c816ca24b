/*
 * Recognizes a tilde-prefixed name that is followed by an opening parenthesis. It starts at a "~"
 * token, collects the following word and whitespace tokens into a single Word, and splices that
 * word into the list in place of the collected tokens.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class TildaWord extends Word
{
    /**
     * Constructor TildaWord
     *
     *
     * @param c
     *
     */
    public TildaWord(Token c)
    {
        super(c);
    }

    /**
     * Method buildTildaWord
     *
     *
     * @param next
     *
     * @return
     *
     */
    public static TildaWord buildTildaWord(Token next)
    {
        if (!next.toString().equals("~"))
        {
            return null;
        }

        // create the tilda word
        TildaWord word = new TildaWord(next);
        // The "~" token itself is added first, then each following word or whitespace token in
        // order.
        word.addToken(next);
        Token current = next.next();

        while (current instanceof Word ||
               current instanceof WhiteWord)
        {
            word.addToken(current);
            current = current.next();
        }

        // Returning here, at the end of the list or at any token other than "(", happens before
        // any relinking, so the list is left unchanged.
        if (current == null)
        {
            return null;
        }

        if (!(current instanceof OpenParenthesis))
        {
            return null;
        }

        // The new word is linked between the token before "~" and the opening parenthesis.
        word.setNext(current);

        if (current != null)
        {
            current.setPrevious(word);
        }

        Token previous = next.previous();
        word.setPrevious(previous);

        if (previous != null)
        {
            previous.setNext(word);
        }

        return word;
    }

    /**
     * Method setBuffer
     *
     *
     * @param b
     *
     */
    public void setBuffer(String b)
    {
        // Replaces whatever text the added tokens built up with a new buffer holding b.
        this.buffer = new StringBuffer(b);
    }
}
