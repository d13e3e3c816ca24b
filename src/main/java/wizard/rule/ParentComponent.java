package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import wizard.node.Property;

/**
 * Like a ParentPropertyComponent but can only have logical children. This
 * component is usually reserved for use by a specific Property. It is not
 * displayed in the propertyManager.
 */
public abstract class ParentComponent extends ParentPropertyComponent { // NO_UCD

    protected ParentComponent() {
        super();
    }

    ParentComponent(RuleFragment fragment) {
        this(fragment, null);
    }

    /**
     * Construct a component.
     * 
     * @param fragment the fragment this component is part of
     */
    public ParentComponent(RuleFragment fragment, Property p) {
        super(fragment, p);
        logicComponent = new LogicComponent(fragment);
        logicComponent.setParent(this);
    }

    /**
     * @return A clone of this ParentComponent.
     */
    public Object clone() {
        ParentComponent newObject = (ParentComponent) super.clone();

        if (logicComponent != null) {
            newObject.logicComponent = (LogicComponent) logicComponent.clone();
            newObject.logicComponent.setParent(newObject);
            newObject.logicComponent.setRuleFragment(newObject.fragment);
        }

        return newObject;
    }

    /**
     * Read contents from serialized data.
     */
    protected void readExternal(final RuleFragment fragment,
            SerializationInput in) throws IOException {
        readParentComponent(fragment, in);
    }

    /**
     * Write contents to serialized data.
     */
    protected void writeExternal(SerializationOutput out) throws IOException {
        writeParentComponent(out);
    }

    /**
     * This is the version of the serialization data stored in the fragment
     * file. readParentComponent must be able to read all previous versions.
     */
    private static final int VERSION = 3;

    /**
     * Read contents of object from the file.
     * 
     * @param fragment
     * @param in
     *            input stream to read from
     * @throws IOException
     *             On file read error, or if the component in the stream is not
     *             the same type
     */
    protected final void readParentComponent(final RuleFragment fragment,
            SerializationInput in) throws IOException {
        final int componentVersion = in.readByteVersion();

        switch (componentVersion) {
        case VERSION:
        case 2:
        case 1:
            break;
        default:
            throw new UnsupportedVersion(componentVersion);
        }

        if (componentVersion == 1) {
            readRuleComponent(fragment, in);
        } else {
            super.readExternal(fragment, in);
        }

        switch (componentVersion) {
        // fall through is used to get the correct read order
        case 3:
        case 2:
            LogicComponent lc = (LogicComponent) RuleUtil.readRuleComponent(in,
                    fragment, this);
            if (lc == null) {
				AppLogger.firewall(NL_EXPECTED_LOGIC_COMPONENT);
				lc = new LogicComponent(fragment);
            }
            addChildComponent(lc);
            if (componentVersion < 3) {
                addChildComponent(RuleUtil.readRuleComponent(in, fragment, this));
            }
            break;

        case 1:
            addChildComponent(new LogicComponent(fragment));
            addChildComponent(RuleUtil.readRuleComponent(in, fragment, this));
            addChildComponent(RuleUtil.readRuleComponent(in, fragment, this));
            break;

        default:
            throw new UnsupportedVersion(componentVersion);
        }
    }

    /**
     * Write contents of object in stream.
     */
    protected final void writeParentComponent(SerializationOutput out)
            throws IOException {
        out.writeByteVersion(VERSION);

        super.writeExternal(out);

        RuleUtil.writeRuleComponent(out, logicComponent);
    }

    /**
     * Add query components to this branch by delegating to
     * logicComponent.addQuery. If logicComponent is null then set it to a new
     * LogicComponent.
     */
    public void addQuery(Query q) {
        if (logicComponent == null) {
            addChildComponent(new LogicComponent(fragment));
        }
        logicComponent.addQuery(q);
    }

    /**
     * Adds a PropertyComponent to the children of this component by delegating
     * it to the logic component.
     * 
     * @param p
     * @return RuleComponent - query component - this can be complex.
     */
    public RuleComponent addQuery(Property p) {
        if (logicComponent == null) {
            addChildComponent(new LogicComponent(fragment));
        }
        return logicComponent.addQuery(p);
    }

    /**
     * Add a child component to the component.
     * 
     * @param newComp
     */
    public void addChildComponent(RuleComponent newComp) {
        /*
         * Normally, we add output components to the end.// But we also have to
         * have to make sure HITS is before TRIGGER.
         */
        if (newComp instanceof OutputComponent) {
            if (((OutputComponent) newComp).getType() == OutputComponent.HITS) {
                /*
                 * This code is interesting. Normally the hits output code is
                 * created first in the rule.
                 * 
                 * However, in fragment import situations, maybe trigger first
                 * and hits second, or any old order.
                 * 
                 * In our model, we load HITS before TRIGGER.
                 * 
                 * Until we support multiple fragments with HITS and TRIGGER
                 * codes, this code will serve. Maybe.
                 */
                addChildComponent(newComp, OutputComponent.HITS);
                return;
            }
        }
        super.addChildComponent(newComp);
    }

    /**
     * Adds a new child component at the requested index. If the component being
     * added is a LogicComponent, it is added to the branch. If the component is
     * an instance of PropertyComponent (and NOT a subclass like SetComponent)
     * then it is added to logicComponent. Everything else is sent to the super
     * class for handling.
     * 
     * @param newComp
     * @param index
     */
    public void addChildComponent(RuleComponent newComp, int index) {
        if (newComp instanceof LogicComponent) {
            if (logicComponent != null) {
                // This tries to permit adding a new LogicComponent in the
                // middle of a
                // branch, and serves to significantly complicate the flow for
                // no visible
                // effect in the GUI.
                logicComponent.addChildComponent(newComp, index);
                return;
            } else {
                logicComponent = (LogicComponent) newComp;
            }
        } else if (newComp instanceof PropertyComponent
                && !(newComp instanceof SetComponent)) {
            if (logicComponent == null) {
                addChildComponent(new LogicComponent(fragment));
            }
            logicComponent.addChildComponent(newComp);
            return;
        }
        super.addChildComponent(newComp, index);
    }

