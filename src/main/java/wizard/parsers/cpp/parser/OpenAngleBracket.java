/*
 * Decides whether a "<" token opens a bracketed list or an include path. If so, it swaps the token
 * for an OpenAngleBracket in the token chain, and toString keeps printing "<".
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class OpenAngleBracket extends Token
{

    public OpenAngleBracket(Token t)
    {
        super(t);
    }
    
    /**
     * Accepted shapes: "<", then a word or word group, then ">" or "*>"; or "<", word, "*", then
     * ">" read with next() rather than nextReal(); or any "<" after an IncludeNode. "vector<int>"
     * and "list<T*>" pass. "a < b;" fails because ";" follows b.
     */
    public static OpenAngleBracket build(Token tok)
    {
        if (!tok.toString().equals("<"))
            return null;
        Token nextTok = tok.nextReal();
        if (nextTok instanceof Word || nextTok instanceof WordGroup)
        {
            nextTok = nextTok.nextReal();
            if (nextTok != null)
            {
                String string = nextTok.toString();
                if (string.equals("*")){
                    nextTok = nextTok.next();
                    if (nextTok != null)
                    {
                        string = nextTok.toString();
                        if (string.equals(">"))
                        {
                            OpenAngleBracket newOap = new OpenAngleBracket(tok);
                            Token.substitute(tok, newOap);
                            return newOap;
                        }
                    }

                }
                else if (string.equals(">") || string.equals( "*>"))
                {
                    OpenAngleBracket newOap = new OpenAngleBracket(tok);
                    Token.substitute(tok, newOap);
                    return newOap;
                }
            }
        }
        // After an include, the bracket is accepted without checking what follows it.
        Token prev = tok.previousReal();
        if (prev instanceof IncludeNode)
        {
            OpenAngleBracket newOap = new OpenAngleBracket(tok);
            Token.substitute(tok, newOap);
            return newOap;
        }            
        return null;
    }
    
    public String toString()
    {
        return "<";
    }
}
