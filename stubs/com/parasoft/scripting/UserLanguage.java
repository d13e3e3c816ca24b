// Stand-in for com.parasoft.scripting.UserLanguage of the Parasoft framework (not available):
// a scripting language user methods can be written in.
package com.parasoft.scripting;

public abstract class UserLanguage {
    /** Whether this language is the one named (e.g. by a dictionary's scriptingLanguage attribute). */
    public abstract boolean matchesType(String type);
}
