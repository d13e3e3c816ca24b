// Stand-in for com.parasoft.gui.ToolSetPanel of the Parasoft framework (not available): the
// preferences tab of tool sets; RuleWizard declares a field of it but never makes one.
package com.parasoft.gui;

public abstract class ToolSetPanel {
}
