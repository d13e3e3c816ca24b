// Stand-in for com.parasoft.tool.ToolUsable of the Parasoft framework (not available): an item
// that hands a tool its values by key letter ('F': the file name).
package com.parasoft.tool;

public interface ToolUsable extends Usable {
    String getKeyValue(char key);
}
