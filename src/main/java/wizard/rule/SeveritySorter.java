package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.Sorter;
import com.parasoft.util.StringUtil;

/**
 * This is a sorter that sorts the given severities
 * based on how severe they are.
 */
public class SeveritySorter implements Sorter<String> {
  private static final String NL_UNEXPECTED_SEVERITY = "Unexpected severity: ";
  /**
   * Compares the two severities, most severe first.
   * @param severityA first severity to compare
   * @param severityB second severity to compare
   * @return the value 0 if severityA equals severityB;
   *        a value less than 0 if severityA is more severe than severityB;
   *        a value greater than 0 if severityA is less severe than severityB.
   */
  public int compare(String severityA, String severityB) {
    return compareStrings(severityA, severityB);
  }

  /**
   * If the string are same, the method
   * will return 0.
   * Pass in the a severity in this order A, B in that order.
   * Returns the order
   *
   * @param severityA --> severity one to compare.
   * @param severityB --> severity two to compare.
   * @return state that tells the order of
   * string. Positive state means that A is
   * less severe. 0 means they are equal.
   * Negative state means that A is more
   * severe.
   */
  public static int compareStrings(String severityA, String severityB) {
    // Ranking from most to least severe: HIGHEST, HIGH, MEDIUM, LOW, LOWEST, UNCATEGORIZED. Equal
    // values return 0 before any ranking.
    if (StringUtil.equals(severityA, severityB)) {
      return 0;
    }

    if ((!StringUtil.equals(severityA, null)) && (!StringUtil.equals(severityB, null))) {
      if (StringUtil.equals(severityA, RuleMetaData.HIGHEST)) {
        // The values differ here, so HIGHEST comes before anything else.
        return -1;
      } else if (StringUtil.equals(severityA, RuleMetaData.HIGH)) {
        if (StringUtil.equals(severityB, RuleMetaData.HIGHEST)) {
          return 1;
        } else {
          return -1;
        }
      } else if (StringUtil.equals(severityA, RuleMetaData.MEDIUM)) {
        if (StringUtil.equals(severityB, RuleMetaData.HIGHEST) || StringUtil.equals(severityB, RuleMetaData.HIGH)) {
          return 1;
        } else {
          return -1;
        }
      } else if (StringUtil.equals(severityA, RuleMetaData.LOW)) {
        // LOW comes before only LOWEST and UNCATEGORIZED; against HIGH it returns 1.
        if (StringUtil.equals(severityB, RuleMetaData.LOWEST) || StringUtil.equals(severityB, RuleMetaData.UNCATEGORIZED)) {
          return -1;
        } else {
          return 1;
        }
      } else if (StringUtil.equals(severityA, RuleMetaData.LOWEST)) {
        if (StringUtil.equals(severityB, RuleMetaData.UNCATEGORIZED)) {
          return -1;
        } else {
          return 1;
        }
      } else if (StringUtil.equals(severityA, RuleMetaData.UNCATEGORIZED)) {
        return 1;
      } else {
        // An unrecognised severityA is logged and falls back to a plain string comparison.
        AppLogger.firewall(NL_UNEXPECTED_SEVERITY + severityA);
        return StringUtil.compareTo(severityA, severityB, false);
      }
    } else {
      // When exactly one value is null, the null sorts after the other.
      return (severityA == null) ? 1 : -1;
    }
  }
}
