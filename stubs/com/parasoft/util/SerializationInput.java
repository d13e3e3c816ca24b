// Stand-in for com.parasoft.util.SerializationInput of the Parasoft framework (not available):
// reads what a SerializationOutput wrote; the name arguments are labels only.
package com.parasoft.util;

import java.io.IOException;
import java.util.List;

public interface SerializationInput {
    int readByteVersion() throws IOException;

    int readIntVersion() throws IOException;

    String readClassName() throws IOException;

    void startClass() throws IOException;

    void endClass() throws IOException;

    int startList(String name) throws IOException;

    void prepareForListItem() throws IOException;

    void endList() throws IOException;

    int readInt(String name) throws IOException;

    int readInt(String name, int defaultValue) throws IOException;

    long readLong(String name) throws IOException;

    double readDouble(String name) throws IOException;

    boolean readBoolean(String name) throws IOException;

    boolean readBoolean(String name, boolean defaultValue) throws IOException;

    String readUTF(String name) throws IOException;

    void readUTF(String name, List<String> list) throws IOException;

    Object readObject(String name) throws IOException;

    void readFully(byte[] data, String name) throws IOException;

    int read() throws IOException;

    void close() throws IOException;
}
