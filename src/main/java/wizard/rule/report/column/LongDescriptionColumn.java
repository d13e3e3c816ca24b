/*
 * Report column holding a rule's full description, sized by its longest line.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class LongDescriptionColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Description";
  }

  public String getValue(Rule rule) {
    return rule.getDescription();
  }
  
  /**
   * Measures each newline-separated line; e.g. "ab\ncdef\ng" gives 4, and null gives 0.
   */
  public int getValueWidth(String value) {
    int idx = 0, len = 0;
    if (value != null) {
      int newIdx = 0;
      while (newIdx >= 0) {
        newIdx = value.indexOf('\n', idx);
        int end = newIdx >= 0 ? newIdx : value.length();
        len = Math.max(len, end - idx);
        idx = newIdx + 1;
      } 
    }
    return len;
  }
}
