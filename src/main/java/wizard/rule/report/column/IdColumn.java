/*
 * Report column titled ID whose value is the identifier from the rule's metadata.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class IdColumn extends SimpleReportColumn {

  public IdColumn() {

  }
  
  public String getTitle() {
    return "ID";
  }

  public String getValue(Rule rule) {
    return rule.getMetaData().getId();
  }
}
