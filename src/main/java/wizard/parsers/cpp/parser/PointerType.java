/*
 * A pointer to a base type, optionally marked const, that prints itself as the base type followed
 * by "*".
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

public class PointerType extends CppType
{
    private static final String NL_CONST = "const";

    private static final String NL_POINTER_TYPE = "PointerType: ";

    protected boolean isConst;
    
    public PointerType(Token tok)
    {
        super(tok);
    }
    
    public void setIsConst(boolean isConst)
    {
        this.isConst = isConst;
    }
    
    public boolean getIsConst()
    {
        return isConst;
    }
    
    /**
     * Appends "const" with no space, so a const pointer to int prints "int*const". baseType must
     * be non-null.
     */
    public String toString()
    {
        return baseType.toString() + "*" + (isConst?NL_CONST:"");
    }
    
    public String dump()
    {
        return NL_POINTER_TYPE + toString();
    }
}
