/*
 * Reduces a flat vector of C++ tokens, in place, to a single expression node. It extends the
 * inherited Java expression reducer with C++ forms: '->' and '->*' member access, special casts,
 * '::'-qualified method calls, template initializers and template references. evaluate stores the
 * caller's vector in the inherited tokens field and tries each reduction step in a fixed order;
 * each step edits tokens and reports whether it changed anything, and any change restarts the
 * sequence. The qualified-call steps share the inherited currentIndex cursor with the node-finding
 * helpers and getArgs. getEndOfExpression separately finds where an expression ends in the linked
 * token stream.
 */
package wizard.parsers.cpp.parser;

import java.util.Vector;

import wizard.parsers.java.parser.AnonymousClass;
import wizard.parsers.java.parser.ArrayInitializer;
import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.CastNodeWithArg;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ConditionOperation;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.ExpressionAnalyzer;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.MethodCallNode;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.NewNodeWithArg;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.SuperNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.UnaryOperation;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

public class CppExpressionAnalyzer extends ExpressionAnalyzer
{
    /**
     * Static, so it affects every instance: when true, evaluate prints the token vector before
     * each round and after the last, and prints the stack trace of any exception it swallows.
     */
    public static boolean debug = false;

    public CppExpressionAnalyzer ()
    {
        // Sets the inherited unary operator list to C++ prefix operators, including '&' and '*'.
        UNARY_OPS =
            new String []
            {
                "&",
                "*",
                "++",
                "--",
                "-",
                "~",
                "!"
            };
        // Sets the inherited table of reduced node classes; the C++ result nodes built by this
        // class appear here, next to ColonColon and TemplateType.
        REDUCED =
            new Class []
            {
                AnonymousClass.class,
                ArrayInitializer.class,
                ArrayOperator.class,
                BinaryOperation.class,
                CastNodeWithArg.class,
                CharacterLiteral.class,
                ColonColon.class,
                ConditionOperation.class,
                CppMethodWithArgs.class,
                CppSpecialCastWithArg.class,
                DoubleLiteral.class,
                IntegerLiteral.class,
                LongLiteral.class,
                MethodCallWithArgs.class,
                NewNodeWithArg.class,
                NullNode.class,
                StringLiteral.class,
                SuperNode.class,
                TemplateInitializerWithArgs.class,
                TemplateReferenceWithArgs.class,
                TemplateType.class,
                ThisNode.class,
                UnaryOperation.class,
                VariableRefNode.class
            };
    }


    /**
     * Accepts the C++ tokens that can open an expression (special casts, qualified method nodes,
     * '::' groups, template types and template initializers) and defers every other token to the
     * Java rules.
     */
    public boolean isPossibleStartOfExpression (Token t)
    {
        if (t instanceof CppSpecialCast)
        {
            return true;
        }

        if (t instanceof CppMethodNode)
        {
            return true;
        }

        if (t instanceof ColonColon)
        {
            return true;
        }

        if (t instanceof TemplateType)
        {
            return true;
        }

        if (t instanceof TemplateInitializer)
        {
            return true;
        }

        return super.isPossibleStartOfExpression (t);
    }


    /**
     * Walks forward over real tokens from start and returns the last token that still belongs to
     * the expression, or null if nextReal runs out before any terminator. A ';', an end-of-file
     * token, a '{' or a ')' that closes a parenthesis opened before start ends the expression.
     * Because last begins as start, a start that is itself a terminator is returned as is.
     * Example: for 'f ( a ) ;' the depth goes to 1 and back to 0, and the ';' returns ')'.
     */
    public Token getEndOfExpression (Token start)
    {
        // Parenthesis depth relative to start; it goes negative only on a ')' opened before start,
        // as in the closing paren of '( x )' when start is x.
        int level = 0;
        Token last = start;

        Token current = start;
        while (current != null)
        {
            if (current instanceof SemiColon)
            {
                return last;
            }

            if (current instanceof OpenParenthesis)
            {
                level++;
            }

            else if (current instanceof CloseParenthesis)
            {
                level--;

                if (level < 0)
                {
                    return last;
                }
            }

            else if (current instanceof EndOfFile)
            {
                return last;
            }

            else if (current instanceof OpenCurly)
            {
                return last;
            }

            else if (current instanceof Comma && level == 0)
            {
                // Look behind until the ":" of the case statement or the next ";".

                Token prev = current.previousReal ();
                // A top-level comma ends the expression only when a ':' is found looking back
                // before any ';'. The backward walk uses previous (), so it also visits tokens
                // that previousReal skips. If it reaches a ';' or the start of the stream instead,
                // the comma stays in the expression and the scan goes on.
                while (prev != null)
                {
                    if (prev != null && prev.toString ().equals (":"))
                    {
                        return last;
                    }

                    if (prev instanceof SemiColon)
                    {
                        break;
                    }

                    prev = prev.previous ();
                }
            }

            // last trails current by one real token, so each return above gives the token just
            // before the terminator.
            last = current;
            current = current.nextReal ();
        }

        return null;
    }


