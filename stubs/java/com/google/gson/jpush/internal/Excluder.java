// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

public final class Excluder {
    private final com.google.gson.internal.Excluder excluder = com.google.gson.internal.Excluder.DEFAULT;

    public boolean excludeClass(Class<?> type, boolean serialize) {
        return excluder.excludeClass(type, serialize);
    }

    public boolean excludeField(Field field, boolean serialize) {
        return excluder.excludeField(field, serialize);
    }
}
