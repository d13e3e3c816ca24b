/*
 * Choice provider that offers no choices, returning a new empty array on each call.
 */
package wizard.rule;

public class DefaultChoiceProvider implements ChoiceProvider {
	
	public DefaultChoiceProvider() {}

    /**
	 * @see wizard.rule.ChoiceProvider#getChoices()
	 */
	public String[] getChoices() {
		return new String[0];
	}
}
