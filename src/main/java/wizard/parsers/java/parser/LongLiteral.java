/*
 * Long integer literal node built from a WordGroup whose trimmed text ends in an uppercase L.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class LongLiteral extends NumberLiteral {
    private static final String NL_L = "L";
    protected String representation;



    public LongLiteral (Token token, String r) {
        super (token);
        representation = r;
    }


    public String toString() {
        return getRepresentation();
    }



   /*
    *    "WORD" => LongLiteral
    */
    public static LongLiteral build (Token token) {
        if (!(token instanceof WordGroup))
            return null;

        String str = token.toString().trim();
        // Only an uppercase L is matched. The suffix is dropped and the rest must pass
        // Long.decode, which accepts decimal, 0x hex and leading-zero octal forms.
        if (str.charAt(str.length()-1) != 'L')
            return null;

        str = str.substring(0, str.length()-1);

        Token p = token.previous();

		
        try {
            Long.decode(str);
        }
        catch (NumberFormatException e) {
            return null;
        }

        // The new node takes the group's place between its neighbours; for 123L, representation is
        // 123 and toString gives back 123L.
        LongLiteral literal = new LongLiteral (token, str);
        if (p != null) {
            p.setNext(literal);
        }
        literal.setPrevious(p);
        Token n = token.next();
        if (n != null) {
            n.setPrevious(literal);
        }
        literal.setNext(n);
        return literal;
    }



    public String getRepresentation() {
        return representation + NL_L;
    }






}
