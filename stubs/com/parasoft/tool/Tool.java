// Stand-in for com.parasoft.tool.Tool of the Parasoft framework (not available): a tool that
// may own a result window.
package com.parasoft.tool;

public interface Tool {
}
