// Stand-in for the Gson that JPush bundles (outside code): only the members that its reflective
// adapter calls, handing on to the real com.google.gson where that does the work.
package com.google.gson.jpush;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class TypeAdapter<T> {
    public abstract T read(JsonReader in) throws IOException;

    public abstract void write(JsonWriter out, T value) throws IOException;
}
