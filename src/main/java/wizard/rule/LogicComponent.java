package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.LogicProperty;
import wizard.node.Property;

/**
 * The LogicComponent class defines those components that represent
 * logic operations on a set of RProperties.  All logic operations
 * containpropositional statements and enable a set of operations
 * on values associated with those propositional statements
 */
public class LogicComponent extends ParentPropertyComponent
{
    /**
     * Names of the logic types.
     */
    private static final String NL_AND  = "and";
    private static final String NL_     = "or";
    private static final String NL_NAND = "nand";
    private static final String NL_NOR  = "nor";
    private static final String NL_XOR  = "xor";
    private static final String NL_XNOR = "xnor";

    /**
     * Reading accepts 1..VERSION. Raising it requires a matching case in readLogicComponent's
     * switch.
     */
    private static final int VERSION = 1;
    /**
     * Logic Types.
     */
    static public final String[] types =
        {   
                "and" ,
                "or" ,
                "nand" ,
                "nor" ,
                "xor" ,
                "xnor" , 
        };

    /**
     * List of available logic types
     */
    public static final int AND  = 0;
    public static final int OR   = 1;
    public static final int NAND = 2;
    public static final int NOR  = 3;
    public static final int XOR  = 4;
    public static final int XNOR = 5;

    /**
     * Used to indicate how this component is logically bound to its
     * children.
     */
    protected int type;

    /**
     * List of logically related child components
     */
    protected Vector conditions = null;

    /**
     * Default, but useless, default constructor. For externalization.
     */
    protected LogicComponent()
    {
    }


    /** 
     * Creates a new LogicComponent with the specified parent
     * RuleFragment
     * 
     * @param fragment RuleFragment containing this component
     *
     */  
    public LogicComponent(RuleFragment fragment)
    {
        // With no type given, a component is an AND.
        this(fragment,AND);
    }

    /** 
     * Creates a new LogicComponent with the specified parent
     * RuleFragment and Type.
     * 
     * @param fragment RuleFragment containing this component
     * @param newType Const used to identify the generated logic type
     *
     */  
    public LogicComponent(RuleFragment fragment, int newType)
    {
        super(fragment);
        type = newType;

        // The property mirrors the type; setType keeps both in step.
        property = new LogicProperty(newType);
    }

    public Object accept(RuleVisitor visitor)
    {
        return visitor.visit(this);
    }

    /**
     * With all of these Components, I need to do a whole bunch of copy
     * so easiest to standardize how to copy conditions.
     * 
     * @return Object  A clone of this node
     */
    public Object clone()
    {
        LogicComponent newObject = (LogicComponent)super.clone();

        // Each Query is cloned, and its component is re-pointed at the copy and the copy's
        // fragment. Without this, the copied children would still name this object as parent.
        if (conditions != null)
        {
            newObject.conditions = new Vector();
            for (Enumeration enumr = conditions.elements(); enumr.hasMoreElements();)
            {
                Query q = (Query)enumr.nextElement();
                Query newQ = (Query)q.clone();
                newObject.conditions.addElement(newQ);

                RuleComponent comp = newQ.getComponent();
                comp.setParent(newObject);
                comp.setRuleFragment(newObject.fragment);
            }
        }
        return newObject;
    }

    /** Read this object externally.
     * @param fragment the RuleFragment which I am a part of.
     * @param in I/O stream to read from.
     */
    protected void readExternal(RuleFragment fragment, SerializationInput in)
        throws IOException
    {
        readLogicComponent(fragment, in);
    }

    /** Write this object externally.
     * @param out I/O stream to write to.
     */
    protected void writeExternal(SerializationOutput out) throws IOException
    {
        writeLogicComponent(out);
    }

