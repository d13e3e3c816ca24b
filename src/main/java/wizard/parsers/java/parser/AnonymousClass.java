/*
 * Turns new Foo(args) { members } into a single AnonymousClass token. build checks that shape and
 * cuts the class body out of the main token chain into its own list headed by an AnonymousType. It
 * parses that list with a fresh JavaParser and then substitutes the wrapper for the new token. The
 * constructor call is kept as a reference instead of staying in the chain.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

public class AnonymousClass extends Token
{
    private static final String END_ANONYMOUS_TYPE = "End Anonymous Type";
    /**
     * Head of the detached body list; its next links lead from the body's first token to its last.
     */
    protected AnonymousType head;
    protected MethodCallNode constructor;

    
    public AnonymousClass(Token t, AnonymousType head, MethodCallNode con)
    {
        super(t);
        this.head = head;
        constructor = con;
    }

    public AnonymousType getHead()
    {
        return head;
    }

    public MethodCallNode getConstructor()
    {
        return constructor;
    }

    /**
     * Passes the detached body list to Scanner.dump and returns only the end marker text.
     */
    public String dump()
    {
        Scanner.dump(head);
        return END_ANONYMOUS_TYPE;
    }

    /**
     * E.g. new InnerClass() { // <-- return token must refer to the new keyword
     * 
     * public methodOfTheInnerClass(){
     * 
     * } }
     */
    public static AnonymousClass build(Token newToken)
    {
        // con = constructor
        MethodCallNode con;
        AnonymousType at;
        if (!(newToken instanceof NewNode))
            return null;
        
        // Get the methodCallNode (i.e. the constructor call)
        Token next = newToken.nextReal();
        if ((next instanceof MethodCallNode)==false || next == null)
            return null;
        con = (MethodCallNode)next;
        
        // Skip the method arguments to get to the open curly to put the MethodNode in
        next = next.nextReal();
        // The token after the constructor call must be the open parenthesis of its argument list.
        if ((next instanceof OpenParenthesis)==false || next == null)
            return null;    
        // level counts open minus close parentheses, starting at the first open one. For ((a)) it
        // goes 1, 2, 1, 0 and stops on the last close parenthesis, which next then holds.
        int level = 0;
        while(next != null)
        {
            if (next instanceof OpenParenthesis)
                ++level;
            else if (next instanceof CloseParenthesis)
            {
                --level;
                if (level == 0)
                    break;
            }
            next = next.next();
        }
        
        // Reaching the end of the chain without a balancing close parenthesis means no anonymous
        // class is built.
        if (next==null)
            return null;
       
        // Both body bounds are looked up from the closing parenthesis of the arguments.
        Token begin = ParserUtil.beginBodyToken(next);
        if (begin == null)
            return null;
        Token end = ParserUtil.endBodyToken(next);
        if (end == null)
            return null;
        at = new AnonymousType(newToken);
        
        // The token after the body is saved before end's link is cleared, because it is where the
        // main chain resumes.
        Token nextToken = end.next();
        // Cutting after the close parenthesis keeps the argument tokens from running into the body
        // list.
        next.setNext(null);
        at.setNext(begin);
        begin.setPrevious(at);
        
        // The main chain now jumps from the new token straight to the token after end. This drops
        // the constructor call, arguments and body from it, and the body list is left ending at
        // end.
        end.setNext(null);
        newToken.setNext(nextToken);
        if (nextToken != null)
            nextToken.setPrevious(newToken);
        
        // The body is parsed on its own, so its members become nodes under at before the wrapper
        // is built.
        JavaParser parser = new JavaParser();
        parser.parse(at);
        AnonymousClass ac = new AnonymousClass(newToken, at, con);
        // The wrapper replaces the new token in the main chain.
        Token.substitute(newToken, ac);
        return ac;
    }

}
