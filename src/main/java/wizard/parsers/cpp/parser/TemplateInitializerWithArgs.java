/*
 * Pairs a TemplateInitializer with a vector of argument tokens and prints them in call form, e.g.
 * "vector<int>(a,b)".
 */
package wizard.parsers.cpp.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class TemplateInitializerWithArgs extends Token {

    protected Vector arguments;
    
    protected TemplateInitializer initializer;
    
    public TemplateInitializerWithArgs(TemplateInitializer i, Vector arguments)
    {
        super(i);
        this.arguments = arguments;
        initializer = i;
    }
    
    public Vector getArguments()
    {
        return arguments;
    }
    
    /**
     * Joins the arguments' toString values with commas and no spaces; an empty vector gives
     * "name<type>()".
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append(initializer.toString()+"(");
        Iterator iter = arguments.iterator();
        boolean firstArg = true;
        while (iter.hasNext())
        {
            if (!firstArg) b.append(",");
            firstArg = false;
            b.append(iter.next().toString());
        }
        b.append(")");
        return b.toString();
    }
}
