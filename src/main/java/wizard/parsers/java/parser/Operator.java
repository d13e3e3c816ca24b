package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.OperatorCharacter;
import wizard.parsers.java.scanner.Token;

/**
 * An operator of one to four characters, merged from consecutive OperatorCharacter tokens.
 */
public class Operator extends Token {


    protected char[] buffer;


    public Operator(Token token, char[] buffer) {
        super(token);
        this.buffer = buffer;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            buf.append(buffer[i]);
        }
        return buf.toString();
    }


    // /////////////////////////////////////////////////////////////////////
    // static methods

    public static Operator build(Token current) {
        // Returns null unless current is an OperatorCharacter.
        if (!(current instanceof OperatorCharacter)) {
            return null;
        }

        // We have an operator of some type, lets see if we can round up the
        // whole thing.
        Token next = current;
        // Four is the longest length isLegalOperator accepts, as in ">>>=".
        char[] buf = new char[4]; // longest operator is 4
        int size = 0;
        // The candidate grows one character at a time, and every prefix must be legal for it to
        // keep growing. So ">>>=" is built through ">", ">>" and ">>>".
        while (size < buf.length && next instanceof OperatorCharacter) {
            OperatorCharacter tok = (OperatorCharacter)next;
            buf[size] = (char)tok.getValue();
            size++;

            if (!Operator.isLegalOperator(buf, size)) {
                // The rejected character stays in the list and next still points at it, so it
                // begins the following token.
                size--; // back it off since it was bad.
                break;
            }

            next = next.next();
        }

        // Size is 0 only when the first character alone is not accepted.
        if (size < 1) {
            return null; // We didn't find ourselves an operator
        }

        // We are an operator, lets build our short buffer.
        char[] newBuf = new char[size];
        // Copies only the accepted characters, so toString gives exactly the operator text.
        for (int i = 0; i < size; i++) {
            newBuf[i] = buf[i];
        }

        Operator op = new Operator((OperatorCharacter)current, newBuf);

        // Lets relink ourself for 'current'
        Token previous = current.previous();
        // The operator takes current's place. The merged characters are bypassed: previous links
        // to op, and op links to the first unmerged token.
        if (previous != null) {
            previous.setNext(op);
        }
        op.setPrevious(previous);

        op.setNext(next);
        if (next != null) {
            next.setPrevious(op);
        }

        return op;
    }


    /**
     * Tells whether the first size characters of op form an accepted operator. Gives false when
     * size is 0 or larger than the array.
     */
    public static boolean isLegalOperator(char[] op, int size) {
        if (op.length < size) {
            return false;
        }

        if (size == 0) {
            return false;
        }

        // An unlisted first character gives false. Fall-through chains run from '/' to '*' to the
        // '!' group, from '.' to '?', and from ':' to '~'. So "/", "/=", "*" and "*=" are accepted
        // by the '!' group.
        switch (op[0]) {
            // matches / /* // and, falling through, /=
        case '/': {
            if (size == 2 && (op[1] == '*' || op[1] == '/')) {
                return true;
            }
        }

            // don't break here, we have to check one operator fall through if needed.

            // matches */ and, falling through, * *=
        case '*': {
            if (size == 2 && op[1] == '/') {
                return true;
            }
        }

            // don't break here, we have to check one operator fall through if needed.

            /*
             * matches ! % = ^ alone or followed by =
             */
        case '!':
        case '%':
        case '=':
        case '^': {
            // if size > X returns are not required
            if (size == 1) {
                return true;
            }

            if (size == 2 && op[1] == '=') {
                return true;
            }

            break;
        }

            /*
             * matchs <br> & <br> && <br> &=
             */
        case '&': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && (op[1] == '=' || op[1] == '&')) {
                return true;
            }

            break;
        }

            /*
             * matches <br> +<br> += <br> ++
             */
        case '+': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && (op[1] == '=' || op[1] == '+')) {
                return true;
            }

            break;
        }

            /*
             * matches <br> -<br> -- <br> -= <br> '->' and '->*' If cpp
             */
        case '-': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && (op[1] == '=' || op[1] == '-')) {
                return true;
            }

            // "->" and "->*" are accepted only in C++ mode. When built character by character,
            // "->*" needs "->" to be accepted first.
            if (size == 2 && JavaParser.isCppMode && op[1] == '>') {
                return true;
            }

            if (size == 3 && JavaParser.isCppMode && op[1] == '>' && op[2] == '*') {
                return true;
            }

            break;
        }

            // matches '...' if cpp, then falls through to the '?' checks
        case '.': {
            // In either mode a lone '.' still passes through the '?' case.
            if (JavaParser.isCppMode && size == 3 && op[1] == '.' && op[2] == '.') {
                return true;
            }
        }

            // matches ? and ??
        case '?': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && op[1] == '?') {
                return true;
            }

            break;
        }

            // matches : and :: if cpp
        case ':': {
            // Outside C++ mode ':' falls to the '~' case, so a lone ':' is accepted in both modes.
            // "::" is accepted only in C++ mode.
            if (JavaParser.isCppMode) {
                if (size == 1) {
                    return true;
                } else if (size == 2 && op[1] == ':') {
                    return true;
                }
            }
        }

            // don't break here, we have to check if one operator fall through is
            // needed.
        case '~': {
            if (size == 1) {
                return true;
            }

            break;
        }

            /*
             * matches <br> <<br> <= <br> << <br> <<=
             */
        case '<': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && (op[1] == '<' || op[1] == '=')) {
                return true;
            }

            if (size == 3 && op[1] == '<' && op[2] == '=') {
                return true;
            }

            break;
        }

            /*
             * matches <br> ><br> >= <br> >> <br> >>> <br> >>>=
             */
        case '>': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && (op[1] == '>' || op[1] == '=')) {
                return true;
            }

            // At three characters only ">>>" and ">>=" pass. ">>>=" is the only four-character
            // operator.
            if (size == 3 && op[1] == '>' && (op[2] == '>' || op[2] == '=')) {
                return true;
            }

            if (size == 4 && op[1] == '>' && op[2] == '>' && op[3] == '=') {
                return true;
            }

            break;
        }

            /*
             * matches <br> |<br> |= <br> ||
             */
        case '|': {
            if (size == 1) {
                return true;
            }

            if (size == 2 && (op[1] == '=' || op[1] == '|')) {
                return true;
            }

            break;
        }
        }

        return false;
    }

}
