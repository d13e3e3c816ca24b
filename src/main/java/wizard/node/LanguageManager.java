/*
 * Gives each language name a bit index in the order languages are added, and converts between
 * language names and Selection bit masks.
 */
package wizard.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LanguageManager {

    /**
     * Maps each language name to its Integer bit index. size is the next index to hand out, so
     * adding the same name again gives it a new index.
     */
    protected Hashtable table = new Hashtable();
    protected int size;

    public void addLanguage(String lang) {
        table.put(lang, new Integer(size));
        size++;
    }

    public Selection getSelection (String language) {
        Selection s = new Selection();
        // The name must already have been added; otherwise table.get yields null and intValue
        // throws.
        Integer index  = (Integer) table.get(language);
        s.add(index.intValue());
        return s;
    }
    public Selection getSelection(String[] languages) {
        Selection s = new Selection();
        for(int i = 0; i < languages.length; i++) {
            Integer index  = (Integer) table.get(languages[i]);
            s.add(index.intValue());
        }
        return s;
    }
    public Selection getSelection(Enumeration languages) {
        Selection s = new Selection();
        while(languages.hasMoreElements()) {
            Integer index  = (Integer) table.get(languages.nextElement().toString());
            // Unlike the other two overloads, this one skips unknown names.
            if (index != null)
                s.add(index.intValue());
        }
        return s;
    }
    public Enumeration getLanguages() {
        return table.keys();
    }
    public Enumeration getSelectedLanguages(Selection sel) {
        Vector selectedLanguages = new Vector();
        boolean allLanguagesSelected = true;
        // Returns an empty enumeration both for the ALL mask and when every registered language
        // bit is set. For example, with languages at indices 0 and 1 and bits 3 the result is
        // empty; only a partial selection yields names.
        if (sel.bits != Selection.ALL){
            Enumeration keys = table.keys();
            while (keys.hasMoreElements()){
                String lang = keys.nextElement().toString();
                Integer value = (Integer)table.get(lang);
                if ((sel.bits & 1 << value.intValue()) > 0){
                    selectedLanguages.addElement(lang);
                }
                else{
                    // we have a language that is not selected
                    allLanguagesSelected = false;
                }
            }
            if (allLanguagesSelected){
                // all the languages were selected, so an empty list is returned
                selectedLanguages.removeAllElements();
            }
        }
        return selectedLanguages.elements();
    }
}
