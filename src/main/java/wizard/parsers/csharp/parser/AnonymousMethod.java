/*
 * Collapses a C# anonymous method into a single token: "delegate", an optional parenthesized
 * argument list, then a braced body. build finds the argument and body boundaries, cuts each out
 * as a separate sublist with null ends, and links the new node between the token before "delegate"
 * and the token after the closing brace. The constructor runs the pre-parser and parser over the
 * body and then over the arguments, each as its own list. toString prints "delegate" followed by
 * the argument tokens and the body tokens.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class AnonymousMethod extends Token
{
    public AnonymousMethod(Token t, Token body, Token args)
    {
        super(t);

        CSharpPreParser csharpPreParser = new CSharpPreParser();

        csharpPreParser.parse(body);

        CSharpParser csharpParser = new CSharpParser();

        csharpParser.parse(body);

        methodBody = body;

        if (args != null)
        {
            csharpPreParser.parse(args);

            csharpParser.parse(args);
        }

        argumentList = args;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();

        b.append(NL_DELEGATE);

        Token t;

        for(t = argumentList; t != null; t = t.next())
        {
            b.append(t.toString());
        }

        for(t = methodBody; t != null; t = t.next())
        {
            b.append(t.toString());
        }

        return b.toString();
    }

    /**
     * "delegate" counts as the start of an anonymous method only when the next real token is "("
     * or "{".
     */
    private static boolean isAnonymousMethod(Token token)
    {
        if (!token.toString().equals(NL_DELEGATE))
        {
            return false;
        }

        Token next = token.nextReal();

        if (next == null)
        {
            return false;
        }

        if (!(next instanceof OpenParenthesis) &&
                !(next instanceof OpenCurly))
        {
            return false;
        }

        return true;
    }

    public static AnonymousMethod build(Token token)
    {
        if (!isAnonymousMethod(token))
            return null;

        Token startArgList;

        // The argument list is searched for only when the next real token is "(". The walk starts
        // at "delegate" and stops on that parenthesis, so startArgList is the "(" itself, or null
        // when there are no arguments.
        for(startArgList = (token.nextReal() instanceof OpenParenthesis) ? token : null;
                startArgList != null &&
                !(startArgList instanceof OpenParenthesis);
                startArgList = startArgList.next());

        Token endArgList;

        // endArgList is the first ")" at or after the opening parenthesis.
        for(endArgList = startArgList;
                endArgList != null &&
                !(endArgList instanceof CloseParenthesis);
                endArgList = endArgList.next());


        Token startBody;

        for(startBody = token;
                startBody != null &&
                !(startBody instanceof OpenCurly);
                startBody = startBody.next());

        if (startBody == null)
        {
            return null; // has to have anonymous body
        }

        Token endBody;

        endBody = startBody.next();

        // level counts braces starting from the opening one. For example "{ if (x) { y(); } }"
        // goes 1, 2, 1, 0 and stops on the last brace. If no match is found, endBody ends up null
        // and the body runs to the end of the list.
        int level = 1;

        while(endBody != null)
        {
            if (endBody instanceof OpenCurly)
            {
                level++;
            }
            else if (endBody instanceof CloseCurly)
            {
                level--;

                if (level <= 0)
                {
                    break;
                }
            }

            endBody = endBody.next();
        }

        // Setting these null ends detaches the argument list and the body as standalone lists that
        // the constructor can parse and toString can walk to their ends.
        if (endArgList != null)
        {
            endArgList.setNext(null);
        }

        if (startArgList != null)
        {
            startArgList.setPrevious(null);
        }

        Token next = null;

        startBody.setPrevious(null);

        if (endBody != null)
        {
            next = endBody.next();
            endBody.setNext(null);
        }

        Token previous = token.previous();

        // The node takes the place of everything from "delegate" through the closing brace.
        AnonymousMethod am = new AnonymousMethod(token, startBody, startArgList);
        am.setPrevious(previous);
        am.setNext(next);

        if (next != null)
        {
            next.setPrevious(am);
        }

        if (previous != null)
        {
            previous.setNext(am);
        }

        return am;
    }


    private Token methodBody;
    private Token argumentList;

    private static final String NL_DELEGATE = "delegate";
}
