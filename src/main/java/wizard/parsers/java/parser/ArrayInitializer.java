/*
 * Turns new T { ... } into a single ArrayInitializer token. build checks that a variable reference
 * and then an open curly follow the new token, and moves the braced body into its own list headed
 * by an AnonymousType. It parses that list with a fresh JavaParser and substitutes the wrapper for
 * the new token.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

public class ArrayInitializer extends Token
{
    private static final String END_INITIALIZER_LIST = "End Initializer List";
    protected AnonymousType head;

    /**
     * The variable reference that followed new; once build succeeds, it is no longer in the main
     * chain.
     */
    protected VariableRefNode declaration;

    public ArrayInitializer(Token t, AnonymousType head, VariableRefNode dec)
    {
        super(t);
        this.head = head;
        declaration = dec;
    }

    public AnonymousType getHead()
    {
        return head;
    }

    public VariableRefNode getDeclaration()
    {
        return declaration;
    }

    /**
     * Returns only the end marker; the body list is not dumped here, unlike in AnonymousClass.
     */
    public String dump()
    {
        return END_INITIALIZER_LIST;
    }

    public static ArrayInitializer build(Token newToken)
    {
        VariableRefNode vrn;
        AnonymousType at;
        if (!(newToken instanceof NewNode))
            return null;

        Token next = newToken.nextReal();
        if ((next instanceof VariableRefNode) == false || next == null)
            return null;
        vrn = (VariableRefNode) next;

        next = next.nextReal();
        if ((next instanceof OpenCurly) == false || next == null)
            return null;
        // The body start is looked up from the variable reference and its end from the open curly.
        Token begin = ParserUtil.beginBodyToken(vrn);
        if (begin == null)
            return null;
        Token end = ParserUtil.endBodyToken(next);
        if (end == null)
            return null;
        at = new AnonymousType(newToken);
        
        // The token after end is saved first because the main chain resumes there. The chain then
        // goes from the new token straight to it, so the variable reference, the curly and the
        // body leave the chain.
        Token nextToken = end.next();
        end.setNext(null);
        at.setNext(begin);
        begin.setPrevious(at);

        end.setNext(null);
        newToken.setNext(nextToken);
        if (nextToken != null)
            nextToken.setPrevious(newToken);

        // Parsing the detached body before wrapping lets its elements become nodes under at.
        JavaParser parser = new JavaParser();
        parser.parse(at);
        ArrayInitializer ai = new ArrayInitializer(newToken, at, vrn);
        Token.substitute(newToken, ai);
        return ai;
    }
}
