/*
 * Merges the word operator and the Operator token after it, e.g. operator followed by +, into one
 * Word node. The chain is relinked around the pair.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.Token;

public class OperatorOverload extends Word {
    private static final String NL_OPERATOR = "operator";

    protected Operator operator;
    
    public OperatorOverload(Token t, Operator operator)
    {
        super(t);
        this.operator = operator;
    }
    
    public static OperatorOverload buildOperatorOverload(Token t)
    {
        if (!t.toString().equals(OperatorOverload.NL_OPERATOR)) return null;
        Token nextToken = t.nextReal();
        if (!(nextToken instanceof Operator)) return null;
        // Both original tokens are added to the new word. Its next link then jumps past the
        // operator and its previous link goes to the token before operator, so the pair drops out
        // of the chain.
        OperatorOverload nt = new OperatorOverload(t, (Operator) nextToken);
        nt.addToken(t);
        nt.addToken(nextToken);
        nextToken = nextToken.next();
        nt.setNext(nextToken);
        if (nextToken != null) nextToken.setPrevious(nt);
        nextToken = t.previous();
        nt.setPrevious(nextToken);
        if (nextToken != null)
            nextToken.setNext(nt);
        return nt;
    }
    
    public Operator getOperator()
    {
        return operator;
    }
}
