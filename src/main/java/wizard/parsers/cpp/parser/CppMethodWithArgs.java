/*
 * Wraps a parsed C++ method node and its argument tokens as one token. Name, type and destructor
 * queries go to the wrapped method, and the tokens after this one decide whether it is a
 * definition with a body or only a declaration.
 */
package wizard.parsers.cpp.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

public class CppMethodWithArgs extends Token
{
    private final static String NL_CPP_METHOD_WITH_ARGS = "CppMethodWithArgs:";
    private final static String NL_ARG = "\n    Arg ";
    protected Vector<Token> args;
    protected CppMethodNode method;

    public CppMethodWithArgs( CppMethodNode method, Vector<Token> args )
    {
        // The wrapped method is passed to the Token constructor as well as kept in the method
        // field, which the query methods below read.
        super(method);
        this.args = args;
        this.method = method;
    }

    public String dump()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(NL_CPP_METHOD_WITH_ARGS);
        for (int i = 0; i < args.size(); i++)
            buffer.append(NL_ARG + i + ": " + args.elementAt(i).dump());
        return buffer.toString();
    }

    public String getName()
    {
        return method.getName();
    }

    public Vector<Token> getArgs()
    {
        return args;
    }

    public Token getType()
    {
        return method.getType();
    }

    public boolean isDestructor()
    {
        return method.isDestructor();
    }

    /**
     * An implementation is followed by an opening curly brace before any semicolon.
     */
    public boolean isImplementation()
    {
        // The scan starts at the token after this one and stops at whichever comes first; reaching
        // the end of the list with neither counts as a declaration.
        Token current = next();
        while (current != null)
        {
            if (current instanceof SemiColon)
                return false;
            else if (current instanceof OpenCurly)
                return true;
            current = current.next();
        }
        return false;
    }
}
