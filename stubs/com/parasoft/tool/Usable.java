// Stand-in for com.parasoft.tool.Usable of the Parasoft framework (not available): an item a
// tool action can be used on.
package com.parasoft.tool;

public interface Usable {
}
