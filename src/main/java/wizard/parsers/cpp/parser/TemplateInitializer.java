/*
 * Collapses a name, angle brackets and one type, e.g. "vector<int>", into a single token when it
 * follows a colon or comma. The token keeps the name text and the type token.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Colon;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.Token;

public class TemplateInitializer extends Token
{
    protected String name;
    
    protected Token type;
    
    public TemplateInitializer(Token first, String name, Token type)
    {
        super(first);
        this.name = name;
        this.type = type;
    }
    
    public String getName()
    {
        return name;
    }
    
    /**
     * Requires a WordGroup whose previous real token is a Colon or Comma. It must be followed by
     * an OpenAngleBracket, a WordGroup or CppType, and then a CloseAngleBracket. Any other shape
     * returns null and leaves the chain untouched. The brackets must already be converted, so
     * OpenAngleBracket.build has to run first.
     */
    public static TemplateInitializer build(Token t)
    {
        if (!(t instanceof WordGroup)) return null;
        Token prior = t.previousReal();
        if ((!(prior instanceof Colon)) && (!(prior instanceof Comma))) return null;
        String name = t.toString();
        prior = t.nextReal();
        if (prior instanceof OpenAngleBracket)
        {
            Token type = prior.nextReal();
            if ((type instanceof WordGroup)||(type instanceof CppType))
            {
                prior = type.nextReal();
                if (prior instanceof CloseAngleBracket)
                {
                    TemplateInitializer i = new TemplateInitializer(t, name, type);
                    // Relinks the chain so the new token runs from the name's predecessor to the
                    // token after ">", which drops the name, brackets and type from the chain.
                    Token next = prior.next();
                    i.setNext(next);
                    if (next != null) next.setPrevious(i);
                    prior = t.previous();
                    i.setPrevious(prior);
                    if (prior != null) prior.setNext(i);
                    return i;
                }
            }
        }
        return null;
    }
    
    /**
     * Rebuilds e.g. "vector<int>" from the stored name and type.
     */
    public String toString()
    {
        return name+"<"+type.toString()+">";
    }
}
