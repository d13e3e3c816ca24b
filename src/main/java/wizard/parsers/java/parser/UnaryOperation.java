/*
 * Holds a unary operator, its operand and whether the operator comes before the operand. toString
 * gives only the operator text, while dump prints the operator followed by the operand's own dump.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class UnaryOperation
    extends Token
{
    private static final String UNARY_OPERATION_LABEL = "UnaryOperation: ";
    private static final String OPERAND_LABEL = "\n    Operand: ";

    protected Token operator;
    protected Token operand;
    protected boolean isPre;

    public UnaryOperation( Token t, Token op, Token arg, boolean pre )
    {
        super( t );        
        operator = op;
        operand = arg;
        isPre = pre;
        // The inherited previous link is set to the operand itself, so stepping back from the
        // operation reaches the operand.
        previous = arg;
    }

    public String toString()
    {
        return operator.toString();
    }

    public Token getOperator()
    {
        return operator;
    }

    public boolean isPre()
    {
        return isPre;
    }

    public Token getOperand()
    {
        return operand;
    }

    public String dump()
    {
        String ret;

        ret = UNARY_OPERATION_LABEL + operator.toString() + 
            OPERAND_LABEL + operand.dump() + "\n";

        return ret;
    }



}
