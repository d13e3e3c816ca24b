// Stand-in for com.parasoft.tcm.MasterFile of the Parasoft framework (not available):
// marks a file kept on a Team Configuration Manager server (RuleWizard's rule sets).
package com.parasoft.tcm;

public interface MasterFile {
}
