/*
 * Wraps an if statement's word group in a node spliced into the token list and locates its
 * condition, then branch and optional else branch by walking the tokens after it. Each finder
 * builds on the one before: the condition's end comes from its beginning, the then branch starts
 * after the condition's close parenthesis, and the else branch is looked for right after the then
 * branch ends. A finder returns null once an earlier part is missing, so an unmatched parenthesis
 * or curly leaves every later part null.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

//----------------------------------------------------------------------------------------------------
//--- BEGIN IfNode
//----------------------------------------------------------------------------------------------------


public

    // begin class IfNode

    class IfNode extends StatementNode
    {
        private static final String NL_IF = "if";

        // constructor:

        public IfNode(WordGroup g)
        {
            super(g);
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.  It then "splices" this node
        //   into the token list.

        public static IfNode build(Token token)
        {
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            if (!group.hasWord(NL_IF))
                return null ;

            IfNode node = new IfNode(group);

            // substitute for original token:

            substitute(token, node);

            return node ;
        }

        // Forms of if statements:
        //   if( condition ) statement
        //   if( condition ) statementIf; else statementElse;
        //   if( condition ) statement else statement if( condition ) statementIf else statementElse
        //   if( condition ) { statement; statement; }
        //   if( condition ) { statement; statement; } else { statement; statement; }

        public Token getBeginCondition()
        {
            Token t ;

            // The condition starts at the token right after the first open parenthesis following
            // the keyword.
            for (t = next() ; t != null ; t = t.next())
                if (t instanceof OpenParenthesis)
                    break ;

            if (t == null)
                return null ;

            Token return_token = t.next();

            if (t instanceof CloseParenthesis)
                return_token = null ;

            return return_token ;
        }

        public Token getEndCondition()
        {
            Token t = getBeginCondition();
            int depth = 0 ;

            if (t == null)
                return null ;

            // depth starts at 0 on the first condition token, so inner parentheses as in "(a &&
            // (b))" raise and lower it, and the first close parenthesis taking it below 0 is the
            // header's own; the condition ends at the token before it.
            while (t != null && depth >= 0)
            {
                if (t instanceof CloseParenthesis)
                {
                    depth -- ;

                    if (depth < 0)
                        break ;                 // matching close paren
                }
                else if (t instanceof OpenParenthesis)
                    depth ++ ;
                t = t.next();
            }

            if (t == null)
                return null ;

            Token return_token = t.previous();

            if (return_token instanceof OpenParenthesis)
                return_token = null ;

            return return_token ;
        }

        public Token getBeginThen()
        {
            Token t = getEndCondition();

            // From the last condition token, one step reaches the close parenthesis and a second
            // step moves past it.
            if (t != null)
                t = t.next(); // move to close paren

            if (t != null)
                t = t.next(); // skip close paren

            if (t == null)
                return null ;

            // If the next real token is an open curly, the branch is a block and that curly is
            // returned so getEndThen can match it; otherwise the token after the close parenthesis
            // is returned.
            Token curly = t.nextReal();

            if (curly instanceof OpenCurly)
                return curly ;                                        // return the open curly
            else
                return t ;
        }

        public Token getEndThen()
        {
            Token t = getBeginThen();

            if (t == null)
                return null ;

            Token t0 = null ;

            if (t instanceof OpenCurly)                        // block body
            {
                // depth starts at 1 for the open curly already passed, so the close curly that
                // brings it to 0 ends the block, skipping nested blocks.
                t0 = t.next();
                int depth = 1 ;
                while (t0 != null)
                {
                    if (t0 instanceof OpenCurly)
                        depth ++ ;
                    else if (t0 instanceof CloseCurly)
                    {
                        depth -- ;
                        if (depth == 0)
                            return t0 ;
                    }
                    t0 = t0.next();
                }
                return null ;
            }
            else
            {
                // A single-statement branch ends at its first semicolon; for "if (x) y = 1;" that
                // is the semicolon after 1.
                t0 = t ;
                while (t0 != null)
                    if (t0 instanceof SemiColon)
                        break ;
                    else
                        t0 = t0.next();
                return t0 ;
            }
        }

        public Token getBeginElse()
        {
            Token t = getEndThen();

            if (t == null)
                return null ;

            t = t.nextReal();

            // Only a token that is already an ElseNode counts as the start of an else branch.
            if (t instanceof ElseNode)
                return t ;

            return null ;
        }

        public Token getEndElse()
        {
            Token t = getBeginElse();

            if (t == null)
                return null ;

            t = t.nextReal();

            // For "else if", the nested IfNode itself is returned as the end of the else branch.
            if (t instanceof IfNode)        // catch for "else if"
                return t ;

            if (t instanceof OpenCurly)                        // block body
            {
                // Here depth starts at 0 on the open curly itself, so it becomes 1 at once and the
                // matching close curly brings it back to 0.
                int depth = 0 ;
                while (t != null)
                {
                    if (t instanceof OpenCurly)
                        depth ++ ;
                    if (t instanceof CloseCurly)
                    {
                        depth -- ;

                        if (depth == 0)
                            return t ;
                    }
                    t = t.next();
                }
                return null ;
            }
            else
            {
                while (t != null)
                    if (t instanceof SemiColon)
                        break ;
                    else
                        t = t.next();
                return t ;
            }
        }
    }
