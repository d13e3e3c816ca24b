/*
 * Exposes a DictionaryManager to code that holds only this interface.
 */
package wizard.node;

public interface DictionaryManagerProvider {
	
	public DictionaryManager getDictionaryManager();
}