    /** Loads information from a bytestream in the original
     * optimal specification
     * 
     * @param fragment The RuleFragment to which this RuleComponent
     *                 belongs
     * @param in The stream from which to read 
     * @return void
     * @exception IOException Thrown when read/write errors are
     *            encountered 
     */
    protected final void readLogicComponent(RuleFragment fragment, SerializationInput in)
        throws IOException
    {
        // The version byte comes first, and it is checked before the superclass data is read. An
        // unsupported version therefore fails before any further bytes are consumed.
        int componentVersion = in.readByteVersion();
        if (componentVersion < 1 || componentVersion > VERSION) {
            throw new UnsupportedVersion(componentVersion);
        }
        super.readExternal(fragment, in);
        // When the dictionary hides logic components, a non-deletable component with a parent
        // takes the parent's enabled state. This replaces whatever isEnabled held after the
        // superclass read. Since isDeletable is true only under a LogicComponent parent, this
        // covers logic components sitting directly under some other kind of parent.
        if (!fragment.getDictionary().getShowLogicComponents() && !isDeletable() && (parent != null)) {
            isEnabled = parent.isEnabled();
        }
        switch(componentVersion) {
        case VERSION:
            conditions = RuleUtil.readQueryVector(in, this);
            type = in.readInt("type");
            // The property is rebuilt from the stored type so the two agree after a read.
            property = new LogicProperty(type);
            break;
        default:
            throw new UnsupportedVersion(componentVersion);
        }
    }

    /**
     * Saves information to a bytestream in the current version.
     * 
     * @param out The stream to which this property should be saved
     * @return void
     * @exception IOException Thrown when read/write errors are
     *            encountered 
     *
     */
    protected final void writeLogicComponent(SerializationOutput out) throws IOException
    {
        // This write order (version, superclass data, queries, type) must match readLogicComponent
        // exactly.
        out.writeByteVersion(VERSION);
        super.writeExternal(out);
        RuleUtil.writeQueryVector(out, conditions);
        out.writeInt(type, "type");
    }


    /**
     * Same as RuleComponent, just calling parent.
     * 
     * @param key String used to find the index of a property. Depends
     *            on circumstance.
     * @param node Current RuleComponent 
     * @return Property  Property which has a matching key
     *
     */
    public Property lookupProperty (String key, PropertyComponent node)
    {
        // The parent must be a ParentPropertyComponent. A null parent throws a
        // NullPointerException here.
        return ((ParentPropertyComponent)parent).lookupProperty(key, node);
    }


    /**
     * Same as RuleComponent, just calling parent.
     * 
     * @param childProp A candidate child property
     * @return boolean  <code>true</code> if this child is legal
     */
    public boolean isChildPropertyLegal (Property childProp)
    {
        return ((ParentPropertyComponent)parent).isChildPropertyLegal(childProp);
    }



    /** 
     * Determines if a logic component contains a certain query. Does not
     * depend on the order of the queries. (Useful for logic components
     * which only have one query since they can appear in a different order
     * and still remain logically equivalent.)
     * 
     * @param p  Property to check for
     * 
     * @return boolean 
     *
     */  
    public boolean queryContains(Property p)
    {
        // With no conditions there is nothing to match.
        if (conditions == null){
            return false;
        }

        for (Enumeration e = conditions.elements();e.hasMoreElements();){
            Query query = (Query)e.nextElement();
            if (query.matches(p)){
                return true;
            }
        }

        return false;
    }

    /** 
     * Add a query to this LogicComponent. The addQuery method is used
     * so a corresponding PropertyComponent will exist inside the object
     * 
     * @param q Query Object to be added. Cannot be null
     */  
    public void addQuery(Query q)
    {
        // The query list is created on first use. The query's component is made a child of this
        // component and joins its fragment, so q and its component must not be null.
        if (conditions == null)
        {
            conditions = new Vector();
        }
        conditions.addElement(q);
        q.getComponent().setParent(this);
        q.getComponent().setRuleFragment(fragment);
    }

    /** 
     * Creates a component for the given property, adds it to this
     * logic component's conditions, and returns that component
     * 
     * @param p Property to add.
     * 
     * @return RuleComponent 
     *
     */  
    public RuleComponent addQuery(Property p)
    {
        RuleComponent rc = p.createComponent(fragment);

        addChildComponent(rc);

        return rc;
    }

    /**
     * Inserts a new child component at the specified position.
     * Every PropertyComponent that is not a SetComponent is also
     * added as a Query.
     * 
     * @param newComp RuleComponent to be added
     * @param index int representing where to add the node.
     * @see RuleComponent#addChildComponent(RuleComponent, int)
     */  
    public void addChildComponent(RuleComponent newComp, int index)
    {
        // Only PropertyComponents other than SetComponents get a Query. Every component also goes
        // to the superclass with the same index.
        if ( (newComp instanceof PropertyComponent )
            && !( newComp instanceof SetComponent ) )
        {
            if (conditions == null)
            {
                conditions = new Vector();
            }
            Query q = new Query(((PropertyComponent)newComp).getProperty(),
                    (PropertyComponent)newComp);
            // An index of -1, or one at or past the end, appends. With 3 queries, index 5 lands at
            // position 3.
            if (index == -1 || index >= conditions.size())
            {
                conditions.addElement(q);
            }
            else
            {
                conditions.insertElementAt(q, index);
            }
        }

        super.addChildComponent(newComp, index);
    }


