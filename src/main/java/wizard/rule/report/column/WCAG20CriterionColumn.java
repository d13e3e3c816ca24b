/*
 * Report column listing each WCAG 2.0 success criterion number found in a rule's description, one
 * per row. Both getNumberOfRows and getValue parse the description only when a different rule
 * arrives. After that, successive getValue calls return the matches in order from a shared
 * iterator.
 */
package wizard.rule.report.column;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wizard.rule.Rule;

public class WCAG20CriterionColumn extends SimpleReportColumn {

  /**
   * A line must match as a whole, and group 1 captures a number such as 1.1 or 1.4.3 that follows
   * the phrase.
   */
  private final String CRITERION_PATTERN = 
    ".*WCAG 2.0 Success Criterion (\\d+\\.\\d+(\\.+\\d+)?).*";
  private final Pattern pattern = Pattern.compile(CRITERION_PATTERN);
  private List<String> criterion;
  private Iterator<String> criterionIterator;
  /**
   * The cached parse is rebuilt only when the rule differs from this one by equals.
   */
  private Rule lastRule;

  public WCAG20CriterionColumn() {

  }
  
  public String getTitle() {
    return "WCAG 2.0 Success Criterion";
  }

  public String getValue(Rule rule) {
    initializeIfNecessary(rule);
    String value = "none";
    // Once the matches run out, or when there were none, the cell reads "none".
    if (criterionIterator.hasNext()) {
      value = criterionIterator.next();
    }
    return value;
  }
  
  public int getNumberOfRows(Rule rule) {
    initializeIfNecessary(rule);
    return criterion.size();
  }
  
  private void initializeIfNecessary(Rule rule) {
    if (lastRule == null || !lastRule.equals(rule)) {
      lastRule = rule;
      criterion = new Vector<String>();
      final String description = rule.getDescription();
      final StringReader reader = new StringReader(description);
      final BufferedReader buffer = new BufferedReader(reader);
      try {
        // Reading line by line lets each full-line match pick up at most one criterion per line.
        for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
          final Matcher matcher = pattern.matcher(line);
          if (matcher.matches()) {
            final String match = matcher.group(1);
            criterion.add(match); 
          }
        }
      }
      catch (IOException e) {
        // not expected when reading from a string
      }
      criterionIterator = criterion.iterator();
    }
  }
}
