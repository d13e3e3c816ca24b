/*
 * Report column titled Version whose value is the rule's version string.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class VersionColumn extends SimpleReportColumn {

  public VersionColumn() {

  }
  
  public String getTitle() {
    return "Version";
  }

  public String getValue(Rule rule) {
    return rule.getVersion();
  }
}
