// Stand-in for com.parasoft.tcm.TCMLocation of the Parasoft framework (not available):
// a location on a Team Configuration Manager server; no such server is supported here.
package com.parasoft.tcm;

import com.parasoft.util.BaseLocation;

public abstract class TCMLocation extends BaseLocation {
}
