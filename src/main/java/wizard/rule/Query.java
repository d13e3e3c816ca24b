package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

import wizard.node.Property;

/**
 * Class to encapsulate a query property. A query is managed by a component. Upon serialization, a
 * query will write the component and a query-specific property. If a query is associated with a
 * property component which already contains a property, then the query's serialized property will
 * be ignored on reading and the property component's property will be used.
 */
public final class Query implements Cloneable
{
    /**
     * After reading, this is the component's own property when it has one. Otherwise it is the
     * property read from the stream.
     */
    protected Property property;
    protected PropertyComponent value;

    /**
     * Constructor for deserialization.
     */
    protected Query()
    {
    }

    /**
     * Constructor with known Query property and associated PropertyComponent.
     *
     * @param p the property.
     * @param c the PropertyComponent.
     */
    public Query(Property p, PropertyComponent c)
    {
        property = p;
        value = c;
    }

    /**
     * Clone
     *
     * @return object An Object.
     */
    public Object clone()
    {
        Query newObject = null;
        try
        {
            // Cannot fail, since this class implements Cloneable.
            newObject = (Query)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            AppLogger.logException(e);
        }

        if (property != null)
        {
            newObject.property = (Property)property.clone();
        }
        if (value != null)
        {
            // The property and component are deep-copied, so the clone shares neither with this
            // query.
            newObject.value = (PropertyComponent)value.clone();
        }

        return newObject;
    }

    /**
     * Get the property.
     *
     * @return The property.
     */
    public Property getProperty()
    {
        return property;
    }

    /**
     * Get the component.
     *
     * @return The PropertyComponent.
     */
    public PropertyComponent getComponent()
    {
        return value;
    }

    /**
     * Reads in the object contents from a SerializationInput.
     *
     * @param in the serialization stream to read from.
     * @throws IOException if there is a problem reading from the stream.
     */
    protected void readExternal(RuleFragment fragment, ParentPropertyComponent parent,
                                SerializationInput in) throws IOException
    {
        value = (PropertyComponent)RuleComponent.readFrom(fragment, parent, in);
        // The serialized property is always read, even when it is discarded, so the stream stays
        // aligned.
        Property serializedProperty = RuleUtil.readProperty(in, value);

        // The component's property wins. The stream copy is used only when the component has none.
        Property currentProperty = value.getProperty();

        // only used serialized property if component cannot provide one
        if (currentProperty == null)
        {
            value.setProperty(serializedProperty);
            property = serializedProperty;
        }
        else
        {
            property = currentProperty;
        }

        // Note: it is very important that the corresponding writeExternal method
        // writes the exact same number of objects to the stream which are read
        // in the above code. Otherwise the serialization input will get out
        // out sync on reads.
    }

    /**
     * Writes the object contents to a SerializationOutput.
     *
     * @param out the serialization stream to write to.
     * @throws IOException if there is a problem writing to the stream.
     */
    protected void writeExternal(SerializationOutput out) throws IOException
    {
        // Component first, then the property; readExternal reads them in this order.
        value.writeOn(out);
        // Writes the property in use, which may be the component's rather than the one read from
        // the stream.
        RuleUtil.writeProperty(out, property);
    }

    /**
     * Writes the object to the stream.
     *
     * @param out a SerializationOutput.
     * @throws IOException if an error occurs while writing to the stream.
     */
    public void writeOn(SerializationOutput out) throws IOException
    {
        // startClass and endClass must pair with the calls in readFrom.
        out.startClass(this);
        writeExternal(out);
        out.endClass();
    }

    /**
     * Static method to create a Query object and read its contents from a SerializationInput.
     *
     * @param in the serialization input stream to read from.
     * @return A Query.
     * @throws IOException if an error occurs while reading from the stream.
     */
    public static Query readFrom(RuleFragment fragment, ParentPropertyComponent parent,
                                 SerializationInput in) throws IOException
    {
        Query query = new Query();
        in.startClass();
        query.readExternal(fragment, parent, in);
        in.endClass();
        return query;
    }

    /**
     * Does this query match the specified property? A query matches a property if property type and
     * name match.
     *
     * @param p the property to compare to.
     * @return <CODE>true</CODE> if this query matches the specified property.
     */
    public boolean matches(Property p)
    {
        // Class and name must both match exactly, with case significant. Both p and this query's
        // property must be non-null.
        boolean matched = (p.getClass() == property.getClass())
                && (p.getName().equals(property.getName()));

        return matched;
    }

    /**
     * Return the name of this Query, which will be the property name.
     *
     * @return the name of this query (the property name).
     */
    public String toString()
    {
        // Requires a property to be set.
        return property.getName();
    }

    public String getErrorMessage()
    {
        return value.getErrorMessage();
    }

    public PropertyComponent getValue()
    {
        return value;
    }
}
