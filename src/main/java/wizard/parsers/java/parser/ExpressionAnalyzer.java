/*
 * Reduces a flat run of tokens for one expression into a single tree node by repeatedly rewriting
 * the shared tokens vector in place. evaluate collects or receives the tokens, then runs the
 * reduction passes in a fixed priority order and starts again from the first pass whenever one of
 * them changes something, until none does. A pass looks for one pattern whose operands already
 * count as reduced, meaning they are instances of a REDUCED class, and replaces the matched span
 * with one combined node. currentIndex is a cursor shared only by the method-call pass and its two
 * helpers.
 */
package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.cpp.parser.CppMethodNode;
import wizard.parsers.cpp.parser.CppMethodWithArgs;
import wizard.parsers.cpp.parser.TemplateInitializer;
import wizard.parsers.cpp.parser.TemplateType;
import wizard.parsers.csharp.parser.IsNode;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public  class ExpressionAnalyzer
{
    /**
     * Header and footer lines written by print around its token dump.
     */
    private static final String NL_PRINTING = "Printing:";
    private static final String NL_END_PRINTING = "End printing:";

    private static final boolean DEBUG = false;

    /**
     * Working list that every pass reads and rewrites in place; evaluate sets it before any pass
     * runs.
     */
    protected Vector<Token>     tokens;
    /**
     * Cursor used by reduceMethodCallSinglePass, getNextMethodCallNode and getArgs, which all read
     * and advance it; the other passes ignore it.
     */
    protected int currentIndex;

    /**
     * The reduce methods try operators in this array order, so earlier entries bind first and the
     * order stands in for precedence: multiplicative, additive, shift, relational, equality, then
     * bitwise and logical. For "a + b * c", "*" is tried before "+", so b * c becomes one
     * BinaryOperation first and a + (b*c) follows on a later round.
     */
    protected final static String[] BINARY_OPS = { "*", "/", "%", "+", "-",
                                    "<<", ">>", ">>>", "<", ">", "<=", ">=",
                                    InstanceOfNode.name(),
                            IsNode.name(), "==", "!=",  "&", "^", "|",  "&&", "||" } ;
    /**
     * "-" is listed both here and in BINARY_OPS; isUnaryOp rejects it when a reduced token
     * precedes it, so subtraction stays binary.
     */
    protected static       String[] UNARY_OPS = { "++", "--", "-", "~", "!" };
    /**
     * Matched against a token's toString text by exact equality, as with the other operator
     * tables.
     */
    protected final static String[] ASSIGN_OPS = { "=", "+=", "-=", "*=", "/="
                               , "%=", "&=", "^=" , "|=", "<<=", ">>=", ">>>="};
    protected final static String[] POST_FIX_OPS = { "++", "--" };

    /**
     * Classes whose instances count as a finished operand. Every pass requires its operands to
     * match one of these, and evaluate succeeds only when a single such token remains, so a new
     * node type that should act as an operand has to be listed here.
     */
    public static Class<?>[] REDUCED =  { UnaryOperation.class, BinaryOperation.class,  MethodCallWithArgs.class,
        VariableRefNode.class, IntegerLiteral.class, DoubleLiteral.class, StringLiteral.class,
        NullNode.class, CharacterLiteral.class, CastNodeWithArg.class,
        ConditionOperation.class, NewNodeWithArg.class, ThisNode.class,
        SuperNode.class, ArrayOperator.class, AnonymousClass.class,
        LongLiteral.class,  ArrayInitializer.class
};

    /**
     * Comment and whitespace token classes that canIgnore accepts.
     */
    private static final Class<?>[] IGNORED_TYPES = { CppStyleComment.class, CStyleComment.class,
                NewLineWord.class, WhiteWord.class };

    /**
     * Returns true when t is an instance of any REDUCED class; a null t gives false, because
     * Class.isInstance returns false for null.
     */
    public boolean isReduced(Object t)
    {
        for (int i=0; i < REDUCED.length; i++)
        {
            Class<?> c = REDUCED[i];
            if (c.isInstance(t)) return true;
        }
        return false;
    }

    /**
     * Same instance test as isReduced, applied to IGNORED_TYPES.
     */
    public static boolean canIgnore(Token t)
    {
        for (int i=0; i < IGNORED_TYPES.length; i++)
        {
            Class<?> c = IGNORED_TYPES[i];
            if (c.isInstance(t)) return true;
        }
        return false;
    }

    /**
     * Returns true only when both operators sit in the same one of the five groups below.
     * Operators outside these groups, such as "&", "&&" or the assignments, never match, not even
     * with themselves. Example: "+" and "-" share a group and give true; "&&" with "&&" gives
     * false.
     */
    private static boolean samePrecedence(String a, String b)
    {
        // Built anew on each call; reduceBinaryOp uses it to keep equal-level operators
        // left-associative.
        String[][] levels = { { "*", "/", "%" }, { "+", "-" }, { "<<", ">>", ">>>" },
                { "<", ">", "<=", ">=", InstanceOfNode.name(), IsNode.name() }, { "==", "!=" } };
        for (String[] level : levels)
        {
            boolean hasA = false, hasB = false;
            for (String op : level)
            {
                if (op.equals(a)) hasA = true;
                if (op.equals(b)) hasB = true;
            }
            if (hasA && hasB) return true;
        }
        return false;
    }

    /**
     * Compares the token's text with each BINARY_OPS entry; t must not be null, since toString is
     * called on it.
     */
    public static boolean isBinaryOp(Object t)
    {
        String  str = t.toString();
        for (int i=0; i < BINARY_OPS.length; i++)
        {
            if (BINARY_OPS[i].equals(str)) { return true; }
        }
        return false;
    }



    /**
     * Same text comparison as isBinaryOp, against ASSIGN_OPS.
     */
    public static boolean isAssignOp(Object t)
    {
        String  str = t.toString();
        for (int i=0; i < ASSIGN_OPS.length; i++)
        {
            if (ASSIGN_OPS[i].equals(str)) { return true; }
        }
        return false;
    }


    /**
     * Uses the token's own previousReal link rather than its neighbour in tokens. When that
     * earlier token is reduced, "-" is treated as subtraction: in "a - b" the "-" follows a, so
     * the result is false. Other prefix operators such as "!" or "~" are still accepted after a
     * reduced token.
     */
    public boolean isUnaryOp(Token t)
    {
        // A null previousReal is not reduced, so a leading "-" counts as unary.
        if (isReduced(t.previousReal()))
        {
            if (t.toString().equals("-"))  return false;
        }
        String  str = t.toString();
        for (int i=0; i < UNARY_OPS.length; i++)
        {
            if (UNARY_OPS[i].equals(str)) { return true; }
        }
        return false;
    }



    /**
     * Returns false for null, so callers can pass a neighbour that may not exist.
     */
    public static boolean isPostFixOp(Token t)
    {
        if (t == null) return false;
        String  str = t.toString();
        for (int i=0; i < POST_FIX_OPS.length; i++)
        {
            if (POST_FIX_OPS[i].equals(str)) { return true; }
        }
        return false;
    }


    /**
     * Decides from a single token whether an expression could begin there. A "(" counts only when
     * the previous real token is not a for, while, switch or if keyword, because those parentheses
     * belong to the statement.
     */
    public boolean isPossibleStartOfExpression(Token t)
    {
        if (t instanceof OpenParenthesis)
        {
            Token  pre =  t.previousReal();
            if (pre instanceof ForNode) return false;
            if (pre instanceof WhileNode) return false;
            if (pre instanceof SwitchNode) return false;
            if (pre instanceof IfNode) return false;
            return true;
        }
        if (t instanceof MethodCallNode) { return true; }
        if (t instanceof VariableRefNode) { return true; }
        if (t instanceof IntegerLiteral) { return true; }
        if (t instanceof DoubleLiteral) { return true; }
        if (t instanceof StringLiteral) { return true; }
        if (isUnaryOp(t)) { return true; }
        if (t instanceof CastNode) { return true; }
        if (t instanceof NewNode) { return true; }
        if (t instanceof ThisNode) { return true; }
        if (t instanceof SuperNode) { return true; }
        if (t instanceof ArrayOperator) { return true; }
        return false;
    }

    /**
     * Walks forward through nextReal from start while tracking parenthesis depth, and returns the
     * last token before the stop. It stops at a semicolon, at ":" when start follows a case label,
     * at a ")" that closes a parenthesis opened before start (depth below zero), or at EndOfFile.
     * Returns null if the chain runs out first. Example: in "f ( a + b ) ;" starting at a, the
     * walk passes "+" and b, then ")" drops the depth to -1, so b is returned.
     */
    public Token getEndOfExpression(Token start)
    {
        boolean  isCaseStatement = false;
        Token  previous = start.previousReal();
        if (previous instanceof CaseNode )
        {   isCaseStatement = true;
        }

        int  level = 0;
        Token last = start;
        Token current = start;
        while (current != null)
        {
          if (current instanceof SemiColon)
          {
              return last;
          }
          // The ":" test ignores depth, so inside a case label it ends the expression even within
          // parentheses.
          if (current.toString().equals(":") && isCaseStatement)
              return last;

          if (current instanceof OpenParenthesis)
          {
              level++;
          }
          else if (current instanceof CloseParenthesis)
          {
              level--;
              // Only a ")" whose "(" lies before start drives the depth negative; balanced pairs
              // inside the expression are walked past.
              if (level < 0)  return last;
          }
          else if (current instanceof EndOfFile)
          {
              return last;
          }
          last = current;
          current = current.nextReal();
        }
        return null;
    }


    /**
     *  This method removes parens that surround a 'ReducedToken'
     * that is not a method call argument.
     *<pre>
     * (#1)    ( 'ReducedToken' ) --> 'ReducedToken'
     *</pre>
     */
    public boolean removeSuperfluousParens()
    {
        // Repeats the single pass until it finds nothing more to remove; the result tells whether
        // anything was removed at all.
        boolean changed = false;
        boolean   check = true;
        while (check)
        {
            // Each pass removes at most one pair, so nested groupings such as "( ( x ) )" need two
            // passes.
            check  = removeSuperfluousParensSinglePass();
            if (check) changed = true;
        }
        return changed;
    }


    /**
     *  This method removes parens that surround a 'ReducedToken'
     * that is not a method call argument.
     *<pre>
     * (#1)    ( 'ReducedToken' ) --> 'ReducedToken'
     *</pre>
     */
    public boolean removeSuperfluousParensSinglePass()
    {
        // The bounds keep both i-1 and i+1 inside the vector, so the "(" and ")" checks cannot go
        // out of range.
        for (int i=1; i<tokens.size()-1; i++)
        {
            Object  previous = tokens.elementAt(i-1);
            if ((previous instanceof OpenParenthesis) &&
                isReduced(tokens.elementAt(i)) &&
                (tokens.elementAt(i+1) instanceof CloseParenthesis) )
            {
                // A parenthesis pair directly after a method call, a C++ method node or a template
                // node is an argument list and is kept, so the method-call passes can still find
                // it; i == 1 means nothing precedes the "(".
                if ((i==1) || ((i > 1) && !(tokens.elementAt(i-2) instanceof MethodCallNode) &&
                                             !(tokens.elementAt(i-2) instanceof MethodCallWithArgs)  &&
                        !(tokens.elementAt(i-2) instanceof CppMethodNode) && !(tokens.elementAt(i-2) instanceof CppMethodWithArgs) &&
                        !(tokens.elementAt(i-2) instanceof TemplateType) &&
                        !(tokens.elementAt(i-2) instanceof TemplateInitializer)))
                {
                    // The pair is also kept when a VariableRefNode follows the ")", so "( r ) v"
                    // is left for other passes.
                    if (((i+2)>=tokens.size()) || !(tokens.elementAt(i+2) instanceof VariableRefNode) )
                    {  tokens.removeElementAt(i+1);
                       tokens.removeElementAt(i-1);
                       return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method combines  "NewNode "ReducedToken" to 'NewNodeWithArg'
     */
    public boolean reduceNewSinglePass()
    {
        // Joins a NewNode with the reduced token right after it into a NewNodeWithArg, returning
        // after the first join.
        for (int i=0; i<tokens.size()-1; i++)
        {
            Token  current = tokens.elementAt(i);
            if (current instanceof NewNode)
            {
                if (i+1 < tokens.size())
                {
                    Token next = tokens.elementAt(i+1);
                    if (isReduced(next))
                    {
                        // A VariableRefNode whose next real token is "[" is skipped, which leaves
                        // it for the array passes.
                        if (next instanceof VariableRefNode)
                        {
                            Token x = next.nextReal();
                            if (x instanceof OpenBracket) continue;

                        }

                        // Also skipped when the following token's own text is ".".
                        if ((next !=null) && (next.toString().equals(".")))
                            continue;

                        NewNodeWithArg newNode = new NewNodeWithArg((NewNode)current, next);
                        // Both removals use index i because the first removal shifts the operand
                        // down into position i.
                        tokens.removeElementAt(i);
                        tokens.removeElementAt(i);
                        tokens.insertElementAt(newNode, i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method combines  "NewNode "ReducedToken" to 'NewNodeWithArg'
     */
    public boolean reduceNew()
    {
        // Repeats the single pass until nothing more joins and reports whether any join happened.
        boolean  go = true;
        boolean changed = false;
        while (go)
        {
            go = reduceNewSinglePass();
            if (go) changed = true;
        }
        return changed;
    }


    /**
     * This method combines  "CastNode "ReducedToken" to 'CastNodeWithArg'
     */
    public boolean reduceCastSinglePass()
    {
        // Joins a CastNode with the reduced token after it, unless the token after that has the
        // text ".". With "(T) a . b" the cast therefore waits until a . b has become one node and
        // then applies to the whole member access.
        for (int i=0; i<tokens.size()-1; i++)
        {
            Token  current = tokens.elementAt(i);
            if (current instanceof CastNode)
            {
                if (i+1 < tokens.size())
                {
                    Token next = tokens.elementAt(i+1);
                    if (isReduced(next))
                    {
                      Token n = null;
                  	  if ((i+2) < tokens.size())
                  			n = tokens.elementAt(i+2);
                  	  if (n == null || !n.toString().equals("."))
                  	  {
                      CastNodeWithArg cast = new CastNodeWithArg((CastNode)current, next);
                      tokens.removeElementAt(i);
                      tokens.removeElementAt(i);
                      tokens.insertElementAt(cast, i);
                      return true;
                  	  }
                  }
                }
            }
        }
        return false;
    }

    /**
     * This method combines  "CastNode "ReducedToken" to 'CastNodeWithArg'
     */
    public boolean reduceCast()
    {
        // Repeats the cast pass until nothing changes and reports whether any cast was joined.
        boolean go = true;
        boolean changed = false;
        while (go)
        {
            go = reduceCastSinglePass();
            if (go) changed = true;
        }
        return changed;
    }


    /**
     *  This method combines a postfix operation into a 'UnaryOperation'.
     *<pre>
     * (#1)    'ReducedToken' ++ --> 'UnaryOperation'
     *</pre>
     */
    public boolean reducePostFixOp()
    {
      // Pairs a reduced token at i-1 with the "++" or "--" that follows it. This call passes false
      // as the last UnaryOperation argument, while reduceUnaryOp passes true for the prefix form.
      for (int t=0; t < POST_FIX_OPS.length; t++)
      {
        for (int i=1; i < tokens.size(); i++)
        {
            Token operation = tokens.elementAt(i);
            if (isPostFixOp(operation))
            {
                    Token operand = tokens.elementAt(i-1);
                    if (isReduced(operand))
                    {
                        UnaryOperation  op = new UnaryOperation(operation, operation, operand, false);
                        // Two removals at i-1 take the operand and then the operator, which has
                        // shifted into that slot.
                        tokens.removeElementAt(i-1);
                        tokens.removeElementAt(i-1);
                        tokens.insertElementAt(op, i-1);
                        return true;
                    }
            }
        }
      }
      return false;
    }


    /**
     *  This method combines a prefix operation into a 'UnaryOperation'.
     *<pre>
     * (#1)    ++ 'ReducedToken' --> 'UnaryOperation'
     *</pre>
     */
    public boolean reduceUnaryOp()
    {
      // Joins a prefix operator at i with a reduced operand at i+1. It skips the operator when a
      // ")" or a reduced token precedes it, because it then follows an operand. Example "a - - b":
      // the first "-" follows a and is skipped, the second follows "-" and takes b, so the binary
      // pass later builds a - (-b).
      for (int t=0; t < UNARY_OPS.length; t++)
      {
        for (int i=0; i < tokens.size()-1; i++)
        {
            Token operation = tokens.elementAt(i);
            if (isUnaryOp(operation))
            {
                // A ")" still in the vector means a grouped operand precedes the operator, so it
                // is not a prefix.
                if ((i >0) && (tokens.elementAt(i-1).toString().equals(")")))
                	continue;
                if (((i-1) >=0) && isReduced(tokens.elementAt(i-1)) )
                	continue;

                    // The loop bound size-1 guarantees that i+1 exists.
                    Token operand = tokens.elementAt(i+1);
                    if (isReduced(operand))
                    {
                        UnaryOperation  op = new UnaryOperation(operation, operation, operand, true);
                        tokens.removeElementAt(i);
                        tokens.removeElementAt(i);
                        tokens.insertElementAt(op, i);
                        return true;
                    }
            }
        }
      }
      return false;
    }



    /**
     * Runs the method-call pass until it changes nothing; the return value tells whether any call
     * was built.
     */
    public boolean reduceMethodCallMultipass()
    {
        int  numberOfChanges = 0;
        boolean doPass = true;
        while (doPass)
        {
            doPass = reduceMethodCallSinglePass();
            if (doPass) numberOfChanges++;
        }
        if (numberOfChanges > 0) return true;
        else
        return false;
    }


    /**
     *  This method combines method call and arguments into a single token.
     *  example:  mcall(x,y,z) --> { mcall(x , y, z), mcall, x, , y,  z )
     * Will be placed in a single token that can be treated as a "reduced token".
     *<pre>
     * (#1)    'MethodCall Args ' --> 'Reduced'
     *</pre>
     */
     public boolean reduceMethodCallSinglePass()
     {
        // Scans from index 0 for each MethodCallNode and gathers its arguments with getArgs,
        // starting at the token after the node, which is expected to be "(". When all arguments
        // are reduced, the node through its closing ")" is replaced by a MethodCallWithArgs.
        // Example: [m, (, x, ",", y, ), +, z] gives method at 0 and args {x, y}, and getArgs
        // leaves currentIndex at 5; indices 0 to 5, six tokens, are removed and the new node is
        // inserted, giving [M, +, z].
        boolean changed = false;
        currentIndex = 0;
        while (currentIndex < tokens.size())
        {
            MethodCallNode method = getNextMethodCallNode();
            // Returns as soon as no MethodCallNode remains after the cursor, keeping any earlier
            // change in the result.
            if (method == null) return changed;
            int methodIndex = currentIndex;
            currentIndex++;
            Vector<Token>  args = getArgs();
            // A null list means some argument is not reduced yet. The cursor stays where getArgs
            // stopped, so a call nested inside those arguments can still be built in this same
            // pass, and the outer call is retried on a later pass.
            if (args != null)
            {
                MethodCallWithArgs newMethod = new MethodCallWithArgs(method, args);
                // Removes methodIndex through the closing ")" at currentIndex, inclusive, always
                // at methodIndex, because each removal shifts the rest down.
                for (int i=methodIndex; i <= currentIndex; i++)
                {
                    tokens.removeElementAt(methodIndex);
                }
                tokens.insertElementAt(newMethod,methodIndex);
                // Resumes the scan just after the new node.
                currentIndex = methodIndex +1;
                changed=true;
            }
        }
        return changed;
    }


    /**
     *  This method first tries to reduce a binary operation
     *  in parens, then one without parens.
     */
    public boolean reduceBinaryOpSinglePass()
    {
        // The parenthesised form "( x op y )" is tried first, so a grouped pair collapses together
        // with its parentheses in one step.
        boolean   changed = false;
        changed = reduceBinaryOpWithParens();
        if (changed) return true;
        return reduceBinaryOp();
    }




    /**
     * This method attempts to reduce a binary operation.   First we loop through
     * its binary operations.  Next we search for an repeated operations.
     * The left and right sides need to be reduced.  The right side
     * is looked at further, if it is just "reduced" (i.e. no more tokens
     * then this is an operation with only two arguments.  Otherwise
     * it could be an operation of the form
     *    'a' op{1}  'b' op{1} c
     *  this is an operation with more than one right side.
     *  If not even a 2 arg operation then bail out of the method
     */
    public boolean reduceBinaryOp()
    {
		// The outer loop runs over BINARY_OPS in order, so every occurrence of a higher-priority
		// operator is tried before any lower one. Both neighbours of the operator must be reduced.
		// After a reduction, further operands of the same "+", "*" or "-" are folded into the same
		// node.
		for (int t=0; t < BINARY_OPS.length; t++)
		{
			String   typeToCheck = BINARY_OPS[t];
            for (int i=1; i < tokens.size()-1; i++)
            {
                Token middle = tokens.elementAt(i);
                if (middle.toString().equals(typeToCheck))
			    {
                    Token left = tokens.elementAt(i-1);
	                if (isReduced(left))
    	            {
    	     	    	Token right = tokens.elementAt(i+1);
                        if (isReduced(right))
                    	{
						  // Keeps equal-level operators left-associative: if a reduced token and
						  // an operator of the same group sit just before left, this pair waits.
						  // Example "a - b + c": "+" comes first in the table, but "-" before b
						  // shares its group, so it is skipped; "-" then reduces a - b, and (a-b)
						  // + c follows.
						  if ((i >= 3) && isReduced(tokens.elementAt(i-3)) &&
						          samePrecedence(tokens.elementAt(i-2).toString(), typeToCheck)) continue;
						  // When the same operator follows right but the operand after it is not
						  // reduced yet, the reduction waits, so the whole chain can later fold
						  // into one node.
						  if ((i+3) < tokens.size())  // see if next one is an op of same type
						  {
										   Token n = tokens.elementAt(i+2);
										   if (n.toString().equals(typeToCheck))
										   {
    											n = tokens.elementAt(i+3);
	   											if (!isReduced(n)) continue;
										   }
						   } // lookahead


    			           // The three tokens left, operator and right are removed at i-1 and
    			           // replaced there by the new node.
    			           BinaryOperation  op = new BinaryOperation(left, right, middle);
                           if (op != null)
                           {
                                 tokens.removeElementAt(i-1);
                                 tokens.removeElementAt(i-1);
                                 tokens.removeElementAt(i-1);
                                 tokens.insertElementAt(op, i-1);
	                             // The new node now sits at i-1, so s = i looks at the token right
	                             // after it. Outside C++ mode, each further "op x" with the same
	                             // "+", "*" or "-" and a reduced x is appended as another right
	                             // side. Example: "a + b + c" becomes one BinaryOperation with
	                             // right sides b and c.
	                             int s = i;
    	                         while (s < tokens.size()-1)
    	                         {
                                     Token nextOp = tokens.elementAt(s);
                                     // repeated operations are chained only outside C++ mode
                                     if (!JavaParser.isCppMode &&
                                             (typeToCheck.equals("+") ||
                                             typeToCheck.equals("*") ||
                                             typeToCheck.equals("-")) &&
                                             nextOp.toString().equals(typeToCheck))
                                     {
                                         Token nextArg= tokens.elementAt(s+1);
                                         // An unreduced operand ends the chain and stays in the
                                         // vector for a later round.
                                         if (!isReduced(nextArg)) break;
                                         op.addRightSide(nextArg);
                                         tokens.removeElementAt(s);
                                         tokens.removeElementAt(s);
                                     } else
                                         {
                                            break;
                                         }

                                  }
                                 return true;
                           } // if (op)
                    	} // if right
                    }// if left
                }// if middle = op
            } // for i
        } // for t

        return false;
    } // reduceBinaryOp()


	/**
	 *  This method will attempt to reduce  "(x op y)".
	 */
	public boolean reduceBinaryOpWithParens()
	{
		// Needs at least five tokens for "( x op y )". Meeting a matching group directly after a
		// method call, C++ method or template node ends the whole pass with false, even if a later
		// group could reduce.
		int    size = tokens.size();
		if (size < 5)
			return false;
		for (int t=0; t < BINARY_OPS.length; t++)
		{
			String   typeToCheck = BINARY_OPS[t];
            for (int i=2; i < tokens.size()-2; i++)
            {
            	if ((tokens.elementAt(i-2) instanceof OpenParenthesis) &&
        	        (tokens.elementAt(i+2) instanceof CloseParenthesis) )
        	    {
        	      if (i >= 3 && (tokens.elementAt(i-3) instanceof MethodCallNode) )
        	      		return false;
                  if (i >= 3 && (tokens.elementAt(i-3) instanceof CppMethodNode) )
                      return false;
                  if (i >= 3 && (tokens.elementAt(i-3) instanceof TemplateType) )
                      return false;

                  Token middle = tokens.elementAt(i);
                  if (middle.toString().equals(typeToCheck) && isBinaryOp(middle))
                  {
                      Token left = tokens.elementAt(i-1);
                      if (isReduced(left))
                      {
                          Token right = tokens.elementAt(i+1);
                          if (isReduced(right))
                          {
                              BinaryOperation  op = new BinaryOperation(left, right, middle);
                              if (op != null)
                              {
                                  // The five removals at i-2 take "(", left, operator, right and
                                  // ")", so the parentheses disappear along with the pair.
                                  // Example: "( a + b ) * c" becomes [op, *, c].
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.insertElementAt(op, i-2);
                                  return true;
                             } // if (op)
                          } // if right
                     }// if left
                 }// if middle = op
            } // if parens
        } // for i
    } // for t

    return false;
}





    /**
     * This method is similar to reduceBinaryOpSinglePass but it handles
     * assignment operators.
     */
    public boolean reduceAssignOpSinglePass()
    {
        // Same ordering as reduceBinaryOpSinglePass, for the assignment operators.
        boolean   changed = false;
        changed = reduceAssignOpWithParens();
        if (changed) return true;
        return reduceAssignOp();

    }


    /**
     * This method is similar to reduceBinaryOp but it handles assignment
     * operators.
     */
    public boolean reduceAssignOp()
    {
		// Assignment is made right-associative by skipping any match whose right side is followed
		// by another assignment operator. Example "a = b = c": the first "=" is skipped because
		// "=" follows b; the second builds b = c, and the next round builds a = (b = c).
		for (int t=0; t < ASSIGN_OPS.length; t++)
		{
			String   typeToCheck = ASSIGN_OPS[t];
            for (int i=1; i < tokens.size()-1; i++)
            {
                Token middle = tokens.elementAt(i);
                if (middle.toString().equals(typeToCheck))
			    {
                    Token left = tokens.elementAt(i-1);
	                if (isReduced(left))
    	            {
    	     	    	Token right = tokens.elementAt(i+1);
                        if (isReduced(right))
                    	{
                           if (((i+2) < tokens.size()) && isAssignOp(tokens.elementAt(i+2))) continue;
    			           BinaryOperation  op = new BinaryOperation(left, right, middle);
                           if (op != null)
                           {
                               tokens.removeElementAt(i-1);
                               tokens.removeElementAt(i-1);
                               tokens.removeElementAt(i-1);
                               tokens.insertElementAt(op, i-1);
	                           // Same chaining loop as in reduceBinaryOp, here tested against the
	                           // assignment operator being matched.
	                           int s = i;
    	                       while (s < tokens.size()-1)
    	                       {
        	                       Token nextOp = tokens.elementAt(s);
            	                   if ((typeToCheck.equals("+") || typeToCheck.equals("*") ||
            	                       		typeToCheck.equals("-")) &&
                   			       	       nextOp.toString().equals(typeToCheck))
                   			       {
        	                           Token nextArg= tokens.elementAt(s+1);
            		                   if (!isReduced(nextArg)) break;
                    	               op.addRightSide(nextArg);
    	                    	       tokens.removeElementAt(s);
        	                	       tokens.removeElementAt(s);
                        		   } else break;

	                         }
	                         return true;
                          } // if (op)
                    	} // if right
                    }// if left
                }// if middle = op
            } // for i
        } // for t

        return false;
    }

	/**
	 * This method is similar to reduceBinaryOpWithParens but it handles
	 * assignment operators.
	 */
	public boolean reduceAssignOpWithParens()
	{
		// Reduces "( x op y )" for assignment operators, with the same five-token minimum and the
		// same early false after a method call, C++ method or template node.
		int   size = tokens.size();
		if (size < 5)
			return false;
		for (int t=0; t < ASSIGN_OPS.length; t++)
		{
			String   typeToCheck = ASSIGN_OPS[t];
            for (int i=2; i < tokens.size()-2; i++)
            {
            	if ((tokens.elementAt(i-2) instanceof OpenParenthesis) &&
            		(tokens.elementAt(i+2) instanceof CloseParenthesis))
            	{
            	  if ((i >= 3) && (tokens.elementAt(i-3) instanceof MethodCallNode))
            	  			return false;
                  if (i >= 3 && (tokens.elementAt(i-3) instanceof CppMethodNode) )
                              return false;
                  if (i >= 3 && (tokens.elementAt(i-3) instanceof TemplateType) )
                              return false;

                  Token middle = tokens.elementAt(i);
                  if (middle.toString().equals(typeToCheck) && isAssignOp(middle))
                  {
                      Token left = tokens.elementAt(i-1);
                      if (isReduced(left))
                      {
                          Token right = tokens.elementAt(i+1);
                          if (isReduced(right))
                          {
                              BinaryOperation  op = new BinaryOperation(left, right, middle);
                              if (op != null)
                              {
                                  // Removes the five tokens from "(" to ")" and puts the single
                                  // assignment node in their place.
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.removeElementAt(i-2);
                                  tokens.insertElementAt(op, i-2);
                                  return true;
                             } // if (op)
                          } // if right
                     }// if left
                 }// if middle = op
            } // if parens
        } // for i
    } // for t

    return false;
}







    /**
     * This method handles array operators, first in parens, then without.
     * format is
     *      expression [ expression ]
     */
    public boolean reduceArrayOperatorSinglePass()
    {
        // The parenthesised "( x [ y ] )" form is tried before the bare one.
        boolean  changed = false;
        changed = reduceArrayOperatorWithParens();
        if (changed) return true;
        return reduceArrayOperator();

    }

    /**
     * This method handles array operators.
     * format is
     *      expression [ expression, ... ]
     */
    public boolean reduceArrayOperator()
    {
		// A BracketLiteral right after a reduced token makes an ArrayOperator with an empty index
		// list. Otherwise "[" starts a list of reduced indices separated by commas and closed by
		// "]". tokenCount counts the indices and commas, so the removal takes tokenCount + 3
		// tokens. Example "a [ i , j ]": the indices are {i, j}, tokenCount is 3, and all six
		// tokens become one node.
		String   typeToCheck = "[";
        for (int i=1; i < tokens.size(); i++)
        {
            Token left = tokens.elementAt(i-1);
	        if (isReduced(left))
	        {
	        	Token openBracket = tokens.elementAt(i);
	        	if (openBracket instanceof BracketLiteral)
	        	{
		            ArrayOperator  op = new ArrayOperator(left, new Vector<Token>());
		            tokens.removeElementAt(i-1);
		            tokens.removeElementAt(i-1);
				 	tokens.insertElementAt(op, i-1);
					return true;
        		}

	        	if (openBracket.toString().equals(typeToCheck))
	        	{
	        		Vector<Token>  rightSide =  new Vector<Token>();
	     	    	int tokenCount = 0;
	     	    	boolean isReducible = true;
	     	    	while (true)
	     	    	{
    	 			 	// Running off the end, or finding an unreduced index, makes this "["
    	 			 	// unreducible; the scan then moves on to the next i.
    	 			 	if (tokens.size() <= (i+1+tokenCount)) { isReducible = false; break; }
    	 			 	Token right = tokens.elementAt(i+1+tokenCount);
                     	if (!isReduced(right))  { isReducible = false; break; }
                     	rightSide.add(right);
                     	tokenCount++;
    	 			 	if (tokens.size() <= (i+1+tokenCount)) { isReducible = false; break; }
                     	 if (tokens.elementAt(i+1+tokenCount).toString().equals("]"))
                     	 	break;
                     	 // A token other than "," or "]" after an index, as in "a [ i + j ]",
                     	 // makes the next read land on it; it is not reduced, so the reduction
                     	 // waits until i + j has been combined.
                     	 if (tokens.elementAt(i+1+tokenCount).toString().equals(","))
                     	 	tokenCount++;
                   	}

	     	    	if (isReducible)
    	            {
			           ArrayOperator  op = new ArrayOperator(left, rightSide);
                       if (op != null)
                       {
                              tokens.removeElementAt(i-1);
                              // After left is removed, "[" sits at i-1, so these removals take "["
                              // plus all but the last of the tokenCount tokens; the two that
                              // follow take the last index and "]".
                              for (int t=0; t < tokenCount; t++)
                              {
                              		tokens.removeElementAt(i-1);
                              }
                              tokens.removeElementAt(i-1);
                              tokens.removeElementAt(i-1);
						 	  tokens.insertElementAt(op, i-1);
							  return true;
                       }
                    }// if reducible
                }// if index is typeToCheck
            }// if left-arg
         }// for i
		return false;
    }






	/**
	 * This method will attempt to reduce  "(x [ y ])".
	 */
	public boolean reduceArrayOperatorWithParens()
	{
		// Handles only a single index inside "( x [ y ] )", which is six tokens; like the other
		// parenthesised passes it gives up at once after a method call, C++ method or template
		// node.
		int   size = tokens.size();
		if (size < 6)
			return false;
		String   typeToCheck = "[";
        for (int i=2; i < tokens.size()-3; i++)
        {
            if ((tokens.elementAt(i-2) instanceof OpenParenthesis) &&
        	    (tokens.elementAt(i+3) instanceof CloseParenthesis))
              {
            	if (i >= 3 && tokens.elementAt(i-3) instanceof MethodCallNode)
            		return false;
                if (i >= 3 && tokens.elementAt(i-3) instanceof CppMethodNode)
                    return false;
                if (i >= 3 && tokens.elementAt(i-3) instanceof TemplateType)
                         return false;

                Token openBracket = tokens.elementAt(i);
                if (openBracket.toString().equals(typeToCheck))
	        	{
	        		Token left = tokens.elementAt(i-1);
	        		if (isReduced(left))
	        		{
	        			Vector<Token>  rightSide =  new Vector<Token>();
	     	    		Token right = tokens.elementAt(i+1);
                    	// i+2 is in range because the loop stops three short of the end.
                    	if (isReduced(right)  && tokens.elementAt(i+2).toString().equals("]"))
                    	{
                     		rightSide.add(right);
    		 	 			ArrayOperator  op = new ArrayOperator(left, rightSide);
            		     	if (op != null)
    		             	{
    	           		         // Six removals at i-2 take everything from "(" to ")" and leave
    	           		         // one ArrayOperator.
    	           		         tokens.removeElementAt(i-2);
    	           		         tokens.removeElementAt(i-2);
                    	 		 tokens.removeElementAt(i-2);
                    	 		  tokens.removeElementAt(i-2);
                     		    tokens.removeElementAt(i-2);
                     		     tokens.removeElementAt(i-2);
				 		     	 tokens.insertElementAt(op, i-2);
							     return true;
							}
			 		    } // if right
					}// if left
				}// if index=typeToCheck
			} // if parens
		}// for i
		return false;
   } // reduceArrayOperatorWithParens()

    /**
     * This method handles periods ".".  However this gets tricky
     * if we have a chain  x.a.b.c.d,  because x.a could be either a
     * variable reference or a method call with a more complex arg.
     */
    public boolean reduceDotOpSinglePass()
    {
        // Tries "( x . y )" first, then a bare dot.
        boolean  changed = false;
        changed = reduceDotOpWithParens();
        if (changed) return true;
        return reduceDotOp();
    }

    /**
     * This method handles periods ".".  However this gets tricky
     * if we have a chain  x.a.b.c.d,  because x.a could be either a
     * variable reference or a method call with a more complex arg.
     */
    public boolean reduceDotOp()
    {
		// Joins "left . right" into a BinaryOperation, but skips it when left is itself preceded
		// by ".", so chains fold from the left. Example "x . a . b": the first dot builds x.a,
		// giving [op, ., b], and the next call builds (x.a).b. evaluate runs this pass right after
		// paren removal, so member access binds before every other operator.
		String   typeToCheck = ".";
        for (int i=1; i < tokens.size()-1; i++)
        {
            Token middle = tokens.elementAt(i);
            if (middle.toString().equals("."))
            {
                Token left = tokens.elementAt(i-1);
	            if (isReduced(left))
	            {
            		if ((i-2) >= 0)
            		{
            			Token previous = tokens.elementAt(i-2);
            			if (previous.toString().equals(".")) continue;
            		}
    	     	    	Token right = tokens.elementAt(i+1);
                	    if (isReduced(right))
                	    {
    			           BinaryOperation  op = new BinaryOperation(left, right, middle);
                           if (op != null)
                           {
                               tokens.removeElementAt(i-1);
                               tokens.removeElementAt(i-1);
                               tokens.removeElementAt(i-1);
	                           tokens.insertElementAt(op, i-1);
	                           return true;
                          } // if (op)
                    	} // if right
                    }// if left
                }// if middle = op
            } // for i
        return false;
    } // reduceDotOp()


	/**
	 *   This method handles periods "." in parens.
	 */
	public boolean reduceDotOpWithParens()
	{
		// Same shape as reduceBinaryOpWithParens, with "." as the only operator.
		String   typeToCheck = ".";
    	for (int i=2; i < tokens.size()-2; i++)
        {
           	if ((tokens.elementAt(i-2) instanceof OpenParenthesis) &&
        	    (tokens.elementAt(i+2) instanceof CloseParenthesis))
        	{
        	  if (i >= 3 && (tokens.elementAt(i-3) instanceof MethodCallNode) )
        	  		return false;
                if (i >= 3 && (tokens.elementAt(i-3) instanceof CppMethodNode) )
                              return false;
                if (i >= 3 && (tokens.elementAt(i-3) instanceof TemplateType) )
                              return false;

                Token middle = tokens.elementAt(i);
                if (middle.toString().equals("."))
                {
                      Token left = tokens.elementAt(i-1);
                      if (isReduced(left))
                      {
    	     	    	    Token right = tokens.elementAt(i+1);
                	        if (isReduced(right))
                	    	{
    			           BinaryOperation  op = new BinaryOperation(left, right, middle);
                           if (op != null)
                           {
                               // Five removals at i-2 take "(", left, ".", right and ")".
                               tokens.removeElementAt(i-2);
                               tokens.removeElementAt(i-2);
                               tokens.removeElementAt(i-2);
                               tokens.removeElementAt(i-2);
                               tokens.removeElementAt(i-2);
	                           tokens.insertElementAt(op, i-2);
	                           return true;
                          } // if (op)
                    	} // if right
                    }// if left
                }// if middle = op
            } // if parens
      } // for i
	  return false;
	} // reduceDotOpWithParens()



    /**
     * This method handles conditional operators.
     * format is
     *      expression ? expression2 : expression
     */
    public boolean reduceTernaryOp()
    {
		// Needs the five tokens "c ? t : f", and the loop bound keeps i+3 in range. The pair is
		// skipped when another "?" follows f, so nested conditionals reduce from the right.
		// Example "a ? b : c ? d : e": the first "?" is skipped, c ? d : e is reduced, then a ? b
		// : op. Because evaluate runs it after the binary passes, a condition such as "x > 0" is
		// already one node here.
		String   typeToCheck = "?";
        for (int i=1; i < tokens.size()-3; i++)
        {
            Token middle = tokens.elementAt(i);
            if (middle.toString().equals("?"))
            {
                Token cond = tokens.elementAt(i-1);
	            if (isReduced(cond))
	            {
	     	    	Token trueCond = tokens.elementAt(i+1);
                    if (isReduced(trueCond))
                    {
                    	Token colon = tokens.elementAt(i+2);
                    	if (colon.toString().equals(":"))
                    	{
                    		Token falseCond = tokens.elementAt(i+3);
                    		if (((i+4) < tokens.size()) && tokens.elementAt(i+4).toString().equals("?")) continue;
                    		if (isReduced(falseCond))
                    		{
			 	               ConditionOperation  op = new ConditionOperation(cond, trueCond, falseCond);
                        	   if (op != null)
                           		{
                               		// Five removals at i-1 take the condition, "?", the true
                               		// branch, ":" and the false branch.
                               		tokens.removeElementAt(i-1);
                               		tokens.removeElementAt(i-1);
                               		tokens.removeElementAt(i-1);
                            		tokens.removeElementAt(i-1);
                               		tokens.removeElementAt(i-1);
				 	               	tokens.insertElementAt(op, i-1);
	                          		return true;
                           		} // if (op)
						} // false cond
                    	} // colon
                    }// trueCond
                }// cond
            }// if middle = op
         }// for i

         return false;
     } // reduceTernaryOp()



    /**
     * This method gets the next method call node, starting
     * at the current index.
     */

     public MethodCallNode getNextMethodCallNode()
     {
        // Moves currentIndex forward to the next MethodCallNode and leaves it pointing at that
        // node; when none is left it returns null with currentIndex equal to the size.
        while (currentIndex < tokens.size())
        {
            Object next = tokens.elementAt(currentIndex);
            if (next instanceof MethodCallNode) return (MethodCallNode)next;
            else
            {
                currentIndex++;
            }
        }
        return null;
     }



    /**
     * This method collects the reduced arguments of a method call.
     * Assumes cur points to '('
     *  Vector<>  v = getArgs();
     *           e.g.  x,y
     *               { x, y }
     *
     */
    public Vector<Token>  getArgs()
    {
        // Expects currentIndex on the "(". level tracks nesting; at depth 1 each comma adds the
        // token before it, and the matching ")" adds the token before it unless that is the "("
        // itself, so "( )" gives an empty list. Any token that is not a parenthesis, a depth-1
        // comma or a reduced token gives null, and that includes commas at deeper levels. The
        // cursor is left on the closing ")", which sets the removal range used by
        // reduceMethodCallSinglePass. Example "( x , y )" gives {x, y}.
        Vector<Token>  v = new Vector<Token>();
        int level = 0;
        while (currentIndex < tokens.size())
        {
            Object next = tokens.elementAt(currentIndex);
            if (next instanceof OpenParenthesis)
            {
                level++;
            } else if (next instanceof CloseParenthesis)
            {
                level--;
                if (level == 0)
                {
                    Token  previous = tokens.elementAt(currentIndex-1); // last token before ')'
                    if (!(previous instanceof OpenParenthesis))
                    {
                        v.add(previous);
                    }
                    return v;
                }
            } else if ((next instanceof Comma) && (level == 1))
            {
                Token t = tokens.elementAt(currentIndex-1);
                v.add(t);
            }
            else if (  isReduced(next))
            {
              // skip
            }
            else
            {
                return null;  // this arg was not reduced
            }
            currentIndex++;
        }
        // Reaching the end without the matching ")" returns the arguments gathered so far instead
        // of null.
        return v;
    }



    /**
     * Writes each token's class and text between the two labels, for inspecting the vector during
     * reduction.
     */
    public void print()
    {
        System.out.println(NL_PRINTING);
        for (Token o : tokens)
        {
            System.out.println(o.getClass() +": " + o.toString());
        }
        System.out.println(NL_END_PRINTING);
    }


  /**
   * Gathers tokens from start through nextReal up to, but not including, the first semicolon or
   * the end of the chain, then reduces them.
   */
  public  Token  evaluate(Token start)
  {
	   tokens = new Vector<Token>();
	   Token next = start;
	   while ((next != null) && !(next instanceof SemiColon))
	   {
		   tokens.add(next);
		   next = next.nextReal();
	   }
	   return evaluate(tokens);
  }



    /**
     * An empty vector gives null. Otherwise t becomes the working list itself, so the caller's
     * vector is rewritten in place.
     */
    public  Token  evaluate(Vector<Token>  t)
    {
        if (t.size() == 0) return null;
        Token start = t.elementAt(0);
        this.tokens = t;
        Token  token = null;
        try
        {
            boolean  changed = true;
            while(changed)
            {
                // Order sets binding strength: grouping, member access, indexing and calls come
                // first, then postfix and prefix operators, new and casts, then binary operators,
                // the conditional, and assignment last. Short-circuit evaluation stops at the
                // first pass that changes something, and the loop then restarts from the first
                // pass.
                if (removeSuperfluousParens() || reduceDotOp() ||reduceArrayOperatorSinglePass() || reduceMethodCallMultipass()
                    || reducePostFixOp() || reduceUnaryOp()
                    || reduceNew() || reduceCast() || reduceBinaryOpSinglePass()
                    || reduceTernaryOp() || reduceAssignOpSinglePass())
                {
                }
                else changed = false;
            }
            // Success needs exactly one token left, and it must be reduced; any leftover pieces
            // leave token null.
            if ((tokens.size() == 1) && isReduced(tokens.elementAt(0))) token = tokens.elementAt(0);
            // Token.substitute is called with the first original token and the result, and only
            // when reduction succeeded.
            if (token != null)
		   Token.substitute(start,  token);

	   		return token;
        }
        catch (Exception e)
        {
			// Any exception during reduction is turned into a null result, the same as a failed
			// reduction.
			return null;
        }
     }
 }
