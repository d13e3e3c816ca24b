// Stand-in for com.parasoft.tool.ActionKey of the Parasoft framework (not available): the key
// that tells which files an ActionSet is for.
package com.parasoft.tool;

import java.io.File;

public interface ActionKey {
    boolean matches(File file);
}
