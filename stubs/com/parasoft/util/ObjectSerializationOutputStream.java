// Stand-in for com.parasoft.util.ObjectSerializationOutputStream of the Parasoft framework (not available):
// the in-memory SerializationOutput (clipboard, embedded buffers); same format as DataSerializationOutputStream.
package com.parasoft.util;

import java.io.OutputStream;

public class ObjectSerializationOutputStream extends DataSerializationOutputStream {
    public ObjectSerializationOutputStream(OutputStream stream) {
        super(stream);
    }
}
