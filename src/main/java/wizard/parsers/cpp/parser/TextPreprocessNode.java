/*
 * Turns a token that follows a "#" token into one preprocessor node, so the pair reads as a single
 * directive whose text is "#" followed by the name.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

public class TextPreprocessNode extends PreprocessNode
{
    public TextPreprocessNode(Token g)
    {
        super(g);

        column--; // want to be at hashmark
    }

    /**
     * Method buildTextPreprocessNode
     *
     *
     * @param token
     *
     * @return
     *
     */
    public static TextPreprocessNode buildTextPreprocessNode(Token token)
    {
        // Returns null and leaves the list alone when there is no preceding token or it is not
        // exactly "#".
        Token           pound = token.previous();

        if (null == pound)
            return null;

        if (!pound.toString().equals("#"))
            return null;

        // replace the token and drop the preceding hashmark
        TextPreprocessNode tpp = new TextPreprocessNode(token);
        Token.substitute(token, tpp);

        // After substitution the node is linked straight to the token before the hash mark, which
        // drops the "#" from both directions of the chain.
        Token pre = pound.previous();

        tpp.setPrevious(pre);

        if (pre != null)
        {
            pre.setNext(tpp);
        }

        return tpp;
    }

    public String toString()
    {
        return "#" + name;
    }

    public String getName()
    {
        return name;
    }
}
