// Stand-in for com.parasoft.scripting.cpython.CPythonLanguage of the Parasoft framework (not available):
// the Python language, loaded by name by WizardApp for code components; Jython runs its methods (UserMethod).
package com.parasoft.scripting.cpython;

import com.parasoft.scripting.UserLanguage;

public class CPythonLanguage extends UserLanguage {
    public boolean matchesType(String type) {
        return "python".equalsIgnoreCase(type);
    }
}
