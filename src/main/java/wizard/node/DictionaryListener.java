/*
 * Callback interface told when a NodeDictionary has finished loading.
 */
package wizard.node;

public interface DictionaryListener {
	public void loadedDictionary(NodeDictionary dictionary);
}
