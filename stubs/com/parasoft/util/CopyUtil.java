// Stand-in for com.parasoft.util.CopyUtil of the Parasoft framework (not available):
// deep copies an object (RuleWizard copies UserMethods) through Java serialization.
package com.parasoft.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CopyUtil {
    public static Object copy(Object object) throws CopyFailedException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buffer);
            out.writeObject(object);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(buffer.toByteArray())).readObject();
        } catch (IOException e) {
            throw new CopyFailedException(e);
        } catch (ClassNotFoundException e) {
            throw new CopyFailedException(e);
        }
    }
}
