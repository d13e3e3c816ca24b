// Stand-in for com.parasoft.util.BaseLocationProvider of the Parasoft framework (not available):
// an object that has a BaseLocation.
package com.parasoft.util;

public interface BaseLocationProvider {
    BaseLocation getBaseLocation();
}
