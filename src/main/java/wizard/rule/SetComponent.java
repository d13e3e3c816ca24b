/*
 * Base for rule components that carry, besides the children handled by ParentComponent, an
 * optional trigger output held in child slot 2 and a text label. The child-handling overrides deal
 * with the trigger first and then defer to ParentComponent. The serialized form is a version byte,
 * the parent data, the trigger as an optional component and the label. Version 1 data also holds a
 * query vector, which is moved into a LogicComponent's conditions. Subclasses supply the trigger
 * component and the contained type, and inherit a synthetic Count number property.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.NumberProperty;
import wizard.node.Property;
import wizard.node.Selection;

public abstract class SetComponent
  extends ParentComponent
{
  /**
   * Default value that lookupProperty gives to the Count property.
   */
  private static final String NL_STR = "$$==0";

  /**
   * Current format version; writeSetComponent always writes it, and readSetComponent accepts
   * versions from 1 up to it.
   */
  private static final int VERSION = 2;

  /**
   * Name of the property that every set component accepts without asking ParentComponent.
   */
  protected static final String NL_COUNT        = "Count";

  protected SetComponent ()
  {
  }

  public abstract RuleComponent getTriggerRuleComponent();

  public abstract Class getTypeContained();

  public SetComponent(RuleFragment fragment)
  {
    super(fragment);
  }

  /**
   * The trigger output is cloned as well and reparented to the copy, so the clone neither shares
   * nor points back to the original's trigger.
   */
  public Object clone()
  {
    SetComponent  newObject = (SetComponent)super.clone();
    if( triggerOutput != null ) {
      newObject.triggerOutput = (OutputComponent)triggerOutput.clone();
      newObject.triggerOutput.setParent(newObject);
    }
    return newObject;
  }

  protected void readExternal(RuleFragment fragment, SerializationInput in) throws IOException
  {
    readSetComponent(fragment, in);
  }

  protected void writeExternal(SerializationOutput out) throws IOException
  {
    writeSetComponent(out);
  }

  /**
   * The read order must match writeSetComponent: version byte, parent data, version-1 queries when
   * present, trigger component, label. A version outside 1 to 2 raises UnsupportedVersion before
   * anything else is read. Because only version 2 is ever written, a version-1 component is
   * upgraded the next time it is saved.
   */
  final protected void readSetComponent(RuleFragment fragment, SerializationInput in) throws IOException
  {
    int  componentVersion = in.readByteVersion();
    if( (componentVersion < 1) || (componentVersion > VERSION) ) {
      throw new UnsupportedVersion(componentVersion);
    }

    super.readExternal(fragment, in);

    if( componentVersion == 1 ) {
      // Version 1 stored the conditions directly after the parent data. They are placed into the
      // logic component, which is created and attached to this component if reading the parent
      // data left none.
      if( logicComponent == null ) {
        logicComponent = new LogicComponent(fragment);
        logicComponent.setParent(this);
      }
      logicComponent.setConditions(RuleUtil.readQueryVector(in, logicComponent));
    }

    switch( componentVersion ) {
      case 2:     // No Break
      case 1:
        // The stored trigger goes to slot 2, which addChildComponent(comp, index) treats as the
        // trigger output.
        addChildComponent(RuleUtil.readRuleComponent(in, fragment, this), 2);
        setLabel(FileUtil.readUTF(in, "label"));
        break;
      default:
        throw new UnsupportedVersion(componentVersion);
    }
  }

  final protected void writeSetComponent(SerializationOutput out) throws IOException
  {
    // No query vector is written, so the output always has the version 2 layout.
    out.writeByteVersion(VERSION);
    super.writeExternal(out);
    RuleUtil.writeRuleComponent(out, triggerOutput);
    FileUtil.writeUTF(out, label, "label");
  }

  /**
   * Maps the output type to a field: HITS gives the output held by the parent class, and TRIGGER
   * gives the trigger output. Any other type is reported through the firewall and yields null.
   */
  public final OutputComponent getOutput (int type)
  {
    if( type == OutputComponent.HITS ) {
      return output;
    } else if( type == OutputComponent.TRIGGER ) {
      return triggerOutput;
    } else {
      AppLogger.firewall(WizardConstants.get("illegal.output.type"));
      return null;
    }
  }

  public void setOutput (OutputComponent newOutput, int type)
  {
    if( type == OutputComponent.HITS ) {
      output = newOutput;
    } else if( type == OutputComponent.TRIGGER ) {
      triggerOutput = newOutput;
    } else {
      AppLogger.firewall(WizardConstants.get("illegal.output.type"));
    }
  }

  /**
   * A component counts as small when it has no logic component.
   */
  public boolean isSmall()
  {
    if( logicComponent == null ) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isChildPropertyLegal(Property childProp)
  {
    if( childProp == null ) {
      return false;
    }

    String  name = childProp.getName();
    // Count is always legal here, whatever the parent class would say.
    if( NL_COUNT.equals(name) ) {
      return true;
    }

    return super.isChildPropertyLegal(childProp);
  }

  /** @return label string*/
  public String getLabel()
  {
    return label;
  }

  /** @return label of the parent set component, or an empty string*/
  public String getParentLabel()
  {
    // Only a direct parent that is itself a SetComponent supplies a label.
    PropertyComponent parent = getParent();
    if( parent instanceof SetComponent ) {
      return ((SetComponent)getParent()).getLabel();
    }
    return "";
  }

  /** Sets the label string; null becomes an empty string.
   * @param lab label string*/
  public void setLabel (String lab)
  {
    if( lab == null ) {
      label = new String();
    } else {
      label = lab;
    }
  }

  public SetOpComponent getSetOperator()
  {
    return (SetOpComponent)setComponent;
  }

  public int removeChild(RuleComponent c)
  {
    // Removing the trigger marks the component dirty and returns 2, the slot the trigger occupies;
    // other children go through ParentComponent.
    if( c == triggerOutput ) {
      setDirty();
      triggerOutput = null;
      return 2;
    }
    return super.removeChild(c);
  }

  public void addChildComponent(RuleComponent newComp)
  {
    // An output already typed as a trigger is routed to slot 2, so it becomes this component's
    // trigger.
    if( (newComp instanceof OutputComponent) && (((OutputComponent)newComp).getType() == OutputComponent.TRIGGER) ) {
      addChildComponent(newComp, 2);
      return;
    }
    super.addChildComponent(newComp);
  }

  public void addChildComponent(RuleComponent comp, int index)
  {
    // Any output placed at slot 2 becomes the trigger: it is reparented and forced to the TRIGGER
    // type. The call still reaches ParentComponent afterwards for every component and index.
    if( (comp instanceof OutputComponent) && (index == 2) ) {
      triggerOutput = (OutputComponent)comp;
      comp.setParent(this);
      triggerOutput.setType(OutputComponent.TRIGGER);
    }
    super.addChildComponent(comp, index);
  }

  public Property lookupProperty (String propertyName)
  {
    NumberProperty  p = null;
    if( NL_COUNT.equals(propertyName) ) {
      // A new property is built on every lookup; it selects all values and has NL_STR as its
      // default.
      p = new NumberProperty(propertyName, new Selection(Selection.ALL));
      p.setDefaultValue(NL_STR);
      return p;
    }
    return super.lookupProperty(propertyName);
  }

  /** Set components always report side effects.
   */
  public boolean hasSideEffects()
  {
    return true;
  }

  public void removeChildren()
  {
    // The trigger lives in its own field, so it is cleared here before the inherited children are
    // removed.
    triggerOutput = null;
    super.removeChildren();
  }

  public boolean hasChildren()
  {
    if( triggerOutput != null ) {
      return true;
    }
    return super.hasChildren();
  }

  public boolean hasEnabledChildren()
  {
    if( (triggerOutput != null) && triggerOutput.isEnabled() ) {
      return true;
    }
    return super.hasEnabledChildren();
  }

  public boolean hasDisabledChildren()
  {
    if( (triggerOutput != null) && !triggerOutput.isEnabled() ) {
      return true;
    }
    return super.hasDisabledChildren();
  }

  public void collectChildren(Vector children)
  {
    // The trigger, if any, comes first in the collected list, ahead of the children that
    // ParentComponent adds.
    if( triggerOutput != null ) {
      children.add(triggerOutput);
    }
    super.collectChildren(children);
  }

  public void collectEnabledChildren(Vector children)
  {
    // Only an enabled trigger is collected, and it comes first in the list.
    if( (triggerOutput != null) && triggerOutput.isEnabled() ) {
      children.add(triggerOutput);
    }
    super.collectEnabledChildren(children);
  }

  /**
   * Checks the class, then the trigger, then the label, before deferring to ParentComponent. The
   * first difference found is recorded through RuleDiff and the method returns false at once. Two
   * null triggers, or two null labels, count as equal.
   */
  public boolean isEqualTo(RuleComponent c)
  {
    final String  NL_CLASS_TYPE = "class type";

    final String  NL_TRIGGER = "trigger";

    final String  NL_LABEL = "label";

    RuleDiff.compare(this, c);
    if( c instanceof SetComponent ) {
      SetComponent  other = (SetComponent)c;

      OutputComponent  otherTrigger = other.getOutput(OutputComponent.TRIGGER);
      if( (triggerOutput == null) && (otherTrigger != null) ) {
        RuleDiff.diff(NL_TRIGGER, triggerOutput, otherTrigger);
        return false;
      } else if( (triggerOutput != null) && (otherTrigger == null) ) {
        RuleDiff.diff(NL_TRIGGER, triggerOutput, otherTrigger);
        return false;
      } else if( (triggerOutput != null) && !triggerOutput.isEqualTo(otherTrigger) ) {
        RuleDiff.diff(NL_TRIGGER, triggerOutput, otherTrigger);
        return false;
      }

      String  otherLabel = other.getLabel();
      if( (label == null) && (otherLabel != null) ) {
        RuleDiff.diff(NL_LABEL, label, otherLabel);
        return false;
      } else if( (label != null) && (otherLabel == null) ) {
        RuleDiff.diff(NL_LABEL, label, otherLabel);
        return false;
      } else if( (label != null) && !label.equals(otherLabel) ) {
        RuleDiff.diff(NL_LABEL, label, otherLabel);
        return false;
      }

      return super.isEqualTo(c);
    }
    RuleDiff.diff(NL_CLASS_TYPE, this, c);
    return false;
  }

  /**
   * Trigger output in child slot 2; null when there is none.
   */
  protected OutputComponent triggerOutput = null;

  /**
   * Starts empty, and setLabel never leaves it null.
   */
  protected String          label = "";
}
