// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush;

import com.google.gson.jpush.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
