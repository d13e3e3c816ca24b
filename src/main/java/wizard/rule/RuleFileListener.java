/*
 * Callback that receives each named value as a rule file is read.
 */
package wizard.rule;

public interface RuleFileListener {
	public void valueRead(RuleFileValue value);
}
