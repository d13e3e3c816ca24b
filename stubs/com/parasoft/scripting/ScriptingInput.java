// Stand-in for com.parasoft.scripting.ScriptingInput of the Parasoft framework (not available):
// the source of a script: the location of its file.
package com.parasoft.scripting;

import com.parasoft.util.BaseLocation;

public class ScriptingInput {
    private final BaseLocation location;

    public ScriptingInput(BaseLocation location) {
        this.location = location;
    }
}
