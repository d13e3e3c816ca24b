/*
 * Merges a run of consecutive OperatorCharacter tokens into one operator token by greedy matching.
 * build adds up to four characters while isLegalOperator accepts the prefix gathered so far, then
 * links the new node in place of the run and points it at the first character not taken. That
 * character, or whatever token follows, is left to start the next token.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.OperatorCharacter;
import wizard.parsers.java.scanner.Token;

/**
 * Represents a node in the parse tree that describes a text based
 * operator.
 *
 */
public class CppTextOperator extends Token {
    protected char[] buffer;

    public CppTextOperator(Token c, char[] buf) {
        super(c);
        buffer = buf;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < buffer.length; i++) {
            buf.append(buffer[i]);
        }

        return buf.toString();
    }

    /**
     * Attempts to build a CppTextOperator from a token
     */
    public static CppTextOperator build(Token current) {
        if (!(current instanceof OperatorCharacter)) {
            return null;
        }

        Token next = current;
        char[] buf = new char[4];
        int size = 0;

        // A character that makes the prefix illegal is taken back and next is left on it. For
        // "+==" the prefixes "+" and "+=" pass, "+==" fails, so size drops to 2 and next stays on
        // the third '='. If all four characters pass, next is the token after the fourth.
        while (size < buf.length && next instanceof OperatorCharacter) {
            buf[size] = (char) ((OperatorCharacter) next).getValue();
            size++;

            if (!isLegalOperator(buf, size)) {
                size--;
                break;
            }

            next = next.next();
        }

        // Size is zero only when the first character alone is rejected, for example a character
        // with no case in isLegalOperator.
        if (size < 1) {
            return null;
        }

        // Only the accepted characters are copied, so the node's text has exactly the operator's
        // length.
        char[] chars = new char[size];

        for (int i = 0; i < size; i++) {
            chars[i] = buf[i];
        }

        CppTextOperator operator =
                new CppTextOperator((OperatorCharacter) current,
                        chars);

        // The node takes the first character's place and links forward to next, so the merged
        // character tokens drop out of the stream.
        Token prev = current.previous();

        if (prev != null) {
            prev.setNext(operator);
        }

        operator.setPrevious(prev);
        operator.setNext(next);

        if (next != null) {
            next.setPrevious(operator);
        }

        return operator;
    }

    public static boolean isLegalOperator(char[] op, int length) {
        if (op.length < length) {
            return false;
        }

        if (length == 0) {
            return false;
        }

        switch (op[0]) {
            case '/':

                if ((length == 2) && ((op[1] == '*') || (op[1] == '/'))) {
                    return true;
                }

                // falls through
            case '*':

                if ((length == 2) && (op[1] == '/')) {
                    return true;
                }

                // falls through
            case '=':
            case '%':
            case '^':
            case '!':

                if (length == 1) {
                    return true;
                }

                if ((length == 2) && (op[1] == '=')) {
                    return true;
                }

                break;

            case '&':

                if (length == 1) {
                    return true;
                }

                if ((length == 2) && ((op[1] == '=') || (op[1] == '&'))) {
                    return true;
                }

                break;

            case '+':

                if (length == 1) {
                    return true;
                }

                if ((length == 2) && ((op[1] == '=') || (op[1] == '+'))) {
                    return true;
                }

                break;

            case '-':

                if (length == 1) {
                    return true;
                }

                // For '-', the two-character forms are "-=", "--" and "->", and "->*" is the only
                // three-character form.
                if (length == 2) {
                    if ((op[1] == '=') || (op[1] == '-')) {
                        return true;
                    }

                    // ->
                    if (op[1] == '>') {
                        return true;
                    }
                }

                // -> *
                if ((length == 3) && (op[1] == '>') && (op[2] == '*')) {
                    return true;
                }

                break;

            case '.':
            case '?':
            case ':':

                if (length == 1) {
                    return true;
                }

                // For '.', '?' and ':', a two-character prefix is accepted only when its second
                // character is ':', so "::" is accepted; anything else falls into the '~' case,
                // which accepts only one character.
                if ((length == 2) && (op[1] == ':')) {
                    return true;
                }

                // falls through
            case '~':

                if (length == 1) {
                    return true;
                }

                break;

            case '<':

                if (length == 1) {
                    return true;
                }

                if ((length == 2) && ((op[1] == '<') || (op[1] == '='))) {
                    return true;
                }

                // The longest '<' operator is "<<=", three characters.
                if ((length == 3) && (op[1] == '<') && (op[2] == '=')) {
                    return true;
                }

                break;

            case '>':

                if (length == 1) {
                    return true;
                }

                if ((length == 2) && ((op[1] == '>') || (op[1] == '='))) {
                    return true;
                }

                if ((length == 3) && (op[1] == '>') && (op[2] == '=')) {
                    return true;
                }

                // ">>>=" is accepted at four characters, which is the buffer size build uses.
                if ((length == 4) && (op[1] == '>') && (op[2] == '>') &&
                        (op[3] == '=')) {
                    return true;
                }

                break;

            case '|':

                if (length == 1) {
                    return true;
                }

                if ((length == 2) && ((op[1] == '=') || (op[1] == '|'))) {
                    return true;
                }

                break;
        }

        return false;
    }
}
