/*
 * Copies a CppFuncDecl's name token, arguments, return type, const flag and pure-virtual flag into
 * a new declaration. The new declaration also carries a TemplateClassType and an inline flag that
 * starts false.
 */
package wizard.parsers.cpp.parser;

public class TemplateFuncDecl extends CppFuncDecl
{

    private static final String NL_CONST = " const";

    private static final String NL_0 = "=0";
    
    TemplateClassType type;
    
    protected boolean isInline = false;
    
    public TemplateFuncDecl(TemplateClassType type, CppFuncDecl f)
    {
        super(f.getNameToken(), f.getArgs(), f.getReturnType(), f.isConst(), f.isPureVirtual());
        this.type = type;
    }
    
    public void setIsInline(boolean isInline)
    {
        this.isInline = isInline;
    }
    
    public boolean getIsInline()
    {
        return isInline;
    }
    
    /**
     * Prefixes the inherited toString text with a label.
     */
    public String dump()
    {
        String NL_TFD = "TemplateFuncDecl: ";
        return NL_TFD+toString();
    }
}
