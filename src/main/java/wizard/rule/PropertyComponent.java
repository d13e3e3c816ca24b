package wizard.rule;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;
import com.parasoft.util.Util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import wizard.node.Property;

/**
 * Rule component wrapping one Property plus an optional SetComponent child.
 */
public abstract class PropertyComponent extends RuleComponent
{
    protected SetComponent setComponent = null;

    /**
     * Current stream version. Version 2 adds the set component ahead of the property, and
     * readPropertyComponent still accepts version 1.
     */
    private final static int VERSION = 2;

    protected Property property;

    /**
     * Constructor for de-serialization.
     * Readers of previous released saved rules must accept version 1 format
     */
    protected PropertyComponent()
    {
        property = null;
    }

    /**
     * Default Constructor.
     */
    protected PropertyComponent(RuleFragment fragment)
    {
        super(fragment);
        property = null;
    }

    /**
     * Constructor with Property.
     *
     * @param property The property.
     */

    public PropertyComponent(RuleFragment fragment, Property property)
    {
        super(fragment);
        this.property = property;
    }

    /**
     * Clone
     */
    public Object clone()
    {
        PropertyComponent newObject = (PropertyComponent)super.clone();

        if (property != null)
        {
            // The property and set component are deep-copied, and the copied set component is
            // re-parented to the clone.
            newObject.property = (Property)property.clone();
        }

        if (setComponent != null)
        {
            newObject.setComponent = (SetComponent)setComponent.clone();
            newObject.setComponent.setParent(newObject);
        }

        return newObject;
    }

    public String getName()
    {
        // Returns null without a property, whereas toString returns an empty string.
        if (property == null)
        {
            return null;
        }
        return property.getName();
    }

    public String toString()
    {
        if (property != null)
        {
            return property.getName();
        }
        return "";
    }

    public Property getProperty()
    {
        return property;
    }

    public void setProperty(Property p)
    {
        property = p;
    }

    /**
     * Returns the relationship label. Uses the Property name by default. Subclasses should override
     * this method to show more information.
     *
     * @return the relationship as a human-readable string.
     */
    public String getRelationship()
    {
        if (getProperty() != null)
        {
            return getProperty().getName();
        }
        return null;
    }

    /**
     * Returns the set component of this property component.
     *
     * @return the set component of this property component.
     */
    public final SetComponent getSetComponent()
    {
        return setComponent;
    }

    /**
     * Sets the set component of this property component and marks this component dirty.
     *
     * @param sc the set component of this property component.
     */
    public final void setSetComponent(SetComponent sc)
    {
        setComponent = sc;
        setDirty();
    }

    /**
     * Remove the indicated child.
     *
     * @param c The child component.
     * @return The child index.
     */
    public int removeChild(RuleComponent c)
    {
        // The set component is reported at index 0.
        if (c == setComponent)
        {
            setDirty();
            setComponent = null;
            return 0;
        }
        else
        {
            return super.removeChild(c);
        }
    }

    /**
     * @return The Configuration Error Message
     */
    public String getErrorMessage()
    {
        // Null when there is no set component or when it reports no problem.
        String s = null;
        if (setComponent != null)
        {
            s = setComponent.getErrorMessage();
        }
        return s;
    }

    /**
     * Add a child, overriding to check for special type
     *
     * @param child The child component.
     */
    public void addChildComponent(RuleComponent child)
    {
        addChildComponent(child, -1);
    }

    /**
     * Override addChildComponent to add specially recognized children to fields.
     *
     * @param child The new child component.
     * @param index The child index for the add
     */
    public void addChildComponent(RuleComponent child, int index)
    {
        // Only the first SetComponent is kept in the field; later ones do not replace it. The
        // index is not used at this level.
        if (child instanceof SetComponent && setComponent == null)
        {
            setComponent = (SetComponent)child;
        }

        // A child added under a disabled component is disabled together with all its descendants.
        if (!isEnabled() && child != null)
        {
            child.setEnabled(false);
            child.disableChildren();
        }

        // Null children are accepted and ignored.
        if (child != null)
        {
            child.setHasBeenAdded(true);
            child.setParent(this);
            child.setRuleFragment(fragment);
        }
    }

    /**
     * Helper method to read in object contents from a SerializationInput.
     *
     * @param fragment The rule fragment.
     * @param in       the serialization stream to read from.
     * @throws IOException if there is a problem reading from the stream.
     */
    final protected void readPropertyComponent(RuleFragment fragment, SerializationInput in)
            throws IOException
    {
        // Read order must mirror writePropertyComponent: version byte, base fields, the set
        // component (version 2 only), then the property.
        int componentVersion = in.readByteVersion();

        if (componentVersion < 1 || componentVersion > VERSION)
        {
            throw new UnsupportedVersion(componentVersion);
        }

        super.readExternal(fragment, in);

        // switch on purpose
        switch (componentVersion)
        {
            default:
                throw new UnsupportedVersion(componentVersion);

            case 2:
                // Version 2 streams carry a set component entry. Version 1 streams go straight to
                // the property.
                addChildComponent(RuleUtil.readRuleComponent(in, fragment, this));
                // fall through

            case 1:
                // do nothing
        }

        // Read last in every version, so the property's place in the stream never moves.
        this.property = RuleUtil.readProperty(in, this);
    }

