/*
 * Holds a parsed function pointer declaration as a return type token, an optional name group and a
 * vector of argument tokens, and rebuilds its declarator text from them.
 */
package wizard.parsers.cpp.parser;

import java.util.Vector;

import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class FunctionPointer extends Token {
    private static final String NL_FUNCTION_POINTER = "FunctionPointer: ";

    protected WordGroup name;

    protected Vector<Token> args;
    
    protected Token returnValue;
    
    public FunctionPointer(WordGroup name, Vector<Token> args, Token returnValue)
    {
        super(returnValue);
        this.name = name;
        this.args = args;
        this.returnValue = returnValue;
    }
    
    /**
     * Builds return, "(*", name, ")(", comma-joined args, ")"; e.g. return int, name f, args int
     * and char give "int(*f)(int,char)". A null name gives "int(*)(int,char)". args must be
     * non-null.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append(returnValue.toString());
        b.append("(*");
        if (name != null) b.append(name.toString());
        b.append(")(");
        boolean firstArg = true;
        for (Token t : args)
        {
            if (!firstArg) b.append(",");
            firstArg=false;
            b.append(t.toString());
        }
        b.append(")");
        return b.toString();
    }
    
    public String dump()
    {
        return NL_FUNCTION_POINTER + toString();
    }

    /**
     * Returns the name group, which may be null.
     */
    public WordGroup getTypeName()
    {
        return name;
    }

    public Token getReturnValue()
    {
        return returnValue;
    }

    public Vector<Token> getArgs()
    {
        return args;
    }
}
