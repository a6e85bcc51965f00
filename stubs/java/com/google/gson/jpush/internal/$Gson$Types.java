// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public final class $Gson$Types {
    public static Type resolve(Type context, Class<?> contextRawType, Type toResolve) {
        return com.google.gson.internal.$Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
