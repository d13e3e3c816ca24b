package wizard.rule.report.column;

import wizard.rule.Rule;

public class LongDescriptionColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Description";
  }

  public String getValue(Rule rule) {
    return rule.getDescription();
  }
  
  public int getValueWidth(String value) {
    int idx = 0, len = 0;
    if (value != null) {
      while (len >= 0) {
        int newIdx = value.indexOf('\n', idx);
        len = newIdx - idx;
        idx = newIdx + 1;
      } 
    }
    return len;
  }
}
