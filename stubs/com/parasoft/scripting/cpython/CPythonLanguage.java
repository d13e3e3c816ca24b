// Stand-in for com.parasoft.scripting.cpython.CPythonLanguage of the Parasoft framework (not available):
// the Python scripting language (WizardApp loads it by name when a dictionary enables code components).
package com.parasoft.scripting.cpython;

import com.parasoft.scripting.UserLanguage;

public class CPythonLanguage extends UserLanguage {
    public boolean matchesType(String type) {
        return "python".equalsIgnoreCase(type);
    }
}
