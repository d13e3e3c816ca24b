/*
 * Exposes a NodeDictionary to callers through one getter method.
 */
package wizard.node;

public interface DictionaryProvider {
    public NodeDictionary getDictionary();
}
