/*
 * Holds a parsed C++ function declaration as one token: its name token, argument tokens, return
 * type and the const and pure-virtual flags. toString renders these back as declaration text.
 * getName and getOperator look through '::' qualification for the bare name or an overloaded
 * operator. isImplementation tells a definition with a body from a bare declaration by scanning
 * the tokens that follow.
 */
package wizard.parsers.cpp.parser;

import java.util.Vector;

import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

public class CppFuncDecl extends Token
{
    private static final String NL_CONST = " const";
    private static final String NL_0 = "=0";
    private static final String NL_CPP_FUNC_DECL = "CppFuncDecl: ";

/*
    =======================================================================
    Protected data
    =======================================================================
*/

    protected Token name;
    protected Vector<Token> args;
    protected Token returnType;
    protected boolean isConst;
    protected boolean isPureVirtual;

/*
    =======================================================================
    Construction
    =======================================================================
*/

    public CppFuncDecl (Token n, Vector<Token> v, Token t, boolean isConstant, boolean isPure)
    {
        super (n);

        name = n;
        args = v;
        returnType = t;
        isConst = isConstant;
        isPureVirtual = isPure;
    }


    public boolean isConst ()
    {
        return isConst;
    }


    public boolean isPureVirtual ()
    {
        return isPureVirtual;
    }


    /**
     * Renders 'ret name(a,b) const=0', writing each argument with dump (); a null return type
     * still leaves the leading space. Example: return type int, name f, two arguments and isConst
     * gives 'int f(x,y) const', where x and y are the argument dumps.
     */
    public String toString ()
    {
        StringBuffer buffer = new StringBuffer ();
        if (returnType != null)
        {
            buffer.append (returnType.toString ());
        }

        buffer.append (" ");
        buffer.append (name.toString ());
        buffer.append ("(");

        boolean first = true;
        for (Token token: args)
        {
            if (!first)
            {
                buffer.append (",");
            }

            first = false;

            buffer.append (token.dump ());
        }

        buffer.append (")");

        if (isConst)
        {
            buffer.append (NL_CONST);
        }

        if (isPureVirtual)
        {
            buffer.append (NL_0);
        }

        return buffer.toString ();
    }


    public String dump ()
    {
        return NL_CPP_FUNC_DECL + toString ();
    }


    /**
     * Follows right sides through nested ColonColon nodes and returns the text of the rightmost
     * part, so a qualified name such as A::B::f yields f.
     */
    public String getName ()
    {
        Token t = name;

        while (t instanceof ColonColon)
        {
            t = ((ColonColon) t).getRightSide ();
        }

        return t.toString ();
    }


    public Token getReturnType ()
    {
        return returnType;
    }


    public Vector<Token> getArgs ()
    {
        return args;
    }


    /**
     * Looks for an OperatorOverload among the words of an unqualified name, or as the immediate
     * right side of a '::' name. Null means none was found there.
     */
    public Operator getOperator ()
    {
        if (name instanceof WordGroup)
        {
            Vector<Token> v = ((WordGroup) name).getTokens ();

            for (Object it : v)
            {
                if (it instanceof OperatorOverload)
                {
                    return ((OperatorOverload) it).getOperator ();
                }
            }

            return null;
        }

        if (name instanceof ColonColon)
        {
            ColonColon cc = (ColonColon) name;

            Token right = cc.getRightSide ();
            if (right instanceof OperatorOverload)
            {
                return ((OperatorOverload) right).getOperator ();
            }
        }

        return null;
    }


    /**
     * Scans forward over every following token: a ';' first means a declaration only (false), a
     * '{' first means a body follows (true), and running out of tokens gives false.
     */
    public boolean isImplementation ()
    {
        Token next = next ();
        while (next != null)
        {
            if (next instanceof SemiColon)
            {
                return false;
            }

            if (next instanceof OpenCurly)
            {
                return true;
            }

            next = next.next ();
        }

        return false;
    }


    public Token getNameToken ()
    {
        return name;
    }
}
