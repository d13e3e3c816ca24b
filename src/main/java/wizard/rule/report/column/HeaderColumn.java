/*
 * Report column titled Header whose value is the rule's header string.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class HeaderColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Header";
  }

  public String getValue(Rule rule) {
    return rule.getHeader();
  }
}
