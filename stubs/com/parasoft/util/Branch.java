// Stand-in for com.parasoft.util.Branch of the Parasoft framework (not available):
// an object in a tree of owners (rules, the app) that knows its parent.
package com.parasoft.util;

public interface Branch {
    Branch getParentBranch();
}
