/*
 * A property whose value refers to other tree nodes, limited by a list of allowed type names. The
 * names are collected at construction or through addType, and validate resolves them through the
 * NodeDictionary into node objects. allows then uses those objects to accept or reject a candidate
 * node, and until validate has run the resolved list is empty, so any node is accepted.
 * createComponent hands the property to a NodeComponent.
 */
package wizard.node;

import com.parasoft.util.AppLogger;

import java.util.Enumeration;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.rule.NodeComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class NodeProperty extends Property {
    private static final String POUND_P = " (+)";
    private static final String DOTS = " [...]";

    protected Vector matches;
    protected Vector properties = null;
    /**
     * Holds the nodes resolved from typeNames and is rebuilt on each validate. typeNames and
     * defaultNames hold the raw names without duplicates.
     */
    private Vector types;

    protected boolean indirect = false;

    private Vector typeNames;
    private Vector defaultNames;

    public NodeProperty(String name, Selection s) {
        this(name, s, null, null);
    }

    public NodeProperty(String name, Selection s,
            Enumeration enumTypeNames, Enumeration enumDefaults) {
        super(name, s);
        matches = new Vector();
        types = new Vector();
        typeNames = new Vector();
        defaultNames = new Vector();

        // Each name goes through addType or addDefault, which drop nulls and duplicates.
        if (enumTypeNames != null) {
            for (; enumTypeNames.hasMoreElements();){
                addType(enumTypeNames.nextElement().toString());
            }
        }
        if (enumDefaults != null) {
            for (; enumDefaults.hasMoreElements();){
                addDefault(enumDefaults.nextElement().toString());
            }
        }
    }

    public Object clone() {
        // super.clone copies field references, so typeNames and defaultNames stay shared with the
        // original. matches and types become shallow copies, and only properties has its elements
        // cloned one by one.
        NodeProperty newObject = (NodeProperty) super.clone();
        // FIXME: if needed, implement matches clone by cloning elements of the array
        if (matches != null) {
            newObject.matches = (Vector)matches.clone();
        }
        if (properties != null) {
            newObject.properties = new Vector();
            Enumeration enumr = properties.elements();
            while (enumr.hasMoreElements()) {
                Property prop = (Property)enumr.nextElement();
                newObject.properties.addElement((Property)prop.clone());
            }
        }
        if (types != null) {
            // Note we don't clone individual elements,
            //  to keep them identical to dictionary
            newObject.types = (Vector)types.clone();
        }
        return (Object) newObject;
    }

    protected Enumeration getTypeNames(){
        return typeNames.elements();
    }

    private void addType(AnyNode type) {
        if (type != null && !types.contains(type)){
            types.addElement(type);
        }
    }

    public final void addType(String name){
        if (name != null && !typeNames.contains(name)){
            typeNames.addElement(name);
        }
    }

    public final void addDefault(String name){
        if (name != null && !defaultNames.contains(name)){
            defaultNames.addElement(name);
        }
    }

    public final Enumeration getDefaultNames(){
        return defaultNames.elements();
    }

    public final boolean isIndirect() {
        return indirect;
    }

    public final void setIndirect(boolean b) {
        indirect = b;
    }

    public String getMenuName() {
        if (indirect)
            return name + DOTS;
        return name + POUND_P;
    }
    public boolean validate( NodeDictionary dictionary) {
        boolean success = true;
        if (!typeNames.isEmpty()) {
            // Clearing first stops repeated validation from piling up old entries. Each unknown
            // name is reported and makes the result false, but the remaining names are still
            // resolved.
            types.removeAllElements();
            Enumeration names = typeNames.elements();
            while (names.hasMoreElements()) {
                String s = names.nextElement().toString();
                AnyNode node = dictionary.lookup(s);
                if (node != null) {
                    addType(node);
                }
                else {
                    AppLogger.showMessage(WizardConstants
                            .get("dictionary.couldnt.find") + s);
                    success = false;
                }
            }
        }
        return success;
    }

    public boolean allows(AnyNode o) {
        if (types.isEmpty())
            return true;
        Enumeration enumr = types.elements();
        for (; enumr.hasMoreElements();) {
            Object o2 = enumr.nextElement();
            // Accepts o when it is one of the types itself, when o is a group containing a type,
            // or when a type is a group containing o. For example, if one type is group G, any
            // node under G is allowed.
            if ((o == o2) || ( ( o instanceof GroupNode) &&
                               ( (GroupNode)o).isParent((AnyNode)o2))) {
                return true;
            }
            else if (o2 instanceof GroupNode &&
                     ((GroupNode)o2).isParent(o)){
                return true;
            }
        }
        return false;
    }

    public RuleComponent createComponent(RuleFragment fragment) {
        NodeComponent component = new NodeComponent(fragment);
        component.initProperty(this);
        return (RuleComponent)component;
    }
}
