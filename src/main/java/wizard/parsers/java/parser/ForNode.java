/*
 * Wraps a for statement's word group in a node spliced into the token list, and locates the parts
 * of its header and body by walking forward from the node. Each end method first calls the
 * matching begin method and scans on from it, returning null when the part is empty or a needed
 * bracket or semicolon is not found. The header is read as open parenthesis, init, semicolon,
 * condition, semicolon, increment, close parenthesis; the body is one statement ending in a
 * semicolon or a curly block.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

public

    // begin class ForNode

    class ForNode extends StatementNode
    {
        private static final String NL_FOR = "for";

        // constructor:

        public ForNode(WordGroup g)
        {
            super(g);
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.  It then "splices" this node
        //   into the token list.

        public static ForNode build(Token token)
        {
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            // Any word group containing the word for is accepted, wherever the word appears in the
            // group.
            if (!group.hasWord(NL_FOR))
                return null ;

            ForNode node = new ForNode(group);

            // substitute for original token:

            substitute(token, node);

            return node ;
        }

        // Forms:
        //   for( init ; condition ; increment )

        public Token getBeginInit()
        {
            Token start ;

            for (Token t = next() ; t != null ; t = t.next())
                if (t instanceof OpenParenthesis)
                {
                    // For "for( ; i < n ; i++ )" the token after the open parenthesis is the
                    // semicolon, so the init is reported as absent with null.
                    start = t.next(); // first real token may be semicolon

                    if (start instanceof SemiColon)
                        start = null ;
                    return start ; // <- return
                }
            return null ;
        }

        public Token getEndInit()
        {
            Token b = getBeginInit();

            if (b == null)
                return null ;

            int depth = 0 ;
            // depth tracks parentheses opened inside the init; the token before the terminating
            // semicolon or close parenthesis is the last init token, or null if that token is the
            // open parenthesis itself.
            for (Token e = b ; e != null ; e = e.next())
                if (e instanceof OpenParenthesis)
                    depth ++ ;
                else if (e instanceof SemiColon || (e instanceof CloseParenthesis && depth-- == 0))
                {
                    e = e.previous();

                    if (e instanceof OpenParenthesis)
                        e = null ;

                    return e ;
                }
            return null ;
        }

        public Token getBeginCondition()
        {
            Token t, ex ;

            for (t = next() ; t != null ; t = t.next())    // find an open paren
                if (t instanceof OpenParenthesis)
                    break ;

            if (t == null)
                return null ;

            int depth = 0 ;
            // The scan starts on the open parenthesis, so depth becomes 1 there; a close
            // parenthesis bringing it back to 0 means the header ended before any semicolon, so
            // there is no condition.
            for ( ; t != null ; t = t.next())    // find a semicolon
            {
                if (t instanceof OpenParenthesis)
                    depth ++ ;
                else if (t instanceof CloseParenthesis && -- depth == 0)
                    return null ;
                else if (t instanceof SemiColon)
                    break ;
            }

            if (t == null)
                return null ;

            // For "for( i = 0 ; ; i++ )" the token after the first semicolon is the second one, so
            // the condition is null.
            ex = t.next(); // first real token may be semicolon

            if (ex instanceof SemiColon)
                ex = null ;

            return ex ;
        }

        public Token getEndCondition()
        {
            Token b = getBeginCondition();

            if (b == null)
                return null ;

            for (Token e = b ; e != null ; e = e.next())
                if (e instanceof SemiColon)
                {
                    e = e.previous();

                    if (e instanceof SemiColon)
                        e = null ;

                    return e ;
                }
            return null ;
        }

        public Token getBeginIncrement()
        {
            Token t, ex ;

            for (t = next() ; t != null ; t = t.next())    // find an open paren
                if (t instanceof OpenParenthesis)
                    break ;

            if (t == null)
                return null ;

            int depth = 0 ;
            for ( ; t != null ; t = t.next())    // find the first semicolon
            {
                if (t instanceof OpenParenthesis)
                    depth ++ ;
                else if (t instanceof CloseParenthesis && -- depth == 0)
                    return null ;
                else if (t instanceof SemiColon)
                    break ;
            }

            if (t == null)
                return null ;

            // The second semicolon is found by a plain forward search from the first, without
            // depth tracking.
            for (t = t.next() ; t != null ; t = t.next())    // find the second semicolon
                if (t instanceof SemiColon)
                    break ;

            if (t == null)
                return null ;

            // For "for( ; ; )" the token after the second semicolon is the close parenthesis, so
            // the increment is null.
            ex = t.next(); // first real token may be close paren

            if (ex instanceof CloseParenthesis)
                ex = null ;

            return ex ;
        }

        public Token getEndIncrement()
        {
            Token b = getBeginIncrement();

            if (b == null)
                return null ;

            int depth = 0 ;
            // Parentheses inside the increment, as in "i = f(i)", raise depth, so only a close
            // parenthesis met at depth 0 ends it, and the token before that one is returned.
            for (Token e = b ; e != null ; e = e.next())
                if (e instanceof OpenParenthesis)
                    depth ++ ;
                else if (e instanceof CloseParenthesis && depth > 0)
                    depth -- ;
                else if (e instanceof CloseParenthesis)
                {
                    e = e.previous();

                    if (e instanceof SemiColon)
                        e = null ;

                    return e ;
                }
            return null ;
        }

        public Token getBeginBody()
        {
            Token t ;
            int open = 0 ;
            // Counting starts on this node, so the first parenthesis pair after the keyword is the
            // header; the body starts at what nextReal yields after its matching close
            // parenthesis, or at that close parenthesis if nextReal yields null.
            for (t = this ; t != null ; t = t.next())
            {    // find the matching close paren
                if (t instanceof OpenParenthesis)
                    open ++ ;

                if (t instanceof CloseParenthesis)
                {
                    open -- ;

                    if (open == 0)
                        break ;
                }
            }
            if (t == null)
                return null ;

            Token n = t.nextReal();

            if (n == null)
                return t ;

            return n ;
        }

        public Token getEndBody()
        {
            Token t, b ;

            b = getBeginBody();
            if (b == null)
                return null ;

            t = b ;

            // Whichever of a semicolon or an open curly comes first decides the body form; a
            // semicolon means a single statement that ends there.
            for (t = b ; t != null ; t = t.next())
                if (t instanceof SemiColon || t instanceof OpenCurly)
                    break ;

            if (t == null)
                return null ;

            if (t instanceof SemiColon)
                return t ; // one statememt

            if (t instanceof OpenCurly)                     // ignore everything inside curleies
            {
                Token c = t ;

                int curly = 0 ;
                // The loop starts on the open curly, so curly becomes 1 there and the matching
                // close curly brings it back to 0, with nested blocks raising and lowering it in
                // between; if none matches, c ends as null and null is returned.
                for (c = t ; c != null ; c = c.next())    // find the matching close curly
                    if (c instanceof CloseCurly)
                    {
                        curly -- ;

                        if (curly == 0)
                            return c ;
                    }
                    else if (c instanceof OpenCurly)
                        curly ++ ;

                return c ;
            }

            return t ;
        }
    }
