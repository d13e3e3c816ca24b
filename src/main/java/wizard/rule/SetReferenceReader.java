package wizard.rule;

import com.parasoft.util.AppLogger;

import wizard.WizardConstants;

/**
 *  parses embedded SetReferences in a String and resolves the foreign markers
 *  for the subclass. Markers (types) supported are; LIST, ANY, EACH, MIN,
 *  MAX, AVERAGE, MEDIAN, COUNT
 *
 */
public class SetReferenceReader {
  /**
   * Each type is a single bit, so types can be combined into masks and visited with type <<= 1
   * from 1 up to MAX_TYPE.
   */
  public static final int NONE = 0x0000;
  public static final int LIST = 0x0001;
  public static final int ANY = 0x0002;
  public static final int EACH = 0x0004;
  public static final int MIN = 0x0008;
  public static final int MAX = 0x0010;
  public static final int AVERAGE = 0x0020;
  public static final int MEDIAN = 0x0040;
  public static final int COUNT = 0x0080;
  public static final int MAX_TYPE = 0x0100;

  /**
   * Every type bit set, 0x00FF.
   */
  public static final int ALL = MAX_TYPE - 1;

  static final String NL_LIST = "LIST";
  protected static final String NL_ANY = "ANY";
  protected static final String NL_EACH = "EACH";
  static final String NL_MEDIAN = "MEDIAN";
  static final String NL_MIN = "MIN";
  static final String NL_MAX = "MAX";
  static final String NL_AVERAGE = "AVERAGE";
  static final String NL_COUNT = "COUNT";

  protected String expression;

  protected StringBuffer buffer;

  public SetReferenceReader(String expression) {
    reInit(expression);
  }

  public void reInit(String newExpression) {
    this.expression = newExpression;
    this.buffer = new StringBuffer();
  }

  protected String getResolvedExpression() {
    return buffer.toString();
  }

  // get the expression
  public String getExpression() {
    return expression;
  }

  /**
   * Take action based on the type of setRef we've found, in this case we'll just read past the label.
   * This is the base implementation, Subclasses can assume that it's valid to read past the label in
   * this method and then calling super.action(int,int,String) should not cause any index invariant
   * problems.
   *
   * @param type int numeric value of the set reference type.
   * @param label String
   */
  public int action(int index, int type, String label) throws SetReferenceException {
    // Skips the name plus the opening parenthesis and the label; for MAX(B) at index 4 it returns
    // 4 + 3 + 2 = 9, the ')' position, which the scan loop then steps past.
    String typeName = getTypeName(type);
    int length = typeName != null ? typeName.length() : 0;

    index += length + 2;
    return index;
  }

  /**
   * Matching is case sensitive; an unknown name returns -1, which is not a type bit.
   */
  public static int getTypeForName(String name) {
    if (name.equals(NL_LIST)) {
      return LIST;
    }
    if (name.equals(NL_ANY)) {
      return ANY;
    }
    if (name.equals(NL_EACH)) {
      return EACH;
    }
    if (name.equals(NL_MEDIAN)) {
      return MEDIAN;
    }
    if (name.equals(NL_MIN)) {
      return MIN;
    }
    if (name.equals(NL_MAX)) {
      return MAX;
    }
    if (name.equals(NL_AVERAGE)) {
      return AVERAGE;
    }
    if (name.equals(NL_COUNT)) {
      return COUNT;
    }

    return -1;
  }

  /**
   *	Does this string possibly contain a set reference of the format specified.
   *	<p>
   *	@return		boolean	Flag indicating if the String "may" have some set references.
   */
  public static boolean hasSetReferences(String text) {
    // Only looks for a type name anywhere in the text, not for the NAME(X) form, so true means
    // "may contain"; "MAXIMUM" also matches.
    if (text != null) {
      // check for any of the types
      for (int i = 1; i < MAX_TYPE; i = i << 1) {
        if (text.indexOf(getTypeName(i)) >= 0) {
          return true;
        }
      }
    } else {
      return false;
    }
    return false;
  }

  /**
   * Return the string used to identify a Set Reference by type.
   *
   * @param type int numberical representation of the type.
   * @return String textual representation of the type.
   */
  public static String getTypeName(int type) {
    String name = null;
    // An unknown type is logged and null is returned; callers treat a null name as length 0.
    switch (type) {
      case LIST :
        name = NL_LIST;
        break;
      case ANY :
        name = NL_ANY;
        break;
      case EACH :
        name = NL_EACH;
        break;
      case MEDIAN :
        name = NL_MEDIAN;
        break;
      case MIN :
        name = NL_MIN;
        break;
      case MAX :
        name = NL_MAX;
        break;
      case AVERAGE :
        name = NL_AVERAGE;
        break;
      case COUNT :
        name = NL_COUNT;
        break;
      default :
        AppLogger.firewall(WizardConstants.get("no.set.ref.type") + ' ' + type);
    }
    return name;
  }

  /**
   *	Finds and resolves embedded set references.
   *	<p>
   *	The buffer is the current rationale that is being re-built as each
   *	set reference is resolved.
   *
   *	@return	String	The resolve expression.
   */
  public String resolve() throws SetReferenceException {
    if (expression != null) {
      // The scan works on a copy that action may rewrite, so buffer.length() is read again on
      // every step.
      buffer = new StringBuffer(expression.toString());
      for (int index = 0; index < buffer.length(); index++) {
        for (int type = 1; type < MAX_TYPE; type = type << 1) {
          String name = getTypeName(type);
          int length = (name != null ? name.length() : 0);

          // A reference is the name, '(', one label character and ')', so length + 3 characters
          // must fit from index; this test comes first so charAt never reads past the end.
          if (((index + length + 3) <= buffer.length())
            && (name != null)
            && buffer.toString().substring(index, index + name.length()).equals(name)
            && (buffer.charAt(index + name.length()) == '(')
            && (buffer.charAt(index + name.length() + 2) == ')')) {
            char labelInText = buffer.charAt(index + name.length() + 1);

            // action decides where the scan resumes; the remaining types are still tried at the
            // returned index.
            index = action(index, type, String.valueOf(labelInText));
          }
        }
      }
    }
    return getResolvedExpression();
  }
}
