/*
 * Report column titled Severity whose value is the rule's severity.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class SeverityColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Severity";
  }

  public String getValue(Rule rule) {
    return rule.getSeverity();
  }
}
