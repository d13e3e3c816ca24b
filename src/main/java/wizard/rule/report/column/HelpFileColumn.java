/*
 * Report column titled Help File whose value is the rule's help entry.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class HelpFileColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Help File";
  }

  public String getValue(Rule rule) {
    return rule.getHelp();
  }
}