    /** Access method
     * 
     * @return Vector A list of Query objects which are logically
     *         related. Can be null
     */  
    public Vector getQueries()
    {
        return conditions;
    }

    /** 
     * Determine query membership
     * 
     * @param child PropertyComponent child used to search for the query.
     * @return int Index of a query which identifies Query with a
     *             value matching the specified child. Starting at
     *             zero.
     */  
    public int indexOf(RuleComponent child)
    {
        int index = 0;

        if (child != null
                && conditions != null)
        {
            for (Enumeration enumr = conditions.elements(); enumr.hasMoreElements();)
            {
                Query q = (Query)enumr.nextElement();

                // This uses equals, while removeChild and getChildNumber compare by identity. The
                // result is zero-based, and -1 means no match or nothing to search.
                if (child.equals(q.getComponent()))
                {
                    return index;
                }
                ++index;
            }
        }
        return -1;
    }


    /** 
     * Remove a child from the vector list
     * 
     * @param c RuleComponent which needs to be removed.
     * 
     * @return int Index which specifies where the RuleComponent was
     *         found. Zero based. -1 indicate that it was not found or
     *         could not be deleted.
     */  
    public int removeChild(RuleComponent c)
    {
        if (conditions != null){
            Enumeration e = conditions.elements();
            int ct = 0; 
            while (e.hasMoreElements()){
                Query q = (Query)e.nextElement();
                // Matching is by identity. On a match the query is removed, its zero-based index
                // is returned, and the superclass is not consulted. Components not among the
                // queries are handed to super.removeChild.
                if (q.getComponent() == c){
                    setDirty();
                    conditions.removeElementAt(ct);
                    return ct;
                }
                ct++;
            }
        }

        return super.removeChild(c);
    }

    /** 
     * Generate an error message for this node.  The returned message
     * should start with a capital letter and not end in punctuation.
     * Return <code>null</code> if the component is complete.
     * 
     * @return String  The error message.
     */  
    public String getErrorMessage()
    {
        // The first query reporting an error wins. The superclass message is returned only when
        // every query is complete.
        String s = null;
        if (conditions != null)
        {
            for(Enumeration e = conditions.elements(); e.hasMoreElements();)
            {
                Query q = (Query)e.nextElement();
                s = q.getErrorMessage();
                if (s != null)
                {
                    return s;
                }
            }
        }
        return super.getErrorMessage();

    }

    /* Swaps the queries at the 1-based positions first and second.
     * 
     * @param first 1-based position of a query
     * @param second 1-based position of a query
     */
    public void swapChildren(int first, int second)
    {
        // The component is marked dirty even when the positions turn out invalid. Positions are
        // 1-based, so swapChildren(1,3) swaps elements 0 and 2. With no conditions the size is 0,
        // so this returns before touching the vector.
        setDirty();
        // count is 1 based
        int size = getQueryCount();
        // not valid
        if ((first < 1)
                || (second < 1))
        {
            return;
        }

        if ((first > size)
                || (second > size))
        {
            return;
        }

        Object firstElement = conditions.elementAt(first - 1);
        Object secondElement = conditions.elementAt(second - 1);

        conditions.setElementAt(secondElement, first - 1);
        conditions.setElementAt(firstElement, second - 1);
    }            

    /**
     * Zero-based. Moves the query at startIndex down to targetIndex, and the ones in between shift
     * up by one. For example, [A,B,C,D] with moveDown(0,2) saves [B,C], puts A at 2, then writes B
     * at 0 and C at 1, giving [B,C,A,D].
     */
    public void moveDown(int startIndex, int targetIndex)
    {
        setDirty();

        // A start at or below the target is ignored, so this only moves queries toward the end.
        if (startIndex >= targetIndex)
        {
            return;
        }


        // count is 1 based
        int size = getQueryCount();

        if ((startIndex < 0)
                || (targetIndex > (size - 1)))
        {
            return;
        }
        Vector v = new Vector();

        // add everything in between startIndex and the target
        // ( 1 after the startIndex because we want the items
        // after it, not after and including)
        for(int i = startIndex + 1; i <= targetIndex; i++)
        {
            v.add(conditions.elementAt(i));
        }
        // set targetIndex to the start
        conditions.setElementAt(conditions.elementAt(startIndex), targetIndex);


        // set down, everything from the vector, one down so set it pick it up
        // at the startIndex, and continue
        Iterator iter = v.iterator();
        int index = startIndex;
        while (iter.hasNext())
        {
            conditions.setElementAt(iter.next(), index);
            index++;
        }
    }

