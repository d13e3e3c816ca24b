/*
 * Represents a method member of a class and answers whether it is abstract and whether it is a
 * constructor. Both constructor checks find the nearest enclosing class through ParserUtil and
 * compare that class's name with this method's name. They therefore rely on the token links and
 * curly levels already being set.
 */
package wizard.parsers.java.parser;

public class MethodNode extends ClassMemberNode {
    private final static String NL_TRUE  = "true";          //$NON-NLS-1$
    private final static String NL_FALSE = "false";         //$NON-NLS-1$

    private final static String NL_ABSTRACT = "abstract";        //$NON-NLS-1$
    private final static String NL_METHOD   = "Method: ";        //$NON-NLS-1$
    private final static String NL_TYPE     = "Type: ";          //$NON-NLS-1$


    public MethodNode(WordGroup primary, String type) {
        super(primary, type);
    }


    public boolean isAbstract() {
        // A method counts as abstract when the word appears anywhere among the primary group's
        // words.
        if (primaryGroup.hasWord(NL_ABSTRACT)) {
            return true;
        }
        return false;
    }


    public String getSummary() {
        StringBuffer str = new StringBuffer();
        str.append(NL_METHOD).append(getName()).append("\n"); //$NON-NLS-1$
        str.append(NL_TYPE).append(getType()).append("\n"); //$NON-NLS-1$
        return str.toString();
    }


    public String getIsConstructor() {
        // Unlike isConstructor, this returns a string and accepts only an enclosing ClassNode, so
        // any other ClassType gives "false".
        ClassType ct = ParserUtil.getNextContainingClass(this);
        if (ct instanceof ClassNode) {
            ClassNode cl = (ClassNode)ct;
            if (cl != null && cl.getName() != null && cl.getName().equals(getName())) {
                return NL_TRUE;
            }
        }
        return NL_FALSE;
    }


    public boolean isConstructor() {
        ClassType ct = ParserUtil.getNextContainingClass(this);
        if (ct == null)
            return false;

        if (ct != null && ct.getName() != null && ct.getName().equals(getName())) {
            return true;
        }
        return false;
    }

}
