/*
 * Answers modifier questions about a method declaration by searching its word group for keywords:
 * final, static and abstract each yield "true" or "false", and accessibility yields the first of
 * public, private or protected found, or null when none is present.
 */
package wizard.parsers.java.parser;

public
class FunctionDeclNode extends VariableDeclNode implements Declaration
{
    private static final String NL_FINAL = "final";
    private static final String NL_FALSE = "false";
    private static final String NL_TRUE = "true";
    private static final String NL_STATIC = "static";
    private static final String NL_ABSTRACT = "abstract";

    //------------------------------------------------
    //--- CONSTRUCTOR
    //------------------------------------------------

    public
    FunctionDeclNode(WordGroup g)
    {
        super(g);
    }


    //------------------------------------------------
    //--- PUBLIC METHODS
    //------------------------------------------------

    public String getIsFinal() {
        if (primaryGroup.positionOf( NL_FINAL ) == -1) return NL_FALSE ;
        else return NL_TRUE ;
    }


    public String getIsStatic() {
        if (primaryGroup.positionOf( NL_STATIC ) == -1) return NL_FALSE ;
        else return NL_TRUE ;
    }


    public String getIsAbstract() {
        if (primaryGroup.positionOf( NL_ABSTRACT ) == -1) return NL_FALSE;
        else return NL_TRUE ;
    }


    public String getAccessibility()
    {
        String NL_PUBLIC = "public" ;
        String NL_PRIVATE = "private" ;
        String NL_PROTECTED = "protected" ;

        // The checks run in a fixed order, so if several access words were present, public would
        // be reported before private and private before protected.
        if (primaryGroup.positionOf( NL_PUBLIC ) != -1) return NL_PUBLIC ;
        if (primaryGroup.positionOf( NL_PRIVATE ) != -1) return NL_PRIVATE ;
        if (primaryGroup.positionOf( NL_PROTECTED ) != -1) return NL_PROTECTED ;
        return null ;
    }

}
