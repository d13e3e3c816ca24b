/*
 * Folds a '::' scope operator and the names beside it into one ColonColon token that replaces them
 * all in the linked token list. The left name is optional, so a leading '::' keeps none. A '~'
 * right after the operator is absorbed and flagged so destructor names stay whole. The right side
 * must be a name or another ColonColon. toString rebuilds the text, so Foo::~Foo prints as
 * Foo::~Foo.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class ColonColon extends Token {

    protected Token leftSide, rightSide, operator;

    protected boolean rightTilda;

    public ColonColon(Token t, Token leftSide, Token rightSide, boolean tilda, Token op) {
        super(t);
        this.leftSide = leftSide;
        this.rightSide = rightSide;
        this.operator = op;
        this.rightTilda = tilda;
    }

    public static ColonColon build(Token t) {
        if (!t.toString().equals("::"))
            return null;

        Token left, right;

        left = t.previousReal();
        // A plain '>' on the left, as in Foo<T>::bar, makes build give up rather than treat the
        // bracket as a scope.
        if (left != null && left.toString().equals(">"))
            return null;

        // this tests the left side item
        if (! (left instanceof WordGroup || left instanceof Word || left instanceof ColonColon || left instanceof TemplateType))
            left = null;

        // A left token that is not a name is dropped rather than refused, so the node then starts
        // at the operator itself.
        right = t.nextReal();

        boolean rightTilda = false;
        // this helps us get the destructor case
        if (right != null && right.toString().equals("~")) {
            rightTilda = true;
            right = right.nextReal();
        }

        // this tests the right side item
        if (! (right instanceof WordGroup || right instanceof Word || right instanceof ColonColon))
            return null;

        ColonColon result = new ColonColon(t, left, right, rightTilda, t);

        // Relinking uses previous() and next() of the outermost kept tokens, so any spacing
        // between the names and '::' ends up inside the node.
        Token prev = null;
        if (left == null)
            prev = t.previous();
        else
            prev = left.previous();

        if (prev != null)
            prev.setNext(result);
        result.setPrevious(prev);

        Token next = null;
        if (right == null)
            next = t.next();
        else
            next = right.next();

        if (next != null)
            next.setPrevious(result);
        result.setNext(next);
        return result;

    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        if (leftSide != null)
            result.append(leftSide.toString());
        result.append(operator.toString());
        if (rightTilda)
            result.append("~");
        if (rightSide != null)
            result.append(rightSide.toString());
        return result.toString();
    }

    public Token getRightSide() {
        return rightSide;
    }

    public Token getLeftSide() {
        return leftSide;
    }

    public Token getOperator() {
        return operator;
    }

    public boolean hasRightTilda() {
        return rightTilda;
    }
}
