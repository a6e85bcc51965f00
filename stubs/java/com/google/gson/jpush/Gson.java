// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.jpush.reflect.TypeToken;

import java.io.IOException;

public final class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    /** The real Gson's adapter for the type. */
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        final com.google.gson.TypeAdapter<T> adapter =
                (com.google.gson.TypeAdapter<T>) gson.getAdapter(com.google.gson.reflect.TypeToken.get(type.getType()));
        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                return adapter.read(in);
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }
        };
    }
}
