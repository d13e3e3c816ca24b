// Stand-in for com.parasoft.api.RuleReference of the Parasoft framework (not available):
// marks an object that stands for a rule (RuleWizard's Rule).
package com.parasoft.api;

public interface RuleReference {
}
