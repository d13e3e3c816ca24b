// Stand-in for com.parasoft.util.DataSerializationOutputStream of the Parasoft framework (not available):
// writes the binary form of rule and preference files (see DataSerializationInputStream).
package com.parasoft.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Big-endian DataOutput values; a byte version is 1 byte, an int version 4 bytes;
 * a string is a boolean (not null) then an int byte count and its UTF-8 bytes;
 * a list is an int count then its items; an object is an int byte count then its
 * Java serialization. Class and list markers and the names write nothing.
 */
public class DataSerializationOutputStream implements SerializationOutput {
    private final DataOutputStream out;
    private final Deque<Object> classes = new ArrayDeque<Object>();

    public DataSerializationOutputStream(OutputStream stream) {
        out = new DataOutputStream(stream);
    }

    public void writeByteVersion(int version) throws IOException {
        out.writeByte(version);
    }

    public void writeIntVersion(int version) throws IOException {
        out.writeInt(version);
    }

    public void writeClassName() throws IOException {
        writeUTF(classes.peek().getClass().getName(), "className");
    }

    public void startClass(Object object) throws IOException {
        classes.push(object);
    }

    public void endClass() throws IOException {
        classes.pop();
    }

    public void startList(String name, int size) throws IOException {
        out.writeInt(size);
    }

    public void prepareForListItem() throws IOException {
    }

    public void endList() throws IOException {
    }

    public void writeInt(int value, String name) throws IOException {
        out.writeInt(value);
    }

    public void writeInt(int value, String name, int defaultValue) throws IOException {
        out.writeInt(value);
    }

    public void writeLong(long value, String name) throws IOException {
        out.writeLong(value);
    }

    public void writeDouble(double value, String name) throws IOException {
        out.writeDouble(value);
    }

    public void writeBoolean(boolean value, String name) throws IOException {
        out.writeBoolean(value);
    }

    public void writeBoolean(boolean value, String name, boolean defaultValue) throws IOException {
        out.writeBoolean(value);
    }

    public void writeUTF(String value, String name) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    public void writeUTF(List<String> list, String name) throws IOException {
        out.writeInt(list == null ? 0 : list.size());
        if (list != null) {
            for (String value : list) {
                writeUTF(value, name);
            }
        }
    }

    public void writeObject(Object object, String name) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ObjectOutputStream objectOut = new ObjectOutputStream(buffer);
        objectOut.writeObject(object);
        objectOut.close();
        out.writeInt(buffer.size());
        buffer.writeTo(out);
    }

    public void writeFully(byte[] data, String name) throws IOException {
        out.write(data);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
