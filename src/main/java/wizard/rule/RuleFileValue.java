package wizard.rule;

/** A (name, value) pair that a RuleFileReader hands to each RuleFileListener. */

public class RuleFileValue {
  private String name;
  private Object value;

  public RuleFileValue(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }
}
