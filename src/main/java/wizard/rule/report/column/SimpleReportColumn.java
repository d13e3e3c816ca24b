package wizard.rule.report.column;

import wizard.rule.Rule;

public abstract class SimpleReportColumn {
 
  private static int NUM_WORDS_TO_USE = 3;
  
  public abstract String getTitle();
  public abstract String getValue(Rule rule);

  /**
   * Width runs up to the third space, e.g. "alpha beta gamma delta" gives 16. With fewer than
   * three spaces the whole length is used, and null gives 0.
   */
  public int getValueWidth(String value) {
    int len = 0;
    if (value != null) {
      // Calculate the width based on the first few words of the provided value
      // NUM_WORDS_TO_USE should really be a function of the size of the
      // column in the XLS output (quantity of text to column width ratio)
      int i = 0;
      while (i<NUM_WORDS_TO_USE && len >= 0) {
        len = value.indexOf(' ', len + 1);
        ++i;
      } 
      // Use the whole length if there were fewer than
      // NUM_WORDS_TO_USE words in the value
      if (len < 1) {
        len = value.length();
      }
    }
    return len;
  }
  
  /**
   * Rows a rule occupies. Only one column in a report may return more than one.
   */
  public int getNumberOfRows(Rule rule) {
    return 1;
  }
}
