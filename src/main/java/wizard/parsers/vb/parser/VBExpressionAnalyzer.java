/*
 * Reduces a Vector of VB expression tokens to a single expression node. evaluate applies the
 * inherited reductions together with a VB New reduction, repeatedly and in a fixed order of
 * priority, until no rule changes the vector. If exactly one reduced token remains, it is
 * substituted for the first input token and returned. The tokens field is shared with the
 * inherited reductions and is the caller's own vector, so that vector is rewritten in place.
 * getEndOfExpression and isPossibleStartOfExpression help find where an expression starts and ends
 * in the token chain.
 */
package wizard.parsers.vb.parser;

import java.util.Vector;

import wizard.parsers.java.parser.ArrayInitializer;
import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.CastNode;
import wizard.parsers.java.parser.CastNodeWithArg;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ConditionOperation;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.ExpressionAnalyzer;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.MethodCallNode;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class VBExpressionAnalyzer
	extends ExpressionAnalyzer
{
	private static final boolean DEBUG = false;

//-----------------------------------------------------------------------------

	public VBExpressionAnalyzer()
	{
		// REDUCED lists the node classes that count as finished operands for isReduced. It
		// includes VBNewNodeWithArg, so a reduced New expression can take part in later reductions
		// such as binary operations.
		REDUCED = new Class[]
		{
			BinaryOperation.class,
			MethodCallWithArgs.class,
			VariableRefNode.class,
            IntegerLiteral.class,
            DoubleLiteral.class,
            StringLiteral.class,
            NullNode.class,
            CharacterLiteral.class,
            CastNodeWithArg.class,
            ConditionOperation.class,
            VBNewNodeWithArg.class,
            ArrayOperator.class,
            LongLiteral.class,
			ArrayInitializer.class
		};
	}

//-----------------------------------------------------------------------------

	public boolean isPossibleStartOfExpression(
		Token	t)
	{
        // True for tokens that can open an expression: calls, variables, integer, double and
        // string literals, unary operators, casts, New and array operators. Other literal kinds
        // give false.
        if (t instanceof MethodCallNode)
            return true;

        if (t instanceof VariableRefNode)
            return true;

        if (t instanceof IntegerLiteral)
            return true;

        if (t instanceof DoubleLiteral)
            return true;

		if (t instanceof StringLiteral)
		    return true;

        if (isUnaryOp(t))
            return true;

        if (t instanceof CastNode)
            return true;

        if (t instanceof VBNewNode)
            return true;

        if (t instanceof ArrayOperator)
            return true;

        return false;
	}

//-----------------------------------------------------------------------------

    public Token getEndOfExpression(
        Token   start)
    {
        // level counts open parentheses, and last is the most recent non-white token accepted,
        // which becomes the result.
        Token           current;
        Token           last;
        int             level;

        current = start;
        last = start;
        level = 0;

        while (current != null)
        {
            // A statement separator, an unmatched close parenthesis, end of file or an = sign ends
            // the expression, and the token before it is returned. In a ( b ) = c starting at a,
            // the scan passes ), where level returns to 0, then stops at = and returns ).
            if (VBParserUtil.isVBStatementSeparator(current))
                return last;

            if (current instanceof OpenParenthesis)
                level++;

            else if (current instanceof CloseParenthesis)
            {
                if (--level < 0)
                    return last;
            }

            else if (current instanceof EndOfFile)
                return last;

            else if (current.toString().equals("="))
                return last;

            last = current;

            current = current.next();

            // White words are skipped, so they never become last.
            while (current instanceof WhiteWord)
                current = current.next();

        }
        // Reached only when the chain ends with no terminator, in which case null is returned.
        return null;
    }

//-----------------------------------------------------------------------------

    public boolean reduceVBNewSinglePass()
    {
        // Stops one before the end because a New node needs a following token to combine with.
        for (int i = 0; i < tokens.size() - 1; i++)
        {
            Token               current;

            current = tokens.elementAt(i);

            // Combines a New node with the reduced operand that follows, such as a method call,
            // into one VBNewNodeWithArg.
            if (current instanceof VBNewNode && i + 1 < tokens.size())
            {
                Token   next = tokens.elementAt(i + 1);

                if (isReduced(next))
                {
                    // a variable followed by a bracket is left for the array reduction

                    if (next instanceof VariableRefNode)
                    {
                        Token   x = next.nextReal();

                        if (x instanceof OpenBracket)
                            continue;
                    }

                    // An operand starting with a dot is not taken, so the dot reduction can handle
                    // it first.
                    if (next == null || next.toString().equals("."))
                        continue;

                    VBNewNodeWithArg newNode = new VBNewNodeWithArg((VBNewNode)current, next);

                    // Removing at i twice drops both the New node and its operand, because the
                    // second element slides into i after the first removal.
                    tokens.removeElementAt(i);
                    tokens.removeElementAt(i);

                    tokens.insertElementAt(newNode, i);

                    // Returns after one change, since the indices are now stale; reduceVBNew calls
                    // again until a pass finds nothing.
                    return true;
                }
            }
        }

        return false;
    }

//-----------------------------------------------------------------------------

    public  boolean reduceVBNew()
    {
        // Repeats single passes until one changes nothing, and reports whether any pass did.
        boolean go = true;
        boolean changed = false;

        while (go)
        {
            go = reduceVBNewSinglePass();

            if (go)
                changed = true;
        }

        return changed;
    }

//-----------------------------------------------------------------------------

    public Token evaluate(Vector<Token> input)
    {
		Token			start;
        boolean         changed;
		Token			token;

		// An empty vector gives null without touching the tokens field.
		if (input.size() == 0)
			return null;

		start = input.elementAt(0);
        tokens = input;
		token = null;

        try
        {
            changed = true;
            while (changed)
            {
                // The ors short-circuit: as soon as one reduction changes the vector, the loop
                // continues from removeSuperfluousParens. Earlier rules therefore always run to
                // exhaustion before later ones, and the order here sets precedence. The loop ends
                // only when all eight report no change.
                if	(
                        removeSuperfluousParens() ||
                        reduceDotOp() ||
                        reduceArrayOperatorSinglePass() ||
                        reduceMethodCallMultipass() ||
                        reducePostFixOp() ||
                        reduceVBNew() ||
                        reduceCast() ||
                        reduceBinaryOpSinglePass()
                    )
                    continue;

                changed = false;
            }

            // Success needs exactly one token left, and it must be of a reduced class. Otherwise
            // the result is null, though the vector stays partly reduced.
            if (tokens.size() == 1 && isReduced(tokens.elementAt(0)))
                token = tokens.elementAt(0);


            if (token != null)
            {
                // The result takes the place of the original first token in the chain.
                Token.substitute(start, token);
                return token;
            }

			return null;
        }

        catch (Exception e)
        {
            // Any exception raised during reduction is turned into a null result.
            return null;
        }
    }
}
