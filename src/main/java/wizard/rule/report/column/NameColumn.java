/*
 * Report column titled Name whose value is the rule's name.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class NameColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Name";
  }

  public String getValue(Rule rule) {
    return rule.getName();
  }
}
