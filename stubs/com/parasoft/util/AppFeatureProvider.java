// Stand-in for com.parasoft.util.AppFeatureProvider of the Parasoft framework (not available):
// the registry of the application's feature objects, looked up by class.
package com.parasoft.util;

import java.util.Vector;

public class AppFeatureProvider {
    private static final Vector<Object> features = new Vector<Object>();

    /** Adds the feature; it is found before any added earlier. */
    public static void addAppFeature(Object feature) {
        features.remove(feature);
        features.add(feature);
    }

    public static void removeAppFeature(Object feature) {
        features.remove(feature);
    }

    /** The most recently added feature that is an instance of the class, or null. */
    public static <T> T getAppFeature(Class<T> c) {
        synchronized (features) {
            for (int i = features.size() - 1; i >= 0; i--) {
                if (c.isInstance(features.get(i))) {
                    return c.cast(features.get(i));
                }
            }
        }
        return null;
    }
}
