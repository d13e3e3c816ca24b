// Stand-in for com.parasoft.util.ObjectSerializationInputStream of the Parasoft framework (not available):
// reads what ObjectSerializationOutputStream wrote; same format as DataSerializationInputStream.
package com.parasoft.util;

import java.io.InputStream;

public class ObjectSerializationInputStream extends DataSerializationInputStream {
    public ObjectSerializationInputStream(InputStream stream) {
        super(stream);
    }
}
