// Stand-in for com.parasoft.util.PSByteArrayOutputStream of the Parasoft framework (not available):
// a byte buffer that can be embedded in a SerializationOutput.
package com.parasoft.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PSByteArrayOutputStream extends ByteArrayOutputStream {
    /** Writes the buffered bytes as they are; callers write size() first and read them back with readFully. */
    public void writeOn(SerializationOutput out, String name) throws IOException {
        out.writeFully(toByteArray(), name);
    }
}
