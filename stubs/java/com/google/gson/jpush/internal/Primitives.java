// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public final class Primitives {
    /** Whether the type is a primitive such as int. */
    public static boolean a(Type type) {
        return com.google.gson.internal.Primitives.isPrimitive(type);
    }
}
