/*
 * A reference to a base type, printed as the base type followed by "&", e.g. "int&".
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

public class ReferenceType extends CppType
{

    private static final String NL_REFERENCE_TYPE = "ReferenceType: ";
    public ReferenceType(Token tok)
    {
        super(tok);
    }
    
    public String toString()
    {
        return baseType.toString() + "&";
    }
    
    /**
     * Prefixes the printed type with a label.
     */
    public String dump()
    {
        return NL_REFERENCE_TYPE + toString();
    }

}
