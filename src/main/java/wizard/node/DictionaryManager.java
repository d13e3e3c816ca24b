package wizard.node;

public interface DictionaryManager {

	public Selection getTargetLanguage();

	public int getTargetComplexity();

	/**
	 * Listeners added here are the ones notified through loadedDictionary.
	 */
	public void addListener(DictionaryListener listener);

	public void removeListener(DictionaryListener listener);

	/**
	 * The dictionary has been loaded. Notify the listeners.
	 * 
	 * @param dictionary The dictionary that has been loaded.
	 */
	public void loadedDictionary(NodeDictionary dictionary);

}
