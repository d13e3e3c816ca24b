// Stand-in for com.parasoft.scripting.ScriptingLanguageManager of the Parasoft framework (not available):
// holds one instance of each scripting language class, and the default language.
package com.parasoft.scripting;

import java.util.HashMap;
import java.util.Map;

public class ScriptingLanguageManager {
    private final Map<Class<?>, UserLanguage> languages = new HashMap<Class<?>, UserLanguage>();
    private UserLanguage defaultLanguage;

    /** The instance of the language class (made on first use), or null if c is null or cannot be made. */
    public UserLanguage getLanguage(Class<?> c) {
        if (c == null) {
            return null;
        }
        UserLanguage language = languages.get(c);
        if (language == null) {
            try {
                language = (UserLanguage) c.newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                return null;
            }
            languages.put(c, language);
        }
        return language;
    }

    public void setDefaultLanguage(UserLanguage language) {
        defaultLanguage = language;
    }
}
