package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.WizardConstants;
import wizard.node.CodeProperty;
import wizard.node.LogicProperty;
import wizard.node.NumberAssertProperty;
import wizard.node.Property;
import wizard.rule.dataflow.DataFlowComponent;
import wizard.rule.dataflow.DataFlowProperty;

/**
 * Represents a property node.
 *
 * @see PropertyComponent
 */
public abstract class ParentPropertyComponent extends PropertyComponent
{
    /**
     * Stream format version written before this class's fields. Readers accept only 1 up to this
     * value.
     */
    private static final int VERSION = 1;

    static final String NL_ASSERTION = "Assertion";
    static final String NL_CODE_COMPONENT = "Boolean Method";

    /**
     * Prefix of names that lookupProperty turns into a LogicProperty. The text after the prefix
     * selects the logic type.
     */
    static final String NL_LOGIC_PROPERTY = "LogicProperty:";

    static final String NL_DATAFLOW_PROPERTY = "DataFlowProperty:";

    /**
     * The single output child, held apart from the generic child list. Null when there is none.
     */
    protected OutputComponent output = null;

    /**
     * Constructor for deserialization.
     */
    protected ParentPropertyComponent()
    {
    }

    /**
     * Default constructor.
     *
     * @param fragment The rule fragment.
     */
    public ParentPropertyComponent(RuleFragment fragment)
    {
        super(fragment);
    }

    /**
     * Constructor with Property.
     *
     * @param fragment The rule fragment.
     * @param p        The property.
     */
    public ParentPropertyComponent(RuleFragment fragment, Property p)
    {
        super(fragment, p);
    }

    /**
     * Clone.
     *
     * @return A cloned ParentPropertyComponent
     */
    public Object clone()
    {
        ParentPropertyComponent newObject = (ParentPropertyComponent)super.clone();
        if (output != null)
        {
            // Deep-copy the output and attach the copy to the clone, so the copy does not refer
            // back to this component or its fragment.
            newObject.output = (OutputComponent)output.clone();
            newObject.output.setParent(newObject);
            newObject.output.setRuleFragment(newObject.fragment);
        }
        return newObject;
    }

    /**
     * Look up a property by name, including the Assertion property.
     *
     * @param name The property name.
     * @param pc   The Property Component.
     * @return The property.
     */
    public Property lookupProperty(String name, PropertyComponent pc)
    {
        // Recognised special names win. The component's own property is used only when the name is
        // not one of them.
        Property prop = lookupProperty(name);
        if (prop == null)
        {
            // Fall back to the component's own property.
            if (pc != null)
                prop = pc.getProperty();
        }

        return prop;
    }

    /**
     * Look up a property by name, including the Assertion property.
     *
     * @param name The property name.
     * @return The property.
     */
    public Property lookupProperty(String name)
    {
        Property prop = null;
        if (NL_ASSERTION.equals(name))
        {
            // Each call builds a new property instance, so nothing is shared between calls.
            prop = new NumberAssertProperty();
        }
        else if (name != null && name.startsWith(NL_LOGIC_PROPERTY))
        {
            // For example, "LogicProperty:" followed by a type name passes only that type name to
            // getTypeForName.
            prop = new LogicProperty(LogicComponent.getTypeForName(name.substring(
                    NL_LOGIC_PROPERTY.length())));
        }
        else if (NL_CODE_COMPONENT.equals(name))
        {
            prop = new CodeProperty();
        }
        else if (DataFlowComponent.isLegalType(name) && fragment.getRule() instanceof ChoiceProvider)
        {
            // Data flow names are accepted only when the fragment's rule is a ChoiceProvider.
            prop = new DataFlowProperty(name, new String(""));
        }

        // Null when the name matches none of the special names.
        return prop;
    }

    /**
     * Lookup a common property.
     *
     * @param name The property name.
     * @return The property.
     */
    public Property lookupCommonProperty(String name)
    {
        return lookupProperty(name);
    }

    public boolean isChildPropertyLegal(Property childProp)
    {
        if (childProp == null)
        {
            return false;
        }
        String name = childProp.getName();
        // Assertion and Boolean Method are always allowed here, in addition to the custom types
        // the base class accepts.
        if (NL_ASSERTION.equals(name) || NL_CODE_COMPONENT.equals(name))
        {
            return true;
        }

        // ok to pass in rule scope data flow property
        if (childProp instanceof DataFlowProperty)
        {
            // Any DataFlowProperty is accepted, whatever its name.
            return true;
        }

        return super.isChildPropertyLegal(childProp);
    }

    /**
     * Reads in the object contents from a SerializationInput.
     *
     * @param fragment rule fragment
     * @param in       the serialization stream to read from.
     * @throws IOException if there is a problem reading from the stream.
     */
    protected void readExternal(RuleFragment fragment, SerializationInput in) throws IOException
    {
        readParentPropertyComponent(fragment, in);
    }

    /**
     * Writes the object contents to a SerializationOutput.
     *
     * @param out the serialization stream to write to.
     * @throws IOException if there is a problem writing to the stream.
     */
    protected void writeExternal(SerializationOutput out) throws IOException
    {
        writeParentPropertyComponent(out);
    }

