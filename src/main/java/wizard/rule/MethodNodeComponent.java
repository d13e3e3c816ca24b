package wizard.rule;

import com.parasoft.scripting.UserMethod;
import com.parasoft.util.AppLogger;
import com.parasoft.util.CopyFailedException;
import com.parasoft.util.CopyUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import javax.swing.JDialog;

import wizard.WizardConstants;
import wizard.node.NodeProperty;
import wizard.node.Selection;
import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

/**
 * MethodNodeComponent is a PropertyComponent which is pointing at user
 * defined methods.
 *
 */
public final class MethodNodeComponent extends NodeComponent
{
    /**
     * Writing always uses the version 3 layout, while reading still accepts 1 and 2.
     */
    private static final int version = 3;

    /** Display string for method name node. */
    private static final String strMethodNotDefined = WizardConstants.get("method.not.defined");

    /** Method used to represent a UserMethod */
    protected UserMethod method;

    /**
     * Default, but useless, constructor for externalization.
     */
    protected MethodNodeComponent()
    {
    }

    /**
     *  Create a new MethodNodeComponent
     *
     * @param fragment RuleFragment which uses this component
     *                 NOTE: This only attaches this compoent to the
     *                       Rule. It does not place it in the tree
     */
    public MethodNodeComponent(RuleFragment fragment)
    {
        super(fragment);
        method = new UserMethod();
        method.setParentBranch(fragment.getRule());

        initProperty(createMethodProperty());
    }


    protected NodeProperty createMethodProperty()
    {
        // The placeholder property selects all and is marked indirect.
        NodeProperty result = new NodeProperty(strMethodNotDefined, new Selection(Selection.ALL));
        result.setIndirect(true);
        return result;
    }

    public Object clone()
    {
        MethodNodeComponent newObject = (MethodNodeComponent)super.clone();

        if (method != null)
        {
            try
            {
                // The UserMethod is copied rather than shared with the clone. If copying fails,
                // the exception is only logged and the clone is still returned.
                newObject.method = (UserMethod) CopyUtil.copy(method);
            }
            catch (CopyFailedException e)
            {
                AppLogger.logException(e);
            }
        }
        return newObject;
    }

    /**
     * Update the component name.
     */
    public void updateName()
    {
        // With no method or no method name, the not-defined text is shown.
        String methodName = (method != null) ? method.getName() : null;
        if (methodName == null)
        {
            methodName = strMethodNotDefined;
        }
        
        if (property != null)
        {
            property.setName(methodName);
        }
    }

    /** Read this object externally.
     * @param fragment the RuleFragment which I am a part of.
     * @param in the input stream to read from.
     */
    protected void readExternal(RuleFragment fragment, SerializationInput in)
        throws IOException
    {
        readMethodNodeComponent(fragment, in);
        // Special exception for methods
        property = createMethodProperty();
        updateName();
    }

    /** Write this object externally.
     * @param out the output stream to write to.
     */
    protected void writeExternal(SerializationOutput out) throws IOException
    {
        writeMethodNodeComponent(out);
    }

    protected final void readMethodNodeComponent(RuleFragment fragment, SerializationInput in)
        throws IOException
    {
        int componentVersion = in.readByteVersion();
        GenericRule rule = fragment.getRule();
        // Superclass data is read before the version is validated. An unsupported version is
        // rejected only after that data has been consumed.
        super.readExternal(fragment, in);
        switch (componentVersion)
        {
            case 1:
                method = RuleUtil.readOldUserMethod(in, rule);
                break;
            
            case 2:
                method = RuleUtil.readUserMethod(in, rule);
                break;
            
            case 3:
                // Version 3 prefixes a presence flag. When it is false, method keeps its prior
                // value, which is null after the externalization constructor.
                if (in.readBoolean("method"))
                {
                    try
                    {
                        method = UserMethod.readFrom(in, rule); 
                    }
                    catch (ClassNotFoundException e)
                    {
                        // ClassNotFoundException is wrapped to fit the IOException signature.
                        throw new IOException(e);
                    }
                }
                break;
            
            default:
                throw new UnsupportedVersion(componentVersion);
        }
    }

    protected final void writeMethodNodeComponent(SerializationOutput out)
        throws IOException
    {
        out.writeByteVersion(version);
        super.writeExternal(out);
        // The presence flag lets a null method round-trip through version 3.
        out.writeBoolean(method != null, "method");
        if (method != null)
        {
            method.writeOn(out);
        }
    }

    public String getName()
    {
        if (method == null)
        {
            return null;
        }
        return method.getName();
    }

    /**
     * Identify whether the method has any output at this node
     *
     * @return boolean 
     */
    public boolean hasOutput()
    {
        // Any attached method counts as output, ready or not; hasValidOutput additionally requires
        // isReady.
        if (method != null)
        {
            return true;
        }
        return false;
    }

    public boolean hasValidOutput()
    {
        if (method == null)
        {
            return false;
        }
        return method.isReady();
    }

    /**
     * Returns the User defined method
     *
     * @return UserMethod 
     */
    public UserMethod getMethod()
    {
        return method;
    }

    public void setMethod(UserMethod userMethod)
    {
        // The property name is not refreshed here; updateName does that.
        method = userMethod;
    }

    public JDialog createDialog(FragmentViewer viewer)
    {
        return ComponentDialogFactory.createDialog(this, viewer);
    }

    public boolean hasSideEffects()
    {
        if(hasOutput())
        {
            return true;
        }
        return super.hasSideEffects();
    }

	public boolean isEqualTo(RuleComponent component)
	{
        String NL_CLASS_TYPE = "class type";

        // Only the class is checked here; the rest of the comparison is left to the superclass.
        if (component instanceof MethodNodeComponent)
        {
            return super.isEqualTo(component);
        }
        RuleDiff.diff(NL_CLASS_TYPE, this, component);
        return false;
	}
}
