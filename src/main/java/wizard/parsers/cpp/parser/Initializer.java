/*
 * Takes a starting token and, on construction, runs the C++ pre-parser and then the parser over
 * the chain from that token. toString lists the runtime class of each token from the start onward.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

public class Initializer extends Token {
    private static final String NL_END_INIT = "End init";
    private static final String NL_BEGIN_INIT = "\nBegin init";
    private static final String NL_END_INIT2 = "\nEnd init";
    protected Token begin;
    
    public Initializer(Token tok)
    {
        super(tok);
        begin = tok;
        // The parser runs after the pre-parser, over the same chain starting at begin.
        CppPreParser preParser = new CppPreParser();
        preParser.parse(begin);

        CppParser cppParser = new CppParser();
        cppParser.parse(begin);
    }

    public Token getBegin()
    {
        return begin;
    }
    
    /**
     * Prints this token through Scanner.dump and returns only a closing marker string.
     */
    public String dump()
    {
        Scanner.dump(this);
        return Initializer.NL_END_INIT;
    }
    
    /**
     * Walks from begin with next() to the end of the chain, writing one line per token class
     * between the begin and end marker lines.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append(Initializer.NL_BEGIN_INIT);
        Token current = begin;
        while (current != null)
        {
            b.append("\n");
            b.append(current.getClass().toString());
            current = current.next();
        }
        b.append(Initializer.NL_END_INIT2);
        return b.toString();
    }
}
