/*
 * Token for an indexing expression. It keeps the indexed token as the left side and a list of
 * index tokens as the right side, and renders them as left[a,b].
 */
package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class ArrayOperator extends Token
{
    private static final String ARRAY_OPERATOR_PREFIX = "ArrayOperator: ";
    protected Token leftSide;
    protected Vector<Token> rightSide;

    /**
     * Column, line, quotation state, comment type, and paren and curly levels are copied from the
     * left side. previous is pointed at the left side, making it the token before this one.
     */
    public ArrayOperator(Token leftSide, Vector<Token> rightSide)
    {
        super(leftSide.getColumn(), leftSide.getLine());
        this.leftSide = leftSide;
        this.rightSide = rightSide;
        this.setInsideQuotations(leftSide.isInsideQuotations());
        this.setCommentType(leftSide.getCommentType());
        this.setParenLevel(leftSide.getParenLevel());
        this.setCurlyLevel(leftSide.getCurlyLevel());
        previous = this.leftSide;
    }

    public Vector<Token> getRightSide()
    {
        return rightSide;
    }

    public Token getLeftSide()
    {
        return leftSide;
    }

    /**
     * Index tokens are joined with commas and no spaces. A left side a with right side [i, j]
     * gives a[i,j], and an empty right side gives a[].
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append(leftSide.toString());
        b.append("[");
        boolean first = true;
        for (int i = 0; i < rightSide.size(); ++i)
        {
            if (!first)
                b.append(",");
            first = false;
            b.append(rightSide.elementAt(i));
        }
        b.append("]");
        return b.toString();
    }

    public String dump()
    {
        return ARRAY_OPERATOR_PREFIX + toString();
    }
}