    /**
     * Tries the parenthesized '(a->b)' form first and the bare form only if that folds nothing;
     * each call folds at most one arrow.
     */
    public boolean reducePointerSinglePass ()
    {
        boolean changed = false;

        changed = reducePointerWithParens ();
        if (changed) return true;

        return reducePointer ();
    }


    /**
     * Folds the leftmost 'a -> b' whose operands are both reduced into one BinaryOperation and
     * returns true. It returns false when no arrow qualifies. The loop stops one short of each end
     * so both neighbours exist.
     */
    public boolean reducePointer ()
    {
        /*
         * Get any "->" sequences.
         */

        String typeToCheck = "->";

        for (int i = 1; i < tokens.size () - 1; i++)
        {
            Token middle = tokens.elementAt (i);

            if (middle.toString ().equals (typeToCheck))
            {
                Token left = tokens.elementAt (i - 1);
                if (isReduced (left))
                {
                    // An arrow whose left operand is itself preceded by an arrow is skipped, which
                    // keeps chains left-associative. In 'a -> b -> c' the second arrow waits until
                    // the first has made (a->b) its left operand, even while the first cannot
                    // fold. The i - 2 >= 0 test covers an arrow at index 1.
                    if (i - 2 >= 0)
                    {
                        Token previous = tokens.elementAt (i - 2);
                        if (previous.toString ().equals (typeToCheck))
                        {
                            // SKIP!

                            continue;
                        }
                    }

                    Token right = tokens.elementAt (i + 1);
                    if (isReduced (right))
                    {
                        BinaryOperation op = new BinaryOperation (left, right, middle);
                        if (op != null)
                        {
                            // Three removals at the same index drop left, arrow and right as later
                            // tokens shift down, and the new node takes their place; [a, ->, b,
                            // ->, c] becomes [(a->b), ->, c].
                            tokens.removeElementAt (i - 1);
                            tokens.removeElementAt (i - 1);
                            tokens.removeElementAt (i - 1);
                            tokens.insertElementAt (op, i - 1);

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Folds an arrow that is the only content of a pair of parentheses, '( a -> b )', dropping the
     * parentheses too; i stays two tokens clear of each end so both parentheses exist.
     */
    public boolean reducePointerWithParens ()
    {
        /*
         * Get any "(a->b)" sequences.
         */

        String typeToCheck = "->";

        for (int i = 2; i < tokens.size () - 2; i++)
        {
            /*
             * Only sequences enclosed in parenthesis are handled here.
             */

            if (!(tokens.elementAt (i - 2) instanceof OpenParenthesis)) continue;
            if (!(tokens.elementAt (i + 2) instanceof CloseParenthesis)) continue;

            /*
             * If our parenthesis are encoding args to a method call then we
             * cannot reduce them away.
             */

            if (i >= 3 && tokens.elementAt (i - 3) instanceof MethodCallNode)
            {
                // This test runs before the arrow is checked and returns instead of continuing.
                // Any three-token parenthesized group right after a MethodCallNode therefore ends
                // the whole scan with false, even if a later group could fold.
                return false;
            }

            Token middle = tokens.elementAt (i);

            if (middle.toString ().equals (typeToCheck))
            {
                Token left = tokens.elementAt (i - 1);
                if (isReduced (left))
                {
                    Token right = tokens.elementAt (i + 1);
                    if (isReduced (right))
                    {
                        BinaryOperation op = new BinaryOperation (left, right, middle);
                        if (op != null)
                        {
                            // Five removals at i - 2 drop '(', left, arrow, right and ')'.
                            // Example: [g, (, a, ->, b, )] with g not a MethodCallNode matches at
                            // i = 3 and becomes [g, (a->b)].
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.insertElementAt (op, i - 2);

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Same two-step order as reducePointerSinglePass, for '->*'.
     */
    public boolean reducePointerStarSinglePass ()
    {
        boolean changed = false;

        changed = reducePointerStarWithParens ();
        if (changed) return true;

        return reducePointerStar ();
    }


    /**
     * Same fold as reducePointer for '->*'; the match is on the whole token text, so a '->' token
     * never matches here and a '->*' token never matches in reducePointer.
     */
    public boolean reducePointerStar ()
    {
        /*
         * Get any "->*" sequences.
         */

        String typeToCheck = "->*";

        for (int i = 1; i < tokens.size () - 1; i++)
        {
            Token middle = tokens.elementAt (i);

            if (middle.toString ().equals (typeToCheck))
            {
                Token left = tokens.elementAt (i - 1);
                if (isReduced (left))
                {
                    // As in reducePointer, skipping an operator whose left operand follows another
                    // '->*' keeps chains left-associative.
                    if (i - 2 >= 0)
                    {
                        Token previous = tokens.elementAt (i - 2);
                        if (previous.toString ().equals (typeToCheck))
                        {
                            // SKIP!

                            continue;
                        }
                    }

                    Token right = tokens.elementAt (i + 1);
                    if (isReduced (right))
                    {
                        BinaryOperation op = new BinaryOperation (left, right, middle);
                        if (op != null)
                        {
                            tokens.removeElementAt (i - 1);
                            tokens.removeElementAt (i - 1);
                            tokens.removeElementAt (i - 1);
                            tokens.insertElementAt (op, i - 1);

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Parenthesized '( a ->* b )' fold that also removes the parentheses, with the same early
     * false return when the '(' follows a MethodCallNode.
     */
    public boolean reducePointerStarWithParens ()
    {
        /*
         * Get any "(a->*b)" sequences.
         */

        String typeToCheck = "->*";

        for (int i = 2; i < tokens.size () - 2; i++)
        {
            /*
             * Only sequences enclosed in parenthesis are handled here.
             */

            if (!(tokens.elementAt (i - 2) instanceof OpenParenthesis)) continue;
            if (!(tokens.elementAt (i + 2) instanceof CloseParenthesis)) continue;

            /*
             * If our parenthesis are encoding args to a method call then we
             * cannot reduce them away.
             */

            if (i >= 3 && tokens.elementAt (i - 3) instanceof MethodCallNode)
            {
                return false;
            }

            Token middle = tokens.elementAt (i);

            if (middle.toString ().equals (typeToCheck))
            {
                Token left = tokens.elementAt (i - 1);
                if (isReduced (left))
                {
                    Token right = tokens.elementAt (i + 1);
                    if (isReduced (right))
                    {
                        BinaryOperation op = new BinaryOperation (left, right, middle);
                        if (op != null)
                        {
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.removeElementAt (i - 2);
                            tokens.insertElementAt (op, i - 2);

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Replaces the first special cast that is directly followed by a reduced token, and that
     * token, with one CppSpecialCastWithArg; the size - 1 bound guarantees the following token
     * exists.
     */
    public boolean reduceSpecialCastSinglePass ()
    {
        for (int i = 0; i < tokens.size () - 1; i++)
        {
            Token current = tokens.elementAt (i);
            if (current instanceof CppSpecialCast)
            {
                Token next = tokens.elementAt (i + 1);
                if (isReduced (next))
                {
                    CppSpecialCastWithArg cast =
                        new CppSpecialCastWithArg ((CppSpecialCast) current, next);

                    tokens.removeElementAt (i);
                    tokens.removeElementAt (i);
                    tokens.insertElementAt (cast, i);

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Turns the first '::' group followed by '(' into a CppMethodNode carrying the group's
     * operator, if any. Only the group is replaced; the '(' and the arguments are left for
     * reduceCppMethodSinglePass to gather. The size - 2 bound requires at least one token after
     * the '('.
     */
    public boolean reduceCppMethodFromColonColon ()
    {
        for (int i = 0; i < tokens.size () - 2; i++)
        {
            Object cc = tokens.elementAt (i);

            if (cc instanceof ColonColon)
            {
                Object op = tokens.elementAt (i + 1);

                if (op instanceof OpenParenthesis)
                {
                    ColonColon colon = (ColonColon) cc;
                    Operator opt = (Operator) colon.getOperator ();

                    CppMethodNode method = new CppMethodNode (colon, opt);

                    tokens.removeElementAt (i);

                    tokens.insertElementAt (method, i);

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Repeats the single pass until it finds nothing, and returns true if any pass changed the
     * vector. In a chain of casts, the one next to a reduced operand folds first, and its result
     * then lets the cast before it fold.
     */
    public boolean reduceSpecialCast ()
    {
        boolean go = true;
        boolean changed = false;

        while (go)
        {
            go = reduceSpecialCastSinglePass ();
            if (go)
            {
                changed = true;
            }
        }

        return changed;
    }


    /**
     * Folds 'T ( a , b , ... )' into one TemplateInitializerWithArgs, where T is a
     * TemplateInitializer and every argument is already reduced. Arguments must alternate with
     * commas and end at ')'; otherwise the candidate is left alone and the scan moves on.
     */
    public boolean reduceTemplateInitializerSinglePass ()
    {
        for (int i = 0; i < tokens.size () - 3; i++)
        {
            Token current = tokens.elementAt (i);
            if (current instanceof TemplateInitializer)
            {
                Object next = tokens.elementAt (i + 1);
                if (next instanceof OpenParenthesis)
                {
                    int numberOfArgs = 0;

                    int index = i + 2;
                    Vector<Token> args = new Vector<Token> ();

                    /*
                     * Walk the next sequence of args.
                     */

                    boolean isReduced = true;

                    // index alternates between argument and separator; reading past the end of the
                    // vector throws ArrayIndexOutOfBoundsException, which evaluate turns into a
                    // null result.
                    while (true)
                    {
                        Token arg = tokens.elementAt (index);
                        if (!isReduced (arg))
                        {
                            isReduced = false;
                            break;
                        }

                        args.add (arg);
                        numberOfArgs++;
                        index++;

                        next = tokens.elementAt (index);
                        if (next instanceof CloseParenthesis)
                        {
                            break;
                        }

                        if (!(next instanceof Comma))
                        {
                            isReduced = false;
                            break;
                        }

                        index++;
                    }

                    if (isReduced)
                    {
                        TemplateInitializerWithArgs init =
                            new TemplateInitializerWithArgs ((TemplateInitializer) current, args);

                        // Removes 2n + 2 tokens: the initializer and '(', each argument plus the
                        // comma before every argument after the first, then ')'. Example: 'T ( x ,
                        // y )' has n = 2 and loses 6 tokens.
                        tokens.removeElementAt (i);
                        tokens.removeElementAt (i);

                        for (int j=0; j<numberOfArgs; j++)
                        {
                            if (j > 0)
                            {
                                tokens.removeElementAt (i);
                            }

                            tokens.removeElementAt (i);
                        }

                        tokens.removeElementAt (i);
                        tokens.insertElementAt (init, i);

                        return true;
                    }
                }
            }
        }

        return false;
    }


    public boolean reduceTemplateInitializer ()
    {
        boolean go = true;
        boolean changed = false;

        while (go)
        {
            go = reduceTemplateInitializerSinglePass ();
            if (go)
            {
                changed = true;
            }
        }

        return changed;
    }


    /**
     * Same repeat-until-stable wrapper as reduceTemplateInitializer, for template references.
     */
    public boolean reduceTemplateReference ()
    {
        boolean go = true;
        boolean changed = false;

        while (go)
        {
            go = reduceTemplateReferenceSinglePass ();
            if (go)
            {
                changed = true;
            }
        }

        return changed;
    }


    /**
     * Folds 'name < a , ... > :: m' into a ColonColon built from a new TemplateReferenceWithArgs,
     * the method call node m and the '::' token. name must be a VariableRefNode, every argument
     * must be reduced, and m must be a MethodCallNode. A candidate that fails any test is skipped
     * and the scan tries the next index.
     */
    public boolean reduceTemplateReferenceSinglePass ()
    {
        for (int i = 0; i < tokens.size () - 4; i++)
        {
            Token word = tokens.elementAt (i);
            if (word instanceof VariableRefNode)
            {
                Object open = tokens.elementAt (i + 1);
                if (open instanceof OpenAngleBracket)
                {
                    int numberOfArgs = 0;

                    int index = i + 2;
                    Vector<Token> args = new Vector<Token> ();

                    /*
                     * Walk the next sequence of args.
                     */

                    boolean isReduced = true;
                    Object next = null;

                    while (true)
                    {
                        Token arg = tokens.elementAt (index);
                        if (!isReduced (arg))
                        {
                            isReduced = false;
                            break;
                        }

                        args.add (arg);

                        numberOfArgs++;
                        index++;

                        next = tokens.elementAt (index);
                        if (next instanceof CloseAngleBracket)
                        {
                            break;
                        }

                        if (!(next instanceof Comma))
                        {
                            isReduced = false;
                            break;
                        }

                        index++;
                    }

                    if (isReduced)
                    {
                        /*
                         * The template reference must be followed by "::" and a method call.
                         */

                        Token right = null;
                        Token op = null;

                        // index now sits on the closing '>', so '::' and the call must be at index
                        // + 1 and index + 2; when the vector is too short the candidate is
                        // dropped.
                        if (tokens.size () > index + 2)
                        {
                            op = tokens.elementAt (index + 1);
                            if (!op.toString ().equals ("::")) continue;

                            right = tokens.elementAt (index + 2);
                            if (!(right instanceof MethodCallNode)) continue;

                            TemplateReferenceWithArgs ref =
                                new TemplateReferenceWithArgs (word, args);

                            ColonColon cc = new ColonColon (ref, ref, right, false, op);

                            // Removes 2n + 4 tokens: name, '<', the n arguments with their n - 1
                            // commas, then '>', '::' and the call. Example: 'A < B > :: m' with n
                            // = 1 replaces 6 tokens with one ColonColon.
                            tokens.removeElementAt (i);
                            tokens.removeElementAt (i);

                            for (int j=0; j<numberOfArgs; j++)
                            {
                                if (j > 0)
                                {
                                    tokens.removeElementAt (i);
                                }

                                tokens.removeElementAt (i);
                            }

                            tokens.removeElementAt (i);
                            tokens.removeElementAt (i);
                            tokens.removeElementAt (i);
                            tokens.insertElementAt (cc, i);

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Runs reduceCppMethodSinglePass until a pass changes nothing; numberOfChanges counts the
     * passes that did, and any nonzero count gives true.
     */
    public boolean reduceCppMethodMultipass ()
    {
        int numberOfChanges = 0;

        boolean doPass = true;

        while (doPass)
        {
            doPass = reduceCppMethodSinglePass ();
            if (doPass)
            {
                numberOfChanges++;
            }
        }

        if (numberOfChanges > 0)
        {
            return true;
        }

        return false;
    }


    /*
     * Loops through the tokens once. If a change is made we continue right
     * after the created CppMethodWithArgs, this way we can make multiple
     * changes even though we loop through the tokens once.
     */

    public boolean reduceCppMethodSinglePass ()
    {
        boolean changed = false;

        /*
         * Find CppMethodNodes and wrap their arguments.
         */

        currentIndex = 0;

        while (true)
        {
            if (currentIndex >= tokens.size ()) break;

            // getNextCppMethodNode leaves currentIndex on the node it returns, so methodIndex
            // records the node's position before the cursor steps past it and getArgs is called.
            CppMethodNode method = getNextCppMethodNode ();
            if (method == null) break;

            int methodIndex = currentIndex;
            currentIndex++;

            // On a non-null result the loop removes methodIndex through currentIndex inclusive, so
            // it relies on getArgs leaving currentIndex on the last token of the call. A null
            // result leaves the tokens untouched, and the search resumes from the cursor.
            Vector<Token> args = getArgs ();
            if (args != null)
            {
                CppMethodWithArgs newMethod = new CppMethodWithArgs (method, args);

                for (int i=methodIndex; i<=currentIndex; i++)
                {
                    tokens.removeElementAt (methodIndex);
                }

                tokens.insertElementAt (newMethod, methodIndex);

                // Scanning resumes just after the new node, so several calls can fold in one pass.
                currentIndex = methodIndex + 1;
                changed = true;
            }
        }

        return changed;
    }


    /*
     * Return the next CppMethodNode. If none is found returns null.
     */

    public CppMethodNode getNextCppMethodNode ()
    {
        // Advances the shared currentIndex and leaves it on the returned node; when none remains,
        // currentIndex ends equal to the vector size.
        while (currentIndex < tokens.size ())
        {
            Object next = tokens.elementAt (currentIndex);
            if (next instanceof CppMethodNode)
            {
                return (CppMethodNode) next;
            }

            currentIndex++;
        }

        return null;
    }


    /*
     * Return the next TemplateType. If none is found returns null.
     */

    public TemplateType getNextTemplateTypeNode ()
    {
        // Same cursor behaviour as getNextCppMethodNode: currentIndex stops on the TemplateType
        // found, or at the vector size.
        while (currentIndex < tokens.size ())
        {
            Object next = tokens.elementAt (currentIndex);
            if (next instanceof TemplateType)
            {
                return (TemplateType) next;
            }

            currentIndex++;
        }

        return null;
    }


    /**
     * Reduces t in place and returns the single node it collapses to. It returns null if t is
     * empty, if more than one token or an unreduced token remains, or if any step throws. The
     * vector is kept by reference, so the caller's own vector is rewritten even when the result is
     * null.
     */
    public Token evaluate (Vector<Token> t)
    {
        if (t.size () == 0) return null;

        /*
         * Keep track of the start token because our final reduced Token will
         * need to replace it on occasion (substitute).
         */

        Token start = t.elementAt (0);
        tokens = t;
        Token token = null;

        try
        {
            boolean changed = true;

            // Each round restarts from the top after the first step that changes the vector, so an
            // earlier step always gets the first chance. Thus '->' folds before array indexing and
            // calls, and binary operations fold before the ternary and assignment steps. The loop
            // ends after a round in which no step changes anything.
            while (changed)
            {
                if (debug)
                {
                    print ();
                }

                if (removeSuperfluousParens ()) continue;

                if (reduceTemplateReference ()) continue;
                if (reduceDotOp ()) continue;

                if (reducePointer ()) continue;
                if (reducePointerStar ()) continue;

                if (reduceArrayOperatorSinglePass ()) continue;

                if (reduceCppMethodMultipass ()) continue;
                if (reduceMethodCallMultipass ()) continue;

                if (reducePostFixOp ()) continue;

                if (reduceUnaryOp ()) continue;
                if (reduceNew ()) continue;
                if (reduceCast ()) continue;
                if (reduceSpecialCast ()) continue;

                if (reduceTemplateInitializer ()) continue;
                if (reduceCppMethodFromColonColon ()) continue;

                if (reduceBinaryOpSinglePass ()) continue;
                if (reduceTernaryOp ()) continue;
                if (reduceAssignOpSinglePass ()) continue;

                changed = false;
            }

            if (debug)
            {
                print ();
            }

            // Success needs exactly one token left and that token reduced; otherwise nothing is
            // substituted and null is returned.
            if (tokens.size () == 1 && isReduced (tokens.elementAt (0)))
            {
                token = tokens.elementAt (0);
            }

            if (token != null)
            {
                Token.substitute (start, token);
                return token;
            }

            return null;
        }

        catch (Exception e)
        {
            // Any exception from a step, such as an index past the end, ends evaluation with null;
            // with debug on, its trace is printed first.
            if (debug)
            {
                e.printStackTrace ();
            }

            return null;
        }
    }
}
