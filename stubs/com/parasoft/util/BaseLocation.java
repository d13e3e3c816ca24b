// Stand-in for com.parasoft.util.BaseLocation of the Parasoft framework (not available):
// a place a rule or rule set is read from (a file: BaseFile; a TCM server: TCMLocation).
package com.parasoft.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class BaseLocation {
    public abstract String getName();

    public abstract boolean exists();

    public abstract InputStream openInputStream() throws IOException;

    /** The path of the given location relative to this one, or its full form if it has none. */
    public abstract String getRelativePath(BaseLocation location);

    /** Whether paths relative to this location can be resolved (see BaseLocationFactory). */
    public abstract boolean hasRelativePath();

    /** The full form of this location, which BaseLocationFactory.getLocation(String) turns back into it. */
    public abstract String toString();

    public Reader openReader(String encoding) throws IOException {
        return new InputStreamReader(openInputStream(), encoding);
    }

    public void writeOn(SerializationOutput out) throws IOException {
        out.startClass(this);
        out.writeUTF(toString(), "location");
        out.endClass();
    }

    public static BaseLocation readFrom(SerializationInput in) throws IOException {
        in.startClass();
        BaseLocation location = BaseLocationFactory.getLocation(in.readUTF("location"));
        in.endClass();
        return location;
    }
}
