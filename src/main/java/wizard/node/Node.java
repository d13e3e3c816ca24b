/*
 * A leaf tree node that owns a list of Property objects ordered by getName through propSorter.
 * find relies on that order for its sorted lookup. validate checks the order, reports each
 * adjacent pair that is out of order, and validates every property.
 */
package wizard.node;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SortableVector;
import com.parasoft.util.Sorter;

import java.util.Enumeration;
import java.util.Vector;

import wizard.WizardConstants;

public class Node extends AnyNode {

    protected static final String        NL_OPEN_BRACKET     = " [";
    protected static final String        NL_CLOSE_BRACKET    = "]";
    protected static final String        NL_DASH             = "-";
    /**
     * Orders by getName(), which LogicProperty overrides, while sorter below compares the raw name
     * field, so the two can disagree for such properties.
     */
    protected static final Sorter<Property> propSorter = new Sorter<Property>() {
        @Override
        public int compare(Property propA, Property propB) {
            return propA.getName().compareTo(propB.getName());
        }
    };
    static Sorter<Property>                 sorter = new Sorter<Property>() {
                                                       @Override
                                                       public int compare(Property a, Property b) {
                                                           return a.name.compareTo(b.name);
                                                       }
                                                   };

    protected SortableVector<Property> properties = new SortableVector();

    public Node(GroupNode group, String name, Selection s) {
        this(group, name, s, true);
    }

    public Node(GroupNode group, String name, Selection s,
            boolean allowAsHeadNode) {
        super(group, name, s, allowAsHeadNode );
    }

    public void addProperty(Property prop) {
        properties.insertUnique(propSorter, prop);
    }

    public void removeProperty(Property prop) {
        properties.removeElement(prop);
    }

    public Property find(String s) {
        // Builds a probe CustomProperty with the wanted name and looks it up with propSorter, so a
        // match must be exact and is case-sensitive.
        return (Property) SortableVector.lookup( properties, propSorter,
                                new CustomProperty(s));
    }

    public Property findIgnoreCase(String s) {
        // A linear scan that compares toString, which Property defines as getName, while ignoring
        // case; it returns null when nothing matches.
        Enumeration<Property> enumr = properties.elements();
        for (;;) {
            if (!enumr.hasMoreElements()) {
                return null;
            }
            Property p = enumr.nextElement();
            if (p.toString().equalsIgnoreCase(s)) {
                return p;
            }
        }
    }

    // @return a <em>read-only</em> list of Property objects for this node
    public final Vector<Property> getProperties() {
        return properties;
    }

    public Vector<Property> getProperties(Selection sel) {
        // A selection equal to ALL returns the live internal vector. Any other selection returns a
        // new vector of the properties whose languages overlap it.
        if (sel.isAll()) {
            return properties;
        } else {
            Vector<Property> v = new Vector<Property>();
            Enumeration<Property> e = properties.elements();
            while (e.hasMoreElements()) {
                Property p = e.nextElement();
                if (p.intersects(sel)) {
                    v.addElement(p);
                }
            }
            return v;
        }
    }

    protected boolean validate(NodeDictionary dictionary) {
        boolean success = true;
        Property prev = null; // the previous property

        for (int i = 0; i < properties.size(); i++) {
            Property a = properties.elementAt(i);
            // Compares each property with the one before it. For example, names B then A give
            // compareTo > 0 and a message naming both, but the loop continues so every property is
            // still validated.
            if ((prev != null) && (prev.getName().compareTo(a.getName()) > 0)) {
                // properties array is not sorted
                AppLogger.showMessage(WizardConstants.get("lines.out.sync")
                        + getName() + NL_OPEN_BRACKET + prev.getName()
                        + NL_DASH + a.getName() + NL_CLOSE_BRACKET);
                success = false;
            }
            prev = a;
            if (!a.validate(dictionary)) {
                success = false;
            }
        }
        return success;
    }

}
