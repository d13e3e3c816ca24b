/*
 * Keeps a regular expression built from a user expression that may embed set references such as
 * LIST(B), along with negate and ignore-case flags. Setting a pattern runs a SetReferenceValidator
 * whose action checks each reference and splices in a one-letter placeholder, so the remaining
 * text compiles as a regex; the raw text stays in expression for display, comparison and storage,
 * while pattern holds the compiled placeholder form. Storage writes version 4 with parent data,
 * ignoreCase, expression and negatePattern; reading rebuilds the pattern from expression and logs
 * bad regexes or references instead of throwing. An AsNumber child property is allowed when the
 * dictionary enables string-as-number.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.regex.BadRegExException;
import com.parasoft.regex.RegularExpression;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import javax.swing.JDialog;

import wizard.WizardConstants;
import wizard.node.NumberProperty;
import wizard.node.Property;
import wizard.node.Selection;
import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

public class StringComponent extends ParentComponent {
  /**
   * Streams older than version 3 kept case-insensitivity as this prefix on the expression; it is
   * stripped on read and turned into ignoreCase.
   */
  private static final String NL_SPECIAL = "(?i)";
  /**
   * Each set reference is replaced by this single letter so the regex compiles, e.g. "x LIST(B) y"
   * becomes "x A y".
   */
  private static final String NL_DUMMY = "A";
  private static final int version = 4;

  protected RegularExpression pattern = null;
  protected boolean negatePattern = false;
  protected boolean ignoreCase = false;
  /**
   * Holds the text as entered, with set references intact, not the resolved placeholder form.
   */
  protected String expression = null;
  public static final String NL_AS_NUMBER = "AsNumber";

  protected StringComponent() {}

  public StringComponent(RuleFragment fragment, Property property) {
    super(fragment, property);
  }

  /**
   * Gives the clone its own RegularExpression by recompiling from pattern.toString() with the same
   * case flag.
   */
  public Object clone() {
    StringComponent newObject = (StringComponent) super.clone();

    if (pattern != null) {
      newObject.pattern = RegularExpression.create();
      try {
        newObject.pattern.setPattern(pattern.toString(), pattern.getIgnoreCase());
      } catch (BadRegExException e) {}
    }

    return newObject;
  }

  public Object accept(RuleVisitor visitor) {
    return visitor.visit(this);
  }

  public final RegularExpression getPattern() {
    return pattern;
  }

  public boolean isCollectible() {
    return true;
  }

  // helper method for subclasses and base class
  protected void _setPattern(SetReferenceReader reader, boolean ignoreCase) throws BadRegExException, SetReferenceException {
    // Stored before resolving, so it changes even when resolve or compilation then throws.
    this.ignoreCase = ignoreCase;

    RegularExpression candidate = RegularExpression.create();
    String resolved = reader.resolve();

    // Null or empty resolved text clears both pattern and expression, so toString then shows the
    // "none" text.
    if ((resolved != null) && (resolved.length() != 0)) {
      // If this throws, expression and pattern keep their previous values because both are
      // assigned only afterwards.
      candidate.setPattern(resolved, ignoreCase);
      // Throws exception if invalid
      expression = reader.getExpression();
      pattern = candidate;
    } else {
      pattern = null;
      expression = null;
    }
  }

  // helper method for subclasses and base class
  // replaces each set reference with a placeholder so the pattern can be compiled
  protected void _setPattern(String p, boolean ignoreCase) throws BadRegExException, SetReferenceException {
    // Returning the same index lets the resolve loop's increment step past the one-letter
    // placeholder; because the buffer shrinks, later indices refer to the edited buffer.
    SetReferenceReader reader = new SetReferenceValidator(p, this) {
      public int action(int index, int type, String label) throws SetReferenceException {
        validate(type, label);

        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(buffer.toString().substring(0, index));
        tempBuffer.append(StringComponent.NL_DUMMY);

        int length = buffer.toString().length();
        // Skips the reference name plus three chars for "(", the label and ")": LIST(B) is 4 + 3 =
        // 7 chars.
        tempBuffer.append(buffer.toString().substring(index + getTypeName(type).length() + 3, length));

        buffer = tempBuffer;

        return index;
      }
    };

    _setPattern(reader, ignoreCase);
  }

  /**
   * Sets the pattern from a String that may contain SetReferences.
   */
  public void setPattern(String p, boolean ignoreCase) throws BadRegExException, SetReferenceException {
    // Marked dirty before compiling, so a failed compile still leaves the component flagged as
    // changed.
    setDirty();

    _setPattern(p, ignoreCase);
  }

  /**
   * Sets the pattern resolved by the given SetReferenceReader.
   */
  public void setPattern(SetReferenceReader reader, boolean ignoreCase) throws BadRegExException, SetReferenceException {
    setDirty();

    _setPattern(reader, ignoreCase);
  }

  public String toString() {
    return (expression == null ? WizardConstants.get("none") : expression);
  }

  protected void readExternal(RuleFragment fragment, SerializationInput in) throws IOException {
    readStringComponent(fragment, in);
  }

  protected void writeExternal(SerializationOutput out) throws IOException {
    writeStringComponent(out);
  }

  protected final void readStringComponent(RuleFragment fragment, SerializationInput in) throws IOException {
    int componentVersion = in.readByteVersion();

    // Before version 4 only property data was stored; a fresh LogicComponent child is added, and
    // for versions 2 and 3 the stored comparator is then added under logicComponent.
    if (componentVersion < 4) {
      readPropertyComponent(fragment, in);
      addChildComponent(new LogicComponent(fragment));
    } else {
      super.readExternal(fragment, in);
    }
    // Versions 3 and 4 read ignoreCase and fall into case 2; versions 2 and 3 read a comparator;
    // version 1 reads nothing extra; any other version throws UnsupportedVersion.
    switch (componentVersion) {
      case 3 :
      case 4 :
        ignoreCase = in.readBoolean("ignoreCase");
      //$FALL-THROUGH$
      case 2 :
        if (componentVersion < 4) {
          // Version < 4 stores the comparator in a metacomponent.
          logicComponent.addChildComponent(RuleUtil.readRuleComponent(in, fragment, this));
        }
      case 1 :
        break;
      default :
        throw new UnsupportedVersion(componentVersion);
    }

    // handle pattern in combination with SetReference stuff
    this.expression = FileUtil.readUTF(in, "expression");
    try {

      // E.g. a version 2 expression "(?i)abc" becomes "abc" with ignoreCase true.
      if (componentVersion < 3 && expression != null && expression.startsWith(NL_SPECIAL)) {
        expression = expression.substring(NL_SPECIAL.length());
        ignoreCase = true;
      }

      // Errors are only logged, so loading continues: expression keeps the stored text and is
      // written back unchanged, but pattern may stay null.
      _setPattern(expression, ignoreCase);
    } catch (BadRegExException bre) {
      AppLogger.logException(bre);
    } catch (SetReferenceException sre) {
      AppLogger.logException(sre);
    }

    // Read last to match the write order in writeStringComponent.
    negatePattern = in.readBoolean("negatePattern");

  }

  /**
   * Field order must match the version 4 read path: version, parent data, ignoreCase, expression,
   * negatePattern.
   */
  protected final void writeStringComponent(SerializationOutput out) throws IOException {
    out.writeByteVersion(version);
    super.writeExternal(out);
    out.writeBoolean(ignoreCase, "ignoreCase");
    FileUtil.writeUTF(out, expression, "expression");
    out.writeBoolean(negatePattern, "negatePattern");
  }

  public final boolean getNegatePattern() {
    return negatePattern;
  }

  public final void setNegatePattern(boolean b) {
    negatePattern = b;
  }

  public final boolean getIgnoreCase() {
    return ignoreCase;
  }

  /**
   * Get the error message.
   * @return String Return null in all situations. Sub classes should override to
   * return a string message when an error occurs.
   */
  public String getErrorMessage() {
    return null; // sub classes to override
  }

  public final String getExpression() {
    return expression;
  }
  /**
   * Changes only the text; pattern is recompiled only through setPattern or on read.
   */
  public final void setExpression(String expression) {
    this.expression = expression;
  }

  /**
   * The AsNumber property is legal when string-as-number is enabled;
   * otherwise the parent's rules apply.
   */
  public boolean isChildPropertyLegal(Property childProp) {
    if (childProp == null) {
      return false;
    }

    String name = childProp.getName();
    if (name == null) {
      return false;
    }

    // With string-as-number enabled, AsNumber is always legal; every other name, or AsNumber
    // without that setting, follows the parent's rules.
    if ((fragment != null)
      && fragment.getDictionary().isStringAsNumberEnabled()
      && name.equals(StringComponent.NL_AS_NUMBER)) {
      return true;
    }
    return (super.isChildPropertyLegal(childProp));
  }

  public Property lookupProperty(String name) {
    // name must be non-null; each call returns a new NumberProperty with an empty Selection.
    if (name.equals(NL_AS_NUMBER)) {
      return new NumberProperty(name, new Selection());
    }
    return super.lookupProperty(name);
  }

  public JDialog createDialog(FragmentViewer viewer) {
    return ComponentDialogFactory.createDialog(this, viewer);
  }

  /**
   * Needs at least two arguments: compiles args[1] case-sensitively, prints both arguments and the
   * search result against args[0]; a compile failure prints the stack trace and the search still
   * runs.
   */
  public static void main(String[] args) {
    if (args.length > 1) {
      String str = args[0];
      String pattern = args[1];
      RegularExpression p = RegularExpression.create();
      boolean ignoreCase = false;
      try {
        p.setPattern(pattern, ignoreCase);
      } catch (BadRegExException e) {
        e.printStackTrace();
      }
      System.out.println(str);
      System.out.println(pattern);
      System.out.println(p.search(str));
    }
  }

  /**
   * Set the value for case insensitiveness
   * @param value - true to ignore case
   */
  public void setIgnoreCase(boolean value) {
    ignoreCase = value;
  }

  /**
   * Compares ignoreCase, negatePattern, then expression, reporting the first mismatch to RuleDiff;
   * it returns true without calling super.isEqualTo, so parent-level state and children are not
   * compared.
   */
  public boolean isEqualTo(RuleComponent c) {
    String NL_CLASS_TYPE = "class type";
    String NL_IGNORE_CASE = "ignoreCase";
    String NL_NEGATE_PATTERN = "negatePattern";
    String NL_EXPRESSION = "expression";

    RuleDiff.compare(this, c);
    if (c instanceof StringComponent) {
      StringComponent other = (StringComponent) c;
      if (ignoreCase != other.getIgnoreCase()) {
        RuleDiff.diff(NL_IGNORE_CASE, ignoreCase, other.getIgnoreCase());
        return false;
      }

      if (negatePattern != other.getNegatePattern()) {
        RuleDiff.diff(NL_NEGATE_PATTERN, negatePattern, other.getNegatePattern());
        return false;
      }

      if (expression == null && other.getExpression() != null) {
        RuleDiff.diff(NL_EXPRESSION, expression, other.getExpression());
        return false;
      }
      if (expression != null && other.getExpression() == null) {
        RuleDiff.diff(NL_EXPRESSION, expression, other.getExpression());
        return false;
      }

      if (expression != null && expression.equals(other.getExpression()) == false) {
        RuleDiff.diff(NL_EXPRESSION, expression, other.getExpression());
        return false;
      }
      return true;
    } else {
      RuleDiff.diff(NL_CLASS_TYPE, this, c);
      return false;
    }
  }
}
