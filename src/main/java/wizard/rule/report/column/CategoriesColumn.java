/*
 * Report column listing a rule's categories, replacing each colon separator with a comma and
 * space.
 */
package wizard.rule.report.column;

import com.parasoft.util.StringUtil;

import wizard.rule.Rule;

public class CategoriesColumn extends SimpleReportColumn {

  public String getTitle() {
    return "Categories";
  }

  public String getValue(Rule rule) {
    String categories = rule.getCategories();
    // A null categories value is returned as null.
    if (categories != null) {
      categories = StringUtil.replace(categories, ":", ", ");
    }
    return categories;
  }
}
