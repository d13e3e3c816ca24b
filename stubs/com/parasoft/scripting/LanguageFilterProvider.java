// Stand-in for com.parasoft.scripting.LanguageFilterProvider of the Parasoft framework (not available):
// an object (a Rule) that tells which scripting languages its user methods may use.
package com.parasoft.scripting;

public interface LanguageFilterProvider {
    LanguageFilter getLanguageFilter();
}
