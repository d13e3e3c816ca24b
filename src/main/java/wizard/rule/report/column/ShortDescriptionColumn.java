/*
 * Report column showing a shortened, single-line rule description.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class ShortDescriptionColumn extends SimpleReportColumn {
  
  private static int MAX_DESC_WIDTH = 80;

  public String getTitle() {
    return "Description";
  }

  public String getValue(Rule rule) {
    String description = null;
    // Generate the description
    description = rule.getDescription();
    // A missing description shows a placeholder.
    if (description == null) {
      description = "[No Description]";
    } else {
      int width = MAX_DESC_WIDTH;
      int index = description.indexOf('\n');
      // Cuts at the first newline if it falls within 80 characters, otherwise at 80 characters,
      // adding an ellipsis; e.g. a 100-character single line keeps 80 characters plus "...".
      if (index <= width && index != -1) {
        description = description.substring(0, index) + "...";
      } else if (description.length() > width) {
        description = description.substring(0, width) + "...";
      }
    }
    return description;
  }
}
