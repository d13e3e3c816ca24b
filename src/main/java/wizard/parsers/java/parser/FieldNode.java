/*
 * Reports whether a field's declaration words contain the transient or native modifier, as the
 * strings "true" or "false". Both answers are null when isInterfaceMember reports the member as
 * belonging to an interface.
 */
package wizard.parsers.java.parser;

public
class FieldNode extends ClassMemberNode
{
    private static final String NL_TRANSIENT = "transient" ;
    private static final String NL_FALSE = "false";
    private static final String NL_TRUE = "true";
    private static final String NL_NATIVE = "native";

    //------------------------------------------------
    //--- CONSTRUCTOR
    //------------------------------------------------

    public
    FieldNode(WordGroup g, String className)
    {
        super(g, className);
    }


    public String getIsTransient() {
    	if(isInterfaceMember(this)) {
    	    return null;
    	}
        // positionOf gives -1 when the word is absent, which maps to "false"; any other position
        // maps to "true".
        int tranIndex = primaryGroup.positionOf( NL_TRANSIENT );
        if( tranIndex == -1 ) return NL_FALSE;
        return NL_TRUE ;
    }

    public String getIsNative() {
    	if(isInterfaceMember(this)) {
    	    return null;
    	}
        int nativeIndex = primaryGroup.positionOf( NL_NATIVE );
        if( nativeIndex == -1 ) return NL_FALSE;
        return NL_TRUE ;
    }

}
