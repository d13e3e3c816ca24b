package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.scripting.UserMethod;
import com.parasoft.util.AppLogger;
import com.parasoft.util.CopyFailedException;
import com.parasoft.util.CopyUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;

import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

/**
 * Top level component in a rule fragment.
 * <p>
 * This component is the place that code defined by a user is executed. There
 * are several types of output possible: <br>
 * When the <i>type</i> is <b>HITS </b>, the body is used for hits. <br>
 * When the <i>type</i> is <b>TRIGGER </b>, the body is used as a trigger.
 * </p>
 */

public class OutputComponent extends RuleComponent {

    /**
     * Translatable strings
     */
    public static final String NL_DISPLAY = "Display";

    public static final String NL_METHOD = "Method";

    /**
     * This is set to the new EnforcerRuleSet format.
     */
    private static final int VERSION = 8;
    
    /**
     * Leaves the fragment unset, so a Method target set later gets a method with no parent branch.
     */
    protected OutputComponent() {
        target = null;
        type = HITS;
    }

    /**
     * Construct a new output component of type HITS.
     */
    public OutputComponent(RuleFragment fragment) {
        this(fragment, HITS);
    }

    /**
     * Construct a new output component.
     */
    public OutputComponent(RuleFragment fragment, int outputType) {
        // Targets default to "Display".
        this(fragment, outputType, NL_DISPLAY);
    }

    /**
     * Construct a new output component. This is the workhorse constructor for
     * all of the others.
     */
    public OutputComponent(RuleFragment fragment, int outputType, String t) {
        super(fragment);

        // local variables depend on the fragment being set first
        setTarget(t);
        // The body starts empty rather than null.
        body = new String();
        type = outputType;
    }

    /**
     * Make a copy of this output component.
     * 
     * @return A copy of output component.
     */
    public Object clone() {
        // The user method is deep-copied. If the copy fails, the error is only logged and the
        // clone is still returned.
        OutputComponent newObject = (OutputComponent) super.clone();
        newObject.type = type;

        if (method != null) {
            try {
                newObject.method = (UserMethod) CopyUtil.copy(method);
            } catch (CopyFailedException e) {
                AppLogger.logException(e);
            }
        }
        if (ruleSet != null) {
            // The clone gets its own EnforcerRuleSet, filled by adding the original set.
            newObject.ruleSet = new EnforcerRuleSet();
            newObject.ruleSet.add(ruleSet);
        }

        return newObject;
    }

