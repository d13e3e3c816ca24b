/*
 * Report column titled Author whose cell value is the rule's author string.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class AuthorColumn extends SimpleReportColumn {

  public AuthorColumn() {

  }
  
  public String getTitle() {
    return "Author";
  }

  public String getValue(Rule rule) {
    return rule.getAuthor();
  }
}
