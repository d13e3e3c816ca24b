// Stand-in for com.parasoft.scripting.ScriptingInput of the Parasoft framework (not available):
// the source of a script: the location of its file (read as UTF-8).
package com.parasoft.scripting;

import com.parasoft.util.BaseLocation;

import java.io.IOException;
import java.io.Reader;

public class ScriptingInput {
    private final BaseLocation location;

    public ScriptingInput(BaseLocation location) {
        this.location = location;
    }

    public Reader openReader() throws IOException {
        return location.openReader("UTF-8");
    }

    public String toString() {
        return location.toString();
    }
}
