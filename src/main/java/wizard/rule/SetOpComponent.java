/*
 * Holds a set-operation code (one of five int constants, UNION by default) and an operand label
 * string, and defers the trigger component and contained element type to its parent, which must be
 * a SetComponent. It is stored as a byte version (4) followed by the SetComponent data, the
 * operand and the type; reading accepts versions 1 to 4 and upgrades older layouts.
 * hasValidOperand checks the operand against the labels an OperandRetriever collects from the
 * whole rule fragment, and setOperandValid passes the result on to a DefaultSetOpUI.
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
import wizard.rule.gui.DefaultSetOpUI;

public class SetOpComponent extends SetComponent {
  /**
   * Written by writeSetOpComponent; readSetOpComponent only accepts 1 to 4, so raising this needs
   * a matching case in its switch.
   */
  private static final int version = 4;

  /**
   * Equals the count of codes 0 through 4 below, each of which typeName maps to a display string.
   */
  public static final int NUMBER_OF_TYPES = 5;
  public static final int UNION = 0;
  public static final int INTERSECTION = 1;
  public static final int DIFFERENCE = 2;
  public static final int REVERSE_DIFF = 3;
  public static final int XOR = 4;

  private static final String STR_UNION = WizardConstants.get("union");
  private static final String STR_DIFFERENCE = WizardConstants.get("difference");
  private static final String STR_INTERSECTION = WizardConstants.get("intersection");
  private static final String STR_XOR = WizardConstants.get("xor");

  /**
   * setType does no range check; an out-of-range code such as 7 makes typeName log a firewall
   * message and return null.
   */
  protected int type = UNION;

  /**
   * setOperand never stores null; the empty string means no operand and is accepted by
   * hasValidOperand.
   */
  private String operand = "";

  protected SetOpComponent() {}

  public SetOpComponent(RuleFragment fragment) {
    super(fragment);
  }

  public SetOpComponent(RuleFragment fragment, int type) {
    this(fragment);
    this.type = type;
  }

  public Object clone() {
    SetOpComponent newObject = (SetOpComponent) super.clone();

    return newObject;
  }

  public Object accept(RuleVisitor visitor) {
    return visitor.visit(this);
  }

  /**
   * Throws ClassCastException if the parent is not a SetComponent, and fails on a null parent.
   */
  public RuleComponent getTriggerRuleComponent() {
    SetComponent sc = (SetComponent) getParent();
    return sc.getTriggerRuleComponent();
  }

  public Class getTypeContained() {
    SetComponent sc = (SetComponent) getParent();
    return sc.getTypeContained();
  }

  protected void readExternal(RuleFragment fragment, SerializationInput in) throws IOException {
    readSetOpComponent(fragment, in);
  }

  protected void writeExternal(SerializationOutput out) throws IOException {
    writeSetOpComponent(out);
  }

  protected final void readSetOpComponent(RuleFragment fragment, SerializationInput in)
    throws IOException {
    int componentVersion = in.readByteVersion();

    // Version 3 and later store the full SetComponent data; older streams held only the
    // ParentComponent part.
    if (componentVersion >= 3) {
      super.readExternal(fragment, in);
    } else {
      readParentComponent(fragment, in);
    }
    // Streams before version 4 store the logic conditions here; a LogicComponent parented to this
    // one is created if none exists yet.
    if (componentVersion < 4) {
      if (logicComponent == null) {
        logicComponent = new LogicComponent(fragment);
        logicComponent.setParent(this);
      }
      logicComponent.setConditions(RuleUtil.readQueryVector(in, logicComponent));
    }
    // Version 2 adds a trigger output before the version 1 fields, hence the fall-through;
    // versions 3 and 4 carry only operand and type because the label and the rest come from
    // super.readExternal. Any other version, including 0 or above 4, throws UnsupportedVersion.
    switch (componentVersion) {
      case 2 :
        triggerOutput = (OutputComponent) RuleUtil.readRuleComponent(in, fragment, this);
      //$FALL-THROUGH$
      case 1 :
        setLabel(FileUtil.readUTF(in, "label"));
        setOperand(FileUtil.readUTF(in, "operand"));
        type = in.readInt("type");
        setComponent = (SetComponent) RuleUtil.readRuleComponent(in, fragment, this);
        break;
      case 3 :
      case 4 :
        setOperand(FileUtil.readUTF(in, "operand"));
        type = in.readInt("type");
        break;
      default :
        throw new UnsupportedVersion(componentVersion);
    }
  }

  /**
   * The write order must match the case 3/4 read path: version, SetComponent data, operand, type.
   */
  protected final void writeSetOpComponent(SerializationOutput out) throws IOException {
    out.writeByteVersion(version);
    super.writeExternal(out);
    FileUtil.writeUTF(out, operand, "operand");
    out.writeInt(type, "type");
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public String getOperand() {
    return operand;
  }

  public void setOperand(String op) {
    // Null becomes the empty string so operand.equals in hasValidOperand and isEqualTo never meets
    // null.
    if (op == null) {
      operand = new String();
    } else {
      operand = op;
    }
  }

  /**
   * DIFFERENCE and REVERSE_DIFF share one display string, so the name alone does not tell them
   * apart.
   */
  public static String typeName(int t) {
    String ret = null;
    switch (t) {
      case UNION :
        ret = STR_UNION;
        break;
      case INTERSECTION :
        ret = STR_INTERSECTION;
        break;
      case DIFFERENCE :
      case REVERSE_DIFF :
        ret = STR_DIFFERENCE;
        break;
      case XOR :
        ret = STR_XOR;
        break;
      default :
        AppLogger.firewall(WizardConstants.get("illegal.set.op.type") + ' ' + t);
        break;
    }
    return ret;
  }

  public String getTypeName() {
    return typeName(type);
  }

  /**
   * Non-empty operands must exactly match, by equals, one of the labels the OperandRetriever
   * gathers when it visits the rule fragment.
   */
  public boolean hasValidOperand() {
    if (operand.equals("")) {
      return true;
    }
    OperandRetriever fetchOp = new OperandRetriever(this);
    getRuleFragment().accept(fetchOp);
    Vector v_legalOperands = fetchOp.getLabels();
    return v_legalOperands.contains(operand);
  }

  /**
   * Does nothing unless the attached ui is a DefaultSetOpUI.
   */
  public void setOperandValid(boolean valid) {
    if (ui != null && ui instanceof DefaultSetOpUI) {
      DefaultSetOpUI setOpUI = (DefaultSetOpUI) ui;
      setOpUI.setOperandValid(valid);
    }
  }

  /**
   * Type is checked before operand, and the first mismatch is reported to RuleDiff and returns
   * false; only when both match does SetComponent's comparison decide.
   */
  public boolean isEqualTo(RuleComponent c) {
    String NL_CLASS_TYPE = "class type";
    String NL_OP = "op";
    String NL_TYPE = "type";

    RuleDiff.compare(this, c);
    if (c instanceof SetOpComponent) {
      SetOpComponent other = (SetOpComponent) c;
      if (type != other.getType()) {
        RuleDiff.diff(NL_TYPE, type, other.getType());
        return false;
      }
      String otherOp = other.getOperand();
      if (operand == null && otherOp != null) {
        RuleDiff.diff(NL_OP, operand, otherOp);
        return false;
      }
      if (operand != null && otherOp == null) {
        RuleDiff.diff(NL_OP, operand, otherOp);
        return false;
      }
      if (operand != null && operand.equals(otherOp) == false) {
        RuleDiff.diff(NL_OP, operand, otherOp);
        return false;
      }

      return super.isEqualTo(c);
    } else {
      RuleDiff.diff(NL_CLASS_TYPE, this, c);
      return false;
    }
  }
}
