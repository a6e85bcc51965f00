// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush.reflect;

import java.lang.reflect.Type;

public class TypeToken<T> {
    private final com.google.gson.reflect.TypeToken<?> token;

    private TypeToken(com.google.gson.reflect.TypeToken<?> token) {
        this.token = token;
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<Object>(com.google.gson.reflect.TypeToken.get(type));
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<T>(com.google.gson.reflect.TypeToken.get(type));
    }

    @SuppressWarnings("unchecked")
    public final Class<? super T> getRawType() {
        return (Class<? super T>) token.getRawType();
    }

    public final Type getType() {
        return token.getType();
    }
}
