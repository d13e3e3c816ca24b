// Stand-in for com.parasoft.scripting.UserMethodControl of the Parasoft framework (not available):
// the editing part of a UserMethodDialog.
package com.parasoft.scripting;

public interface UserMethodControl {
    /** Whether the method as edited can be used. */
    boolean isMethodValid();
}
