/*
 * Report column deriving a WCAG level from a marker in the rule's ID.
 */
package wizard.rule.report.column;

import wizard.rule.Rule;

public class WCAGLevelColumn extends SimpleReportColumn {

  public String getTitle() {
    return "WCAG Level";
  }

  public String getValue(Rule rule) {
    final String identifier = rule.getMetaData().getId();
    String level = "none";
    // Markers are checked in this order; e.g. an ID containing .LAA. yields AA, and an ID with no
    // marker yields none.
    if (identifier.indexOf(".LA.") >= 0) {
      level = "A";
    } else if (identifier.indexOf(".LAA.") >= 0) {
      level = "AA";
    } else if (identifier.indexOf(".LAAA.") >= 0) {
      level = "AAA";
    }
    return level;
  }
}
