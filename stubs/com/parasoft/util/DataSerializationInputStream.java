// Stand-in for com.parasoft.util.DataSerializationInputStream of the Parasoft framework (not available):
// reads the binary form written by DataSerializationOutputStream.
package com.parasoft.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class DataSerializationInputStream implements SerializationInput {
    private final DataInputStream in;

    public DataSerializationInputStream(InputStream stream) {
        in = new DataInputStream(new BufferedInputStream(stream));
    }

    /** A version is one non-zero byte, or a 4-byte int whose first byte is 0 (as RuleMetaData reads it). */
    public int readByteVersion() throws IOException {
        int first = in.readUnsignedByte();
        if (first != 0) {
            return first;
        }
        return (in.readUnsignedByte() << 16) + (in.readUnsignedByte() << 8) + in.readUnsignedByte();
    }

    public int readIntVersion() throws IOException {
        return readByteVersion();
    }

    public String readClassName() throws IOException {
        return readUTF("className");
    }

    public void startClass() throws IOException {
    }

    public void endClass() throws IOException {
    }

    public int startList(String name) throws IOException {
        return in.readInt();
    }

    public void prepareForListItem() throws IOException {
    }

    public void endList() throws IOException {
    }

    public int readInt(String name) throws IOException {
        return in.readInt();
    }

    public int readInt(String name, int defaultValue) throws IOException {
        return in.readInt();
    }

    public long readLong(String name) throws IOException {
        return in.readLong();
    }

    public double readDouble(String name) throws IOException {
        return in.readDouble();
    }

    public boolean readBoolean(String name) throws IOException {
        return in.readBoolean();
    }

    public boolean readBoolean(String name, boolean defaultValue) throws IOException {
        return in.readBoolean();
    }

    public String readUTF(String name) throws IOException {
        if (!in.readBoolean()) {
            return null;
        }
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void readUTF(String name, List<String> list) throws IOException {
        for (int count = in.readInt(); count > 0; count--) {
            list.add(readUTF(name));
        }
    }

    public Object readObject(String name) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return objectIn.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            objectIn.close();
        }
    }

    public void readFully(byte[] data, String name) throws IOException {
        in.readFully(data);
    }

    public int read() throws IOException {
        return in.read();
    }

    public void close() throws IOException {
        in.close();
    }
}
