// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush.internal;

import com.google.gson.ReflectionAccessFilter;
import com.google.gson.jpush.reflect.TypeToken;

import java.util.Collections;

public final class ConstructorConstructor {
    private final com.google.gson.internal.ConstructorConstructor constructors =
            new com.google.gson.internal.ConstructorConstructor(Collections.emptyMap(), true,
                    Collections.<ReflectionAccessFilter>emptyList());

    @SuppressWarnings("unchecked")
    public <T> ObjectConstructor<T> get(TypeToken<T> type) {
        final com.google.gson.internal.ObjectConstructor<T> constructor = (com.google.gson.internal.ObjectConstructor<T>)
                constructors.get(com.google.gson.reflect.TypeToken.get(type.getType()));
        return constructor::construct;
    }
}