    /**
     * Helper method to read in object contents from a SerializationInput.
     *
     * @param fragment rule fragment
     * @param in       the serialization stream to read from.
     * @throws IOException if there is a problem reading from the stream.
     */
    final protected void readParentPropertyComponent(RuleFragment fragment, SerializationInput in) throws IOException
    {
        // Read order must mirror writeParentPropertyComponent: version byte, then base fields,
        // then the output.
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

            case 1:
                // Goes through addChildComponent, so a non-null OutputComponent becomes the output
                // with type HITS. A null entry leaves output untouched.
                addChildComponent(RuleUtil.readRuleComponent(in, fragment, this));
                break;
        }
    }

    /**
     * Helper method to write object contents to a SerializationOutput.
     *
     * @param out the serialization stream to write to.
     * @throws IOException if there is a problem writing to the stream.
     */
    final protected void writeParentPropertyComponent(SerializationOutput out) throws IOException
    {
        out.writeByteVersion(VERSION);
        super.writeExternal(out);

        // The output slot is written unconditionally, because the reader always reads one
        // component here.
        RuleUtil.writeRuleComponent(out, output);
    }

    /**
     * Override addChildComponent to add specially recognized children to fields
     * (OutputComponent).
     *
     * @param newComp The new child component.
     * @param index   The child index for the add
     */
    public void addChildComponent(RuleComponent newComp, int index)
    {
        if (newComp instanceof OutputComponent)
        {
            // An OutputComponent added at index 2 is passed on without becoming the output. Any
            // other index, including -1 from the one-argument overload, replaces the output and
            // forces type HITS.
            if (index != 2)
            {
                output = (OutputComponent)newComp;
                output.setType(OutputComponent.HITS);
            }
        }
        super.addChildComponent(newComp, index);
    }

    /**
     * Remove the indicated child.
     *
     * @param c The child component.
     * @return The child index.
     */
    public int removeChild(RuleComponent c)
    {
        if (c == output)
        {
            // The output is reported at index 1, while the base class reports the set component at
            // 0.
            setDirty();
            output = null;
            return 1;
        }
        else
        {
            return super.removeChild(c);
        }
    }

    /**
     * Get the output.
     *
     * @return The output.
     */
    public final OutputComponent getOutput()
    {
        return output;
    }

    /**
     * Set the output
     *
     * @param output the output.
     */
    public void setOutput(OutputComponent output)
    {
        setOutput(output, OutputComponent.HITS);
    }

    /**
     * Set the output and type
     *
     * @param output the output.
     * @param type the output type.
     */
    public void setOutput(OutputComponent output, int type)
    {
        // Only HITS is accepted. Any other type is logged and leaves both the output and the dirty
        // state unchanged.
        if (type == OutputComponent.HITS)
        {
            setDirty();
            this.output = output;
        }
        else
        {
            AppLogger.firewall(WizardConstants.get("illegal.output.type"));
        }
    }

    /**
     * @return The Configuration Error Message
     */
    public String getErrorMessage()
    {
        if (output != null)
        {
            // The output's message takes precedence over the set component's message from the base
            // class.
            String message = output.getErrorMessage();
            if (message != null)
                return message;
        }
        return super.getErrorMessage();
    }

    /**
     * Override to account for the output.
     *
     * @return True if has side effects.
     */
    public boolean hasSideEffects()
    {
        // An output counts as a side effect only if it actually produces output.
        if (output != null && output.hasOutput())
        {
            return true;
        }
        return super.hasSideEffects();
    }

    /**
     * Override to account for the output.
     *
     * @return True if has enabled children.
     */
    public boolean hasEnabledChildren()
    {
        if (output != null && output.isEnabled())
        {
            return true;
        }
        return super.hasEnabledChildren();
    }

    /**
     * Override to account for the output.
     *
     * @return True if has disabled children.
     */
    public boolean hasDisabledChildren()
    {
        if (output != null && !output.isEnabled())
        {
            return true;
        }
        return super.hasDisabledChildren();
    }

    /**
     * Override to account for the output.
     */
    protected void disableChildren()
    {
        if (output != null)
        {
            // Disable the output first, then let the base class disable the remaining children.
            output.setEnabled(false);
        }
        super.disableChildren();
    }

    /**
     * Special isEqualTo() for ParentPropertyComponents - checks for output.
     */
    public boolean isEqualTo(RuleComponent c)
    {
        final String NL_CLASS_TYPE = "class type";
        final String NL_OUTPUT = "output";

        // Record the pair being compared before any diff is reported.
        RuleDiff.compare(this, c);

        if (c instanceof ParentPropertyComponent)
        {
            ParentPropertyComponent other = (ParentPropertyComponent)c;

            // check other properties
            OutputComponent otherOutput = other.getOutput();

            // Two null outputs count as equal and fall through to the base comparison.
            if (output == null && otherOutput != null)
            {
                RuleDiff.diff(NL_OUTPUT, output, otherOutput);
                return false;
            }
            if (output != null && !output.isEqualTo(otherOutput))
            {
                RuleDiff.diff(NL_OUTPUT, output, otherOutput);
                return false;
            }

            // The base comparison runs only after the outputs match, so an output difference is
            // the one reported.
            return super.isEqualTo(c);
        }
        else
        {
            RuleDiff.diff(NL_CLASS_TYPE, this, c);
            return false;
        }
    }
}
