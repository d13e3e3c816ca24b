package wizard.rule;

import com.parasoft.util.AppLogger;

import java.util.Enumeration;
import java.util.Vector;

import wizard.WizardConstants;

/**
 * Another base set reference reader that checks for validity
 * of the label being referenced.
 *
 */
public class SetReferenceValidator extends SetReferenceReader {
  /**
   * Loaded by name in validate to check what a referenced set contains.
   */
  private static final String NL_WIZ_RULE_NUM_COMP = "wizard.rule.NumberComponent";

  protected RuleComponent component;
  protected int typesAllowed = 0;
  protected Vector labelsReferenced;

  /**
   * Constructor for SetReferenceValidator. The label is used in the expression to identify
   * components that might be referenced by the validator, the RuleComponent is used to find other sets
   * to validate against.
   *
   * @param expression String
   * @param component RuleComponent
   */
  public SetReferenceValidator(String expression, RuleComponent component) {
    super(expression);

    // Outputs allow every type; numeric components allow every type except LIST, ANY and EACH; any
    // other component allows none, so all its references fail validation.
    if (component instanceof OutputComponent) {
      typesAllowed = ALL;
    } else if (component instanceof NumberComponent) {
      typesAllowed = ALL ^ (LIST | ANY | EACH);
    }

    this.component = component;
    this.labelsReferenced = new Vector();
  }

  /**
   * Is this type allowed within the context of this SetReferenceReader.
   *
   * @param type int
   * @return boolean
   */
  public boolean isTypeValid(int type) {
    // True when the type shares at least one bit with the allowed mask.
    if ((type & typesAllowed) > 0) {
      return true;
    } else {
      return false;
    }
  }

  public String resolve() throws SetReferenceException {
    // Cleared so the list holds only labels from the latest resolve.
    labelsReferenced.removeAllElements();

    return super.resolve();
  }

  /**
   * Validate the label for this type instance by creating a SetComponentFinder
   * and searching for components with that corresponding label.
   *
   * Also validates that the label being referenced is valid for the referencee type
   * (MIN, MAX, AVERAGE and MEDIAN may only refer to sets containing numbers).
   */
  public int action(int index, int type, String label) throws SetReferenceException {
    validate(type, label);
    return super.action(index, type, label);
  }

  public void validate(int type, String label) throws SetReferenceException {
    if (isTypeValid(type) == false) {
      throw new SetReferenceException(getTypeName(type) + " " + WizardConstants.get("invalid.set.ref"));
    } else if ((label.length() != 1) || (label.charAt(0) < 'A') || (label.charAt(0) > 'Z')) {
      throw new SetReferenceException(WizardConstants.get("illegal.set.ref.label"));
    } else {
      // Recorded before the lookup, so a label that then fails is still listed.
      labelsReferenced.addElement(label);

      // Validate that the label being referenced is a valid one
      SetComponentFinder finder = new SetComponentFinder(label);

      // start from the root
      component.getRuleFragment().accept(finder);

      SetComponent labelComponent = finder.getFound();
      if (labelComponent == null) {
        throw new SetReferenceException(label + " " + WizardConstants.get("not.valid.label"));
      }

      // Validate that we only refer to numerical set components
      // with conservative reference types.
      if ((type & (MIN | MAX | AVERAGE | MEDIAN)) > 0) {
        try {
          Class numberComponentClass = Class.forName(NL_WIZ_RULE_NUM_COMP);
          // Set Ops should also check for kids.
          Class referredClass = labelComponent.getTypeContained();

          boolean isNumberComponent = false;
          // Walks the superclass chain so that subclasses of NumberComponent also count as
          // numeric.
          while ((referredClass != null) && !isNumberComponent) {
            if (referredClass == numberComponentClass) {
              isNumberComponent = true;
            } else {
              referredClass = referredClass.getSuperclass();
            }
          }

          if (!isNumberComponent) {
            // Can't refer to a statistical (with numbers) set component with non-list
            throw new SetReferenceException(label + " " + WizardConstants.get("no.ref.set.num"));
          }
        } catch (ClassNotFoundException e) {
          AppLogger.logException(e);
        }
      }
    }
  }

  /**
* Call this within visit methods of non set objects
* <p>
* will return an Enumeration even if no references are found.
<p>
* @return Enumeration	Set references "may" exist as a RuleComponent name.
*/
  public Enumeration getLabelsReferenced() {
    return labelsReferenced.elements();
  }
}
