/*
 * Marks a '>' token as a closing angle bracket only when walking backward reaches an
 * OpenAngleBracket before any other CloseAngleBracket, then substitutes the marked token for the
 * plain one.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

public class CloseAngleBracket extends Token {

    public CloseAngleBracket(Token first) {
        super(first);
    }
    
    public static CloseAngleBracket build(Token t) {
        if (!t.toString().equals(">"))
            return null;
        Token p = t.previous();
        // Stopping at an earlier CloseAngleBracket pairs one '<' with at most one '>': in a < b >
        // c > d, once the first '>' is marked, the second finds it first and stays plain.
        while (p != null && ! (p instanceof OpenAngleBracket) && ! (p instanceof CloseAngleBracket))
            p = p.previous();

        if (! (p instanceof OpenAngleBracket))
            return null;

        CloseAngleBracket result = new CloseAngleBracket(t);
        Token.substitute(t, result);
        return result;
    }


    public String toString() {
        return ">";
    }
}
