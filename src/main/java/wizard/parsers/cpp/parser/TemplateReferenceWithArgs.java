/*
 * Represents a name token followed by template arguments. It keeps the left token and the argument
 * vector, and toString rebuilds text such as "Foo<A,B>" from them.
 */
package wizard.parsers.cpp.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class TemplateReferenceWithArgs extends wizard.parsers.java.scanner.Token
{
    public TemplateReferenceWithArgs(Token l, Vector args)
    {
        super(l);

        arguments = args;

        left = l;
    }

    public Vector getArguments() { return arguments; }

    public String getName()
    {
        return left.toString();
    }

    /**
     * Arguments are joined with bare commas and no spaces, and the name comes from the left
     * token's own text. An empty vector gives "Foo<>".
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();

        b.append(left.toString() + "<");

        Iterator iter = arguments.iterator();

        boolean firstArg = true;

        while(iter.hasNext())
        {
            if (!firstArg)
            {
                b.append(",");
            }

            firstArg = false;

            b.append(iter.next().toString());
        }

        b.append(">");

        return b.toString();
    }

    protected Vector arguments;

    protected Token left;
}