    /**
     * Zero-based. Moves the query at startIndex up to targetIndex, and the ones in between shift
     * down by one. For example, [A,B,C,D] with moveUp(3,1) saves [B,C], puts D at 1, then writes B
     * at 2 and C at 3, giving [A,D,B,C].
     */
    public void moveUp(int startIndex, int targetIndex)
    {
        setDirty();
        // count is 1 based
        int size = getQueryCount();
        // A start at or above the target is ignored, so this only moves queries toward the front.
        if (startIndex <= targetIndex)
        {
            return;
        }

        if ((startIndex > (size -1))
                || (targetIndex < 0))
        {
            return;
        }

        Vector v = new Vector();

        // add all items from targetIndex to startIndex
        for(int i = targetIndex; i < startIndex; i++)
        {
            v.add(conditions.elementAt(i));
        }

        // set targetIndex to startIndex
        conditions.setElementAt(conditions.elementAt(startIndex), targetIndex);

        // set up everything in the vector, one up

        Iterator iter = v.iterator();
        // start one up from the targetIndex
        int index = targetIndex + 1;
        while (iter.hasNext())
        {
            conditions.setElementAt(iter.next(), index);
            index++;
        }
    }

    public int getQueryCount()
    {
        if (conditions == null)
        {
            return 0;
        }
        else
        {
            return conditions.size();
        }
    }

    /**
     * Returns a 1-based position found by identity. A result of 0 means the component is not among
     * the queries.
     */
    public int getChildNumber(RuleComponent rc)
    {
        int index = 0;

        for (int i = 0; i < conditions.size(); i++){
            Query q = (Query)conditions.elementAt(i);
            if (q.getComponent() == rc){
                index = i+1;
                break;

            }
        }

        return index;
    }

    /**
     * A quick cover to provide the number of types available for this
     * LogicNode 
     * 
     * @return int Number of types available for this LogicNode. Starting
     *             at 0
     */
    public static int getTypeCount()
    {
        return types.length;
    }

    /**
     * Uses the passed manifest constant to return the name of the
     * logical operator it identifies.
     * Throws a firewall if an invalid type encountered.
     *
     * @param type Type of operator to return. Between 0 and *getTypeCount()
     * @return String
     */
    public static String getTypeName(int type)
    {
        // For an out-of-range type the firewall is raised, and an empty name comes back if it
        // returns.
        if (type >= 0 && type < types.length) return types[type];
        AppLogger.firewall(WizardConstants.get("invalid.logic.type"));
        return "";
    }

    /**
     * Uses the passed cannon name to return a manifest constant which
     * identifies which type of logical operator this LogicNode represents.
     * Throws a firewall if an invalid name encountered.
     *
     * @param name Name of operator to return
     * @return int Manifest constant which identifies which operator is used
     */
    public static int getTypeForName(String name)
    {
        if (name == null)
        {
            AppLogger.firewall(WizardConstants.get("invalid.logic.type"));
        }
        // The returned index is the type constant itself. Not finding the name raises the firewall
        // and yields -1.
        for(int i = 0; i < types.length; i++)
        {
            if (name.equals(types[i]))
            {
                return i;
            }
        }
        AppLogger.firewall(WizardConstants.get("invalid.logic.type"));
        return -1;
    }

    public String getRelationship()
    {
        return null;
    }

    public String getName()
    {
        return getTypeName(type);
    }

    /**
     * The property must be a LogicProperty. It is updated together with the field so getName and
     * the property stay aligned.
     */
    public void setType(int newType)
    {
        ((LogicProperty)property).setType(newType);
        type = newType;
    }

    public int getType()
    {
        return type;
    }