    /**
     * Helper method to write object contents to a SerializationOutput.
     *
     * @param out the serialization stream to write to.
     * @throws IOException if there is a problem writing to the stream.
     */
    final protected void writePropertyComponent(SerializationOutput out) throws IOException
    {
        // Always writes the version 2 layout, in the order readPropertyComponent expects.
        out.writeByteVersion(VERSION);
        super.writeExternal(out);

        RuleUtil.writeRuleComponent(out, setComponent);
        RuleUtil.writeProperty(out, property);
    }

    /**
     * Reads in the object contents from a SerializationInput.
     *
     * @param in the serialization stream to read from.
     * @throws IOException if there is a problem reading from the stream.
     */
    protected void readExternal(RuleFragment fragment, SerializationInput in) throws IOException
    {
        readPropertyComponent(fragment, in);
    }

    /**
     * Writes the object contents to a SerializationOutput.
     *
     * @param out the serialization stream to write to.
     * @throws IOException if there is a problem writing to the stream.
     */
    protected void writeExternal(SerializationOutput out) throws IOException
    {
        writePropertyComponent(out);
    }

    /**
     * Is the property legal?
     *
     * @param childProperty The child property.
     * @return true if legal
     */
    public boolean isChildPropertyLegal(Property childProperty)
    {
        if (childProperty == null)
        {
            return false;
        }

        String name = childProperty.getName();

        // try custom types
        Vector types = CustomComponentManager.getApplicableComponents(this);

        // A child property is legal only if its name equals one of the custom component types
        // applicable to this component.
        Iterator iter = types.iterator();

        while (iter.hasNext())
        {
            Object type = iter.next();

            if (Util.equals(type, name))
            {
                return true;
            }
        }

        // Also false when no custom types apply.
        return false;
    }

    /**
     * Is this child component legal here?
     *
     * @param comp The potential child component.
     * @return true if so
     */
    public boolean isChildLegal(RuleComponent comp)
    {
        if (comp instanceof SetComponent)
        {
            return true;
        }
        else
        {
            return super.isChildLegal(comp);
        }
    }

    /**
     * @return true if this PropertyComponent has side effects.
     */
    public boolean hasSideEffects()
    {
        if (setComponent != null)
        {
            return true;
        }
        return super.hasSideEffects();
    }

    /**
     * Removes the children of this component.
     */
    public void removeChildren()
    {
        // Only clears the set component; the component is not marked dirty here.
        setComponent = null;
    }

    /**
     * @return true if this component has children
     */
    public boolean hasChildren()
    {
        if (setComponent != null)
        {
            return true;
        }
        return false;
    }

    /**
     * @return true if this component has enabled children
     */
    public boolean hasEnabledChildren()
    {
        if (setComponent != null && setComponent.isEnabled())
        {
            return true;
        }
        return false;
    }

    /**
     * @return true if any of this component's descendants are disabled
     */
    public boolean hasDisabledChildren()
    {
        // Looks only one level down; the set component answers for its own descendants.
        if (setComponent != null)
        {
            if (!setComponent.isEnabled())
            {
                return true;
            }
            else if (setComponent.hasDisabledChildren())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Put all children into a vector.
     *
     * @param children The children vector to fill from this ruleComponent tree.
     */
    public void collectChildren(Vector<RuleComponent> children)
    {
        if (setComponent != null)
        {
            children.add(setComponent);
        }
    }

    /**
     * Put all enabled children into a vector.
     *
     * @param children The vector to fill with enabled children.
     */
    public void collectEnabledChildren(Vector<RuleComponent> children)
    {
        if (setComponent != null && setComponent.isEnabled())
        {
            children.add(setComponent);
        }
    }

    // ===== Compare implementation =====

    /**
     * Special isEqualTo() for PropertyComponent.
     */
    public boolean isEqualTo(RuleComponent c)
    {
        final String NL_CLASS_TYPE = "class type";
        final String NL_PROPERTY = "property";

        RuleDiff.compare(this, c);

        if (c instanceof PropertyComponent)
        {
            PropertyComponent other = (PropertyComponent)c;

            // check other properties
            Property otherProp = other.getProperty();

            // null is ok for empty QueryComponents
            if (property == null && otherProp != null)
            {
                // Two null properties fall through as equal.
                RuleDiff.diff(NL_PROPERTY, property, otherProp);
                return false;
            }
            else if (property != null && otherProp == null)
            {
                RuleDiff.diff(NL_PROPERTY, property, otherProp);
                return false;
            }
            else if (property != null
                    && !property.toString().equalsIgnoreCase(otherProp.toString()))
            {
                // Properties are compared by their toString text, ignoring case.
                RuleDiff.diff(NL_PROPERTY, property, otherProp);
                return false;
            }

            // The base comparison runs only once the properties match.
            return super.isEqualTo(c);
        }
        else
        {
            RuleDiff.diff(NL_CLASS_TYPE, this, c);
            return false;
        }
    }

}
