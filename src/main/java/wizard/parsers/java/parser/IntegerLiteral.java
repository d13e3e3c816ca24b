/*
 * Turns a word or word group whose trimmed text parses as a Java integer into a literal token that
 * replaces it in the token list and prints back that text.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

public

    // begin class IntegerLiteral

    class IntegerLiteral extends NumberLiteral
    {
        protected String representation ;

        public IntegerLiteral(Token c, String r)
        {
            super(c);
            representation = r ;
        }

        public String toString()
        {
            return getRepresentation();
        }

        // static methods

        public static IntegerLiteral build(Token next)
        {
            if (!(next instanceof WordGroup) && !(next instanceof Word))
                return null ;

            // A word followed by a dot is left alone, so the 3 in 3.14 is not taken as an integer
            // literal.
            if (next.nextReal() instanceof Dot)
                return null ;

            String str = next.toString().trim();
            Token previous = next.previous();

            try
            {
                // Integer.decode accepts decimal, hex such as "0x1F", octal such as "017" and a
                // leading sign; text that is invalid or outside int range throws, and null is
                // returned.
                Integer.decode(str);
            }
            catch (NumberFormatException e)
            {
                return null ;
            }

            IntegerLiteral literal = new IntegerLiteral(next, str);

            // substitute for original token:

            if (previous != null)
                previous.setNext(literal);

            literal.setPrevious(previous);

            Token n = next.next();

            if (n != null)
                n.setPrevious(literal);

            literal.setNext(n);

            return literal ;
        }

        public String getRepresentation()
        {
            return representation ;
        }






    }
