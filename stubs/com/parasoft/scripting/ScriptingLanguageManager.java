// Stand-in for com.parasoft.scripting.ScriptingLanguageManager of the Parasoft framework (not available):
// makes the scripting languages.
package com.parasoft.scripting;

public class ScriptingLanguageManager {
    /** An instance of the language class, or null if c is null or cannot be made. */
    public UserLanguage getLanguage(Class<?> c) {
        if (c == null) {
            return null;
        }
        try {
            return (UserLanguage) c.newInstance();
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** The languages here are made where they are used: none is kept as the default. */
    public void setDefaultLanguage(UserLanguage language) {
    }
}
