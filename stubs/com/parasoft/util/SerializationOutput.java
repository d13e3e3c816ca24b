// Stand-in for com.parasoft.util.SerializationOutput of the Parasoft framework (not available):
// writes versions, class names, lists and values; the name arguments are labels only.
package com.parasoft.util;

import java.io.IOException;
import java.util.List;

public interface SerializationOutput {
    void writeByteVersion(int version) throws IOException;

    void writeIntVersion(int version) throws IOException;

    /** Writes the class name of the object given to the innermost open startClass(Object). */
    void writeClassName() throws IOException;

    void startClass(Object object) throws IOException;

    void endClass() throws IOException;

    void startList(String name, int size) throws IOException;

    void prepareForListItem() throws IOException;

    void endList() throws IOException;

    void writeInt(int value, String name) throws IOException;

    void writeInt(int value, String name, int defaultValue) throws IOException;

    void writeLong(long value, String name) throws IOException;

    void writeDouble(double value, String name) throws IOException;

    void writeBoolean(boolean value, String name) throws IOException;

    void writeBoolean(boolean value, String name, boolean defaultValue) throws IOException;

    void writeUTF(String value, String name) throws IOException;

    void writeUTF(List<String> list, String name) throws IOException;

    void writeObject(Object object, String name) throws IOException;

    /** Writes the bytes as they are, for readFully (used by PSByteArrayOutputStream.writeOn). */
    void writeFully(byte[] data, String name) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