    /**
     * This is the inverse of isDeletable: it is false only when nested directly in another
     * LogicComponent.
     */
    public boolean isAttached()
    {
        if (parent instanceof LogicComponent)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Stores the vector as given. Unlike addQuery, the components are not re-parented.
     */
    public void setConditions(Vector newConditions)
    {
        conditions = newConditions;
    }

    public Vector getConditions()
    {
        return conditions;
    }


    public boolean hasSideEffects()
    {
        // go through children
        if (conditions != null)
        {
            // Any child with side effects makes the whole component report side effects. Queries
            // without a component are skipped.
            Iterator iter = conditions.iterator();
            while (iter.hasNext())
            {
                Query next = (Query)iter.next();
                RuleComponent nextComp = next.getComponent();
                if (nextComp != null
                        && nextComp.hasSideEffects())
                {
                    return true;
                }
            }
        }
        return super.hasSideEffects();
    }

    /**
     * Only the query list is emptied. The superclass children stay, and conditions remains a
     * non-null empty vector.
     */
    public void removeChildren()
    {
        if (conditions != null)
        {
            conditions.clear();
        }
    }

    public boolean hasChildren()
    {
        // Only queries count as children here.
        if (getQueryCount() != 0)
        {
            return true;
        }
        return false;
    }

    /** Are there enabled children.
        @return <code>true</code> if there are any children that are enabled, otherwise <code>false</code>.
    */
    public boolean hasEnabledChildren()
    {
        // go through children
        if (conditions != null)
        {
            Iterator iter = conditions.iterator();
            while (iter.hasNext())
            {
                Query next = (Query)iter.next();
                if (next.getComponent().isEnabled())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasDisabledChildren()
    {
        // go through children
        if (conditions != null)
        {
            Iterator iter = conditions.iterator();
            while (iter.hasNext())
            {
                Query next = (Query)iter.next();
                // This recurses, so a disabled grandchild also counts.
                if (!next.getComponent().isEnabled()
                        || next.getComponent().hasDisabledChildren())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void collectChildren(Vector children)
    {
        // go through children
        if (conditions != null)
        {
            // Query components are collected first, then the superclass children.
            Iterator iter = conditions.iterator();
            while (iter.hasNext())
            {
                Query next = (Query)iter.next();
                children.add(next.getComponent());
            }
        }
        super.collectChildren(children);
    }

    public void collectEnabledChildren(Vector children)
    {
        // go through children
        if (conditions != null)
        {
            Iterator iter = conditions.iterator();
            while (iter.hasNext())
            {
                Query next = (Query)iter.next();
                if (next.getComponent().isEnabled())
                {
                    children.add(next.getComponent());
                }
            }
        }
        super.collectEnabledChildren(children);
    }

    /**
     * A logic component can only be deleted when it is nested inside
     * another LogicComponent.
     *
     * @return boolean <code>true</code> if the parent is a LogicComponent.
     */
    public boolean isDeletable()
    {
        return parent instanceof LogicComponent;
    }

	public boolean isEqualTo(RuleComponent component)
	{
        String NL_CLASS_TYPE = "class type";
        String NL_TYPE = "type";
        String NL_QUERY_COUNT = "query count";
        String NL_QUERY = "query"; 

        // The checks run in order: class, type, query count, then queries pairwise by position.
        // The same queries in a different order compare unequal, unlike queryContains.
        RuleDiff.compare(this, component);
        if (component instanceof LogicComponent)
        {
            LogicComponent other = (LogicComponent) component;
            if (type != other.getType())
            {
                RuleDiff.diff(NL_TYPE, type, other.getType());
                return false;
            }
            int myQueryCount = getQueryCount();
            int otherQueryCount = other.getQueryCount();
            if (myQueryCount != otherQueryCount)
            {
                RuleDiff.diff(NL_QUERY_COUNT, myQueryCount, otherQueryCount);
                return false;
            }
            // With zero queries both vectors may be null, so the loop is skipped.
            if (myQueryCount > 0)
            {
                Vector myQueries = getQueries();
                Vector otherQueries = other.getQueries();
                for (int i = 0; i < myQueries.size(); i++)
                {
                    Query myQuery = (Query) myQueries.elementAt(i);
                    Query otherQuery = (Query) otherQueries.elementAt(i);
                    if (!myQuery.getComponent().isEqualTo(otherQuery.getComponent()))
                    {
                        RuleDiff.diff(NL_QUERY, myQuery, otherQuery);
                        return false;
                    }
                }
            }

            return super.isEqualTo(component);
        }
        RuleDiff.diff(NL_CLASS_TYPE, this, component);
        return false;
	}
}
