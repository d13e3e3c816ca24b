/*
 * Base for all rule properties: a name, a complexity level and a language Selection, plus a
 * factory that maps a type string to the matching subclass. Subclasses supply the menu label and
 * the RuleComponent they create for a fragment.
 */
package wizard.node;

import java.util.Vector;

import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public abstract class Property implements Cloneable{
    private static final String NL_UNKNOWN_TYPE = "Unknown type: ";

    private static final String NL_CHOICE = "Choice";
    private static final String NL_NODE = "Node";
    private static final String NL_STRING = "String";
    private static final String NL_NUMBER = "Number";
    private static final String NL_BOOLEAN = "Boolean";

    protected int complexity;
    protected Selection languages;
    protected String name;

    public Property(String name, Selection lang) {
        this.name = name;
        languages = lang;
        complexity = 0;
    }

    public Object clone() {
        Property newObject = null;
        try{
            newObject = (Property) super.clone();
        }
        catch (CloneNotSupportedException e){
            // super.clone cannot fail here because the class implements Cloneable. The Selection
            // is then copied so that the clone's languages can change without touching the
            // original.
            throw new IllegalArgumentException();
        }
        if (languages != null){
            newObject.languages = (Selection)languages.clone();
        }
        return newObject;
    }

    public final void setLanguages(Selection s) {
        this.languages = s;
    }

    /**
     * Performs the same bitwise AND overlap test as matches, evaluated from the argument's side.
     */
    public boolean intersects(Selection s) {
        return s.intersects(languages);
    }

    public abstract String getMenuName();

    public boolean matches(Selection s) {
        return languages.intersects(s);
    }

    public final int getComplexity() {
        return complexity;
    }

    public final void setComplexity(int c) {
        this.complexity = c;
    }

    public static Property createProperty(NodeDictionary dic, String name,
            String s) {
        String NL_LOGIC = "Logic";
        Selection selection = dic.getAllSelection();
        // Exact names are checked first, then prefixes, then the dictionary's builtins, so a
        // builtin whose name starts with Node or Logic gets the plain property instead. For
        // example, ChoiceXYZ drops the six characters of Choice and passes XYZ on.
        if (s.equals(NL_BOOLEAN)) {
            return new BooleanProperty(name, selection);
        } else if (s.equals(NL_NUMBER)) {
            return new NumberProperty(name, selection);
        } else if (s.equals(NL_STRING)) {
            return new StringProperty(name, selection);
        } else if (s.startsWith(NL_CHOICE)) {
            String sub = s.substring(6);
            return new ChoiceProperty(name, selection, sub);
        } else if (s.startsWith(NL_NODE)) {
            return new NodeProperty(name, selection);
        } else if (s.startsWith(NL_LOGIC)) {
            return new LogicProperty();
        } else if (dic.isBuiltin(s)) {
            Vector typeNames = new Vector();
            typeNames.addElement(s);
            // A builtin type name becomes a NodeProperty whose single allowed type and single
            // default are that name.
            return new NodeProperty(name, selection,
                                    typeNames.elements(), typeNames.elements());
        } else {
            // An unknown type string is printed and gives null, so callers must check the result.
            System.out.println(NL_UNKNOWN_TYPE + s);
            return null;
        }
    }

    public void setName(String theName){
        name = theName;
    }

    public String getName(){
        return name;
    }

    public String toString(){
        return getName();
    }

    public boolean validate(NodeDictionary dictionary)  {
        return true;
    }

    abstract public RuleComponent createComponent(RuleFragment fragment);

    public boolean isCompatible(Property p){
        // The current rule is that properties are compatible
        //  if they are 'of the same type' (they have the same class,
        //  e.g. StringProperty
        if (p != null && getClass().equals(p.getClass()))
            return true;
        else
            return false;
    }

}
