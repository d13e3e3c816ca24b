/*
 * Recognizes a backslash token followed by one of t, n, r, backslash, double quote or single
 * quote, and replaces both tokens in the doubly linked token list with a single escaped-character
 * token. The new token copies the backslash's position, quotation, comment and nesting state, and
 * prints back as a backslash plus the stored character.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.AsciiValue;
import wizard.parsers.java.scanner.BackSlash;
import wizard.parsers.java.scanner.Token;

public

    // class EscapedCharacter

    class EscapedCharacter extends Token
    {
        // constructor:

        public EscapedCharacter(Token c)
        {
            super(c.getColumn(), c.getLine());

            setInsideQuotations(c.isInsideQuotations());
            setCommentType(c.getCommentType());
            setParenLevel(c.getParenLevel());
            setCurlyLevel(c.getCurlyLevel());
        }

        protected char backSlash = '\\';
        protected char character ;

        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append(backSlash);
            buffer.append(character);

            return buffer.toString();
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.  It then "splices" this node
        //   into the token list.

        public static EscapedCharacter build(Token next)
        {
            // A backslash with no token after it cannot form an escape, so null is returned and
            // the list is left untouched.
            if (!(next instanceof BackSlash) || next.next() == null)
                return null ;

            Token following = next.next();

            // Only these six characters are accepted; a backslash before any other character, such
            // as u, yields null.
            if (!following.hasValue('t') &&
                !following.hasValue('n') &&
                !following.hasValue('r') &&
                !following.hasValue('\\') &&
                !following.hasValue('"') &&
                !following.hasValue('\''))

                return null ;

            EscapedCharacter escaped = new EscapedCharacter(next);

            Token previous = next.previous();

            // The new token first takes the backslash's place after the previous token, then links
            // past the escaped character, so both original tokens drop out of the list.
            escaped.setPrevious(previous);
            previous.setNext(escaped);

            next = next.next();

            escaped.setCharacter((char) ((AsciiValue) next).getValue());

            next = next.next();

            escaped.setNext(next);
            next.setPrevious(escaped);

            return escaped ;
        }

        public void setCharacter(char c)
        {
            character = c ;
        }
    }
