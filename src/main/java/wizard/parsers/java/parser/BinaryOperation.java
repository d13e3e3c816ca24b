/*
 * Token for an operator with one left operand and one or more right operands. Extra right sides,
 * as in a ? b : c, are appended through addRightSide. previous is pointed at the left operand.
 */
package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class BinaryOperation extends Token
{
    private static final String BINARY_OPERATION_PREFIX = "BinaryOperation: ";
    private static final String LEFT_LABEL = "\n    Left: ";
    private static final String RIGHT_LABEL = "\n    Right: ";
    private static final String RIGHT_LABEL_BARE = "\n    Right";

    Token leftSide;
    Vector<Token> rightSide = new Vector<Token>();
    Token operator;

    public BinaryOperation(Token leftSide, Token rightSide, Token operator)
    {
        super(leftSide);
        this.leftSide = leftSide;
        // The first right side given is stored at index 0; addRightSide appends any later ones
        // after it.
        this.rightSide.add(rightSide);
        this.operator = operator;
        previous = this.leftSide;
    }

    public void addRightSide(Token t)
    {
        rightSide.add(t);
    }

    /**
     * Returns only the operator text, not the operands.
     */
    public String toString()
    {
        return operator.toString();
    }

    public String dump()
    {
        // With a single right side, the output is the prefix and the operator, then indented Left
        // and Right lines holding each side's dump.
        if (rightSide.size() == 1) // only 1 right side
        {
            return BINARY_OPERATION_PREFIX + operator.toString() + LEFT_LABEL + leftSide.dump() + RIGHT_LABEL
                    + rightSide.elementAt(0).dump();
        }
        else
        {
            // a ? b : c
            StringBuffer b = new StringBuffer();
            // With several right sides, each dump is appended after ": ". For rightSide [b, c],
            // the text ends with Right followed by ": " and b's dump, then ": " and c's dump.
            b.append(BINARY_OPERATION_PREFIX + operator.toString() + LEFT_LABEL + leftSide.dump() + RIGHT_LABEL_BARE);
            for (Token t : rightSide)
            {
                b.append(": " + t.dump());
            }
            return b.toString();
        }
    }

    public Token getOperator()
    {
        return operator;
    }

    public Token getLeftSide()
    {
        return leftSide;
    }

    public Vector<Token> getRightSide()
    {
        return rightSide;
    }
}