    /**
     * Accept a visitor.
     */
    public Object accept(RuleVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * Read contents of object from the file
     * 
     * @throws IOException
     *             On file read error
     */
    protected void readExternal(final RuleFragment fragment,
            SerializationInput in) throws java.io.IOException {
        readOutputComponent(fragment, in);
    }

    /**
     * Write contents of object to the file.
     */
    protected void writeExternal(SerializationOutput out) throws IOException {
        writeOutputComponent(out);
    }

    /**
     * Read contents of object in from stream. See {@link #readExternal}if you
     * extend this class.
     * 
     * @throws UnsupportedVersion
     *             if the version is incorrect
     */
    protected final void readOutputComponent(RuleFragment fragment,
            SerializationInput in) throws java.io.IOException {
        // The version byte comes first. Anything outside 1 to VERSION (8) is rejected before any
        // other data is read.
        final int componentVersion = in.readByteVersion();
        final GenericRule rule = fragment.getRule();

        switch (componentVersion) {
        case VERSION:
        case 7:
        case 6:
        case 5:
        case 4:
        case 3:
        case 2:
        case 1:
            break;
        default:
            throw new UnsupportedVersion(componentVersion);
        }

        // Superclass data follows the version byte in every version.
        super.readExternal(fragment, in);

        // Newer versions fall through to the older readers that share their layout. Version 8 adds
        // the rule set in front of the version 7 method and target.
        switch (componentVersion) {
        case VERSION:
            int ruleSetSize = in.readInt("ruleSetSize");
            // A size of 0 leaves ruleSet unassigned. The writer emits 0 both for a null set and
            // for an empty one.
            if (ruleSetSize > 0) {
                this.ruleSet = new EnforcerRuleSet();
                for (int i = 0; i < ruleSetSize; i++) {
                    String nextFile = FileUtil.readUTF(in, "file");
                    boolean enabled = in.readBoolean("enabled");
                    // Each rule is reloaded from its file path. The writer stores that path
                    // through RuleInfo.toString().
                    Rule newRule = Rule.getRule(new File(nextFile));
                    RuleInfo info = newRule.createRuleInfo();
                    info.setEnabled(enabled);
                    ruleSet.add(info);
                }
            }
            // fall through on purpose
        case 7:
            if (in.readBoolean("method")) {
                try {
                    method = UserMethod.readFrom(in, rule);
                } catch (ClassNotFoundException e) {
                    // Wrapped so the method keeps its IOException-only signature.
                    throw new IOException(e);
                }
            }
            target = FileUtil.readUTF(in, "target");
            break;
        case 6:
            method = RuleUtil.readUserMethod(in, rule);
            target = FileUtil.readUTF(in, "target");
            break;
        case 5:
            method = RuleUtil.readOldUserMethod(in, rule);
            // fall through on purpose
        case 4:
            target = FileUtil.readUTF(in, "target");
            break;
        case 3:
            break;
        case 2:
            // Read only to advance the stream; the value is discarded.
            RuleUtil.readStringHashtable(in);
            break;
        case 1:
            break;
        }

        // every version ends with the body
        body = FileUtil.readUTF(in, "body");
        // A null body is normalized to an empty string so callers never see null.
        if (body == null) {
            body = new String();
        }
    }

    /**
     * Write contents of object in stream.
     * 
     * <ol>
     * <li>Byte <b>VERSION </b>
     * <li>Superclass data
     * <li>Int <b>size of rule set </b>, followed by the file and enabled state
     * of each rule
     * <li>Boolean if user method exists, true to write
     * <li>User method
     * <li>String <b>target </b>
     * <li>String <b>body </b>
     * </ol>
     * 
     * @throws java.io.IOException
     *             On file write error
     */
    protected final void writeOutputComponent(SerializationOutput out)
            throws java.io.IOException {
        // This always writes the version 8 layout, and its field order must match the VERSION
        // branch of readOutputComponent.
        out.writeByteVersion(VERSION);

        super.writeExternal(out);

        if (ruleSet != null) {
            out.writeInt(ruleSet.getSize(), "ruleSetSize");
            Iterator iter = ruleSet.getRuleList();
            while (iter.hasNext()) {
                RuleInfo info = (RuleInfo) iter.next();
                FileUtil.writeUTF(out, info.toString(), "file");
                out.writeBoolean(info.isEnabled(), "enabled");
            }
        } else {
            // A null set is written as size 0, so it reads back as null.
            out.writeInt(0, "ruleSetSize");
        }

        out.writeBoolean(this.method != null, "method");
        if (this.method != null) {
            this.method.writeOn(out);
        }

        FileUtil.writeUTF(out, target, "target");
        FileUtil.writeUTF(out, body, "body");
    }

    /**
     * Get the body.
     */
    public String getBody() {
        return body;
    }

    /**
     * Check to see whether there is code in the body.
     */
    public boolean hasOutput() {
        // A RuleSet target counts as output only when the set has entries; the body is ignored.
        if (target != null && target.equals("RuleSet")) {
            if (ruleSet == null || ruleSet.getSize() <= 0) {
                return false;
            }
            else {
                return true;
            }
        }

        // This check is case-sensitive, while setTarget creates the method on a case-insensitive
        // match.
        if (target != null && target.equals(NL_METHOD)) {
            if (this.method == null) {
                return false;
            }
            else {
                return true;
            }
        }

        // Side effect: a null body is replaced with an empty string.
        if (body == null) {
            body = new String();
        }

        if (body.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Check to see whether there is valid code in the handler.
     */
    public boolean hasValidOutput() {
        if (target != null && target.equals("RuleSet")) {
            if (ruleSet == null || ruleSet.getSize() <= 0) {
                return false;
            }
            else {
                return true;
            }
        }

        // Any other target, including Method with no method, counts as valid whatever the body
        // holds.
        if (target != null && target.equals(NL_METHOD)
                && this.method != null) {
            return this.method.isReady();
        }

        return true;
    }

    /**
     * Set the body to the contents of the string provided. Processes any
     * embedded set references in the provided string.
     * 
     * @exception SetReferenceException
     *                if any embedded set references cannot be resolved
     */
    public void setBody(String s) throws SetReferenceException {
        if (s == null) {
            s = new String();
        }

        // If resolving a set reference throws, the previous body is kept, because the assignment
        // comes after resolve().
        SetReferenceReader reader = new SetReferenceValidator(s, this);
        body = reader.resolve();
    }

    /**
     * Set the target to the provided string. Automatically creates any
     * additional objects needed by the target.
     */
    public void setTarget(String s) {
        // An empty target is stored as null.
        if (s != null && s.length() == 0) {
            s = null;
        }

        target = s;

        // The method is created only once. Switching to another target keeps it, and a later
        // switch back reuses it.
        if (s != null && s.equalsIgnoreCase(NL_METHOD)
                && this.method == null) {
                // looks like we need to create it
                this.method = new UserMethod();
                if (fragment != null) {
                	method.setParentBranch(fragment.getRule());
                }
            }
    }

    /**
     * Get the target.
     */
    public String getTarget() {
        return target;
    }

    /**
     * Gets the error Message
     *
     */
    public String getErrorMessage() {
        // This always returns null.
        return null;
    }
    
    /**
     * Return the type.
     */
    public int getType() {
        return type;
    }

    /**
     * Set the type to the provided value.
     */
    public void setType(int t) {
        type = t;
    }

    /**
     * Get the user method.
     */
    public UserMethod getMethod() {
        return method;
    }

    /**
     * Set the user method.
     */
    public void setMethod(UserMethod m) {
        method = m;
    }

    /**
     * Create the dialog box for OutputComponent.
     */
    public JDialog createDialog(FragmentViewer viewer) {
        return ComponentDialogFactory.createDialog(this, viewer);
    }

    public EnforcerRuleSet getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(EnforcerRuleSet set) {
        ruleSet = set;
    }

    /**
     * Output is always considered to have side-effects.
     */
    public boolean hasSideEffects() {
        return true;
    }

    /**
     * Can't have children.
     */
    public void removeChildren() {
    }

    /**
     * Can't have children.
     */
    public boolean hasChildren() {
        return false;
    }

    /**
     * Collect and add to a Vector all of the direct children of this component.
     */
    public void collectChildren(Vector children) {
    }

    /**
     * Collect and add to a Vector all of the enabled children of this
     * component.
     */
    public void collectEnabledChildren(Vector children) {
    }

    /**
     * Does this component have any enabled children.
     */
    public boolean hasEnabledChildren() {
        return false;
    }

    /**
     * Does this component have any disabled children.
     */
    public boolean hasDisabledChildren() {
        return false;
    }

    /**
     * See if this RuleComponent is equal to another RuleComponent.
     * 
     * @return Whether it's equal.
     */
    public boolean isEqualTo(RuleComponent c) {
        final String NL_CLASS_TYPE = "class type";
        final String NL_BODY = "body";
        final String NL_TARGET = "target";

        // Check the superclass.
        RuleDiff.compare(this, c);

        // Type, body and target are compared null-safely before the superclass check. The method
        // and rule set are not compared.
        if (c instanceof OutputComponent) {
            final OutputComponent other = (OutputComponent) c;

            // Check the type.
            if (type != other.getType()) {
                RuleDiff.diff(NL_CLASS_TYPE, type, other.getType());
                return false;
            }

            // Check the body.
            final String otherBody = other.getBody();

            if (body == null && otherBody != null) {
                RuleDiff.diff(NL_BODY, body, other.getBody());
                return false;
            } else if (body != null && otherBody == null) {
                RuleDiff.diff(NL_BODY, body, other.getBody());
                return false;
            } else if (body != null && !body.equals(other.getBody())) {
                RuleDiff.diff(NL_BODY, body, other.getBody());
                return false;
            }

            // Check the target.
            final String otherTarget = other.getTarget();

            if (target == null && otherTarget != null) {
                RuleDiff.diff(NL_TARGET, target, otherTarget);
                return false;
            } else if (target != null && otherTarget == null) {
                RuleDiff.diff(NL_TARGET, target, otherTarget);
                return false;
            } else if (target != null && !target.equals(otherTarget)) {
                RuleDiff.diff(NL_TARGET, target, otherTarget);
                return false;
            }

            return super.isEqualTo(c);
        } else {
            RuleDiff.diff(NL_CLASS_TYPE, this, c);
            return false;
        }
    }

	/**
	 * The default output type.
	 */
    public static final int HITS = 1;

    /**
     * Output type used as a trigger.
     */
    public static final int TRIGGER = 2;

    protected int type;

    protected String body;

    protected String target;

    protected UserMethod method;

    protected EnforcerRuleSet ruleSet;
}
