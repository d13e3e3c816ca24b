// Stand-in for com.parasoft.scripting.LanguageFilter of the Parasoft framework (not available):
// chooses the scripting languages allowed somewhere.
package com.parasoft.scripting;

public interface LanguageFilter {
    boolean accepts(UserLanguage language);
}