    /**
     * If the component deleted is the logic component make the logicComponent
     * slot null, otherwise pass it to super.
     * 
     * @param c
     * @return index of deleted component, or -1 for the logic component
     */
    public int removeChild(RuleComponent c) {
        if (c == logicComponent) {
            this.setDirty();
            logicComponent = null;
            return -1;
        } else {
            return super.removeChild(c);
        }
    }

    /**
     * Get the logic component.
     * 
     * @return logic component for this branch. May return <code>null</code>.
     */
    public LogicComponent getLogicComponent() {
        return logicComponent;
    }

    /**
     * Set the logic component.
     * 
     * @param c
     *            logic component for this branch
     */
    public void setLogicComponent(LogicComponent c) {
        logicComponent = c;
    }

    /**
     * Get an enumeration containing all of the direct children of this
     * component. There are not necessarily any children and the enumeration is
     * not set in any particular order, so a caller should be prepared for it to
     * be <code>empty</code>. The children are not resolved.
     * 
     * @return the children
     */
    public Enumeration getChildren() {
        Vector children = new Vector();
        Vector conditions = logicComponent.getConditions();
        if (conditions != null) {
            Enumeration enumr = conditions.elements();
            while (enumr.hasMoreElements()) {
                children.addElement(((Query) enumr.nextElement()).getComponent());
            }
        }
        return children.elements();
    }

    /**
     * Does this component have any side effects, i.e. is it an assignment, of
     * does it call a runtime function/method?
     */
    public boolean hasSideEffects() {
        if (logicComponent != null && logicComponent.hasSideEffects()) {
            return true;
        } else {
            return super.hasSideEffects();
        }
    }

    /**
     * Remove all children.
     */
    public void removeChildren() {
        if (logicComponent != null) {
            logicComponent.removeChildren();
        }
        super.removeChildren();
    }

    /**
     * Does this component have any children (property or logic, recursively).
     */
    public boolean hasChildren() {
        if (logicComponent != null) {
            boolean hasChildren = logicComponent.hasChildren();
            if (hasChildren) {
                return true;
            }
        }
        return super.hasChildren();
    }

    /**
     * Does this component have any enabled children.
     */
    public boolean hasEnabledChildren() {
        if (logicComponent != null && logicComponent.getUI() != null
                && logicComponent.isEnabled()) {
            if (logicComponent.getUI().isVisible()) {
                return true;
            }
            if (logicComponent.hasEnabledChildren()) {
                return true;
            }
        }
        return super.hasEnabledChildren();
    }

    /**
     * Does this component have any disabled children.
     */
    public boolean hasDisabledChildren() {
        if (logicComponent != null && logicComponent.hasChildren()) {
            if (!logicComponent.isEnabled() && logicComponent.getUI() != null
                    && logicComponent.getUI().isVisible()) {
                return true;
            }
            if (logicComponent.hasDisabledChildren()) {
                return true;
            }
        }
        return super.hasDisabledChildren();
    }

    /**
     * Collect and add to a Vector all of the direct children of this component.
     */
    public void collectChildren(Vector<RuleComponent> children) {
        if (logicComponent != null) {
            logicComponent.collectChildren(children);
        }
        super.collectChildren(children);
    }

    /**
     * Collect and add to a Vector all of the enabled children of this
     * component.
     */
    public void collectEnabledChildren(Vector<RuleComponent> children) {
        if (logicComponent != null) {
            logicComponent.collectEnabledChildren(children);
        }
        super.collectEnabledChildren(children);
    }

    /**
     * Sets the enabled state of this component.
     */
    public void setEnabled(boolean b) {
        if (logicComponent != null && logicComponent.getUI() != null
                && !logicComponent.getUI().isVisible()) {
            logicComponent.setEnabled(b);
        }
        super.setEnabled(b);
    }

    /**
     * See if this RuleComponent is equal to another RuleComponent.
     * 
     * @return Whether it's equal.
     */
    public boolean isEqualTo(RuleComponent c) {
        final String NL_CLASS_TYPE = "class type";
        final String NL_LOGIC_COMPONENT = "logicComponent";

        // Check the superclass.
        RuleDiff.compare(this, c);

        if (c instanceof ParentComponent) {
            final ParentComponent other = (ParentComponent) c;

            // Check the logicComponent.
            final LogicComponent otherLogic = other.getLogicComponent();

            if (logicComponent == null && otherLogic != null) {
                RuleDiff.diff(NL_LOGIC_COMPONENT, logicComponent, otherLogic);
                return false;
            } else if (logicComponent != null
                    && !logicComponent.isEqualTo(otherLogic)) {
                RuleDiff.diff(NL_LOGIC_COMPONENT, logicComponent, otherLogic);
                return false;
            }

            return super.isEqualTo(c);
        } else {
            RuleDiff.diff(NL_CLASS_TYPE, this, c);
            return false;
        }
    }

    /**
     * Part of the Branch portion that contains all of the logic.
     */
    protected LogicComponent logicComponent;

    private static final String NL_EXPECTED_LOGIC_COMPONENT = "Expected a LogicComponent";

}
