/*
 * Wraps the token chain that starts at the given token and, while constructing, runs the C++
 * pre-parser and then the parser over that chain in place. toString lists the class of every token
 * from begin to the end of the list, between begin and end markers. dump hands the node to
 * Scanner.dump and returns the end marker.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

public class ConstructorInitializer extends Token {

    private static final String NL_END_INIT = "End init";

    private static final String NL_BEGIN_INIT = "\nBegin init";

    private static final String NL_END_INIT2 = "\nEnd init";

    protected Token begin;

    public ConstructorInitializer(Token b) {
        super(b);
        begin = b;

        CppPreParser pre = new CppPreParser();
        pre.parse(begin);

        CppParser parser = new CppParser();
        parser.parse(begin);
    }

    public Token getBegin() {
        return begin;
    }

    public String dump() {
        Scanner.dump(this);
        return NL_END_INIT;
    }

    public String toString() {
        StringBuffer b = new StringBuffer(NL_BEGIN_INIT);
        Token next = begin;
        while (next != null) {
            b.append("\n" + next.getClass().toString());

            next = next.next();
        }
            
        b.append(NL_END_INIT2);
        return b.toString();
    }
}
