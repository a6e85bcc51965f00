/*
 * Converts between a JSON object and a T through a map of BoundField entries keyed by JSON name.
 * read builds an empty instance with the ObjectConstructor, then lets the matching field set each
 * member's value. write emits the name of each serialized field and then its value, and JSON null
 * maps to a null T in both directions.
 */
package com.google.gson.jpush.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.jpush.TypeAdapter;
import com.google.gson.jpush.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/** Reads a JSON object into a new instance field by field, and writes one back. */
final class ReflectiveAdapter<T> extends TypeAdapter<T> {
  private final ObjectConstructor<T> constructor;
  private final Map<String, BoundField> boundFields;

  ReflectiveAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
    this.constructor = constructor;
    this.boundFields = boundFields;
  }

  @Override
  public T read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    T instance = constructor.construct();
    try {
      in.beginObject();
      while (in.hasNext()) {
        // A name with no bound field, or one whose field is not deserialized, has its whole value
        // skipped, so an unknown member such as {"extra":1} leaves the instance untouched.
        BoundField field = boundFields.get(in.nextName());
        if (field == null || !field.deserialized) {
          in.skipValue();
        } else {
          field.read(in, instance);
        }
      }
    } catch (IllegalStateException e) {
      // The reader throws IllegalStateException when the input has the wrong shape, for example an
      // array where an object should start.
      throw new JsonSyntaxException(e);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
    in.endObject();
    return instance;
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    try {
      for (BoundField field : boundFields.values()) {
        if (field.serialized) {
          out.name(field.name);
          field.write(out, value);
        }
      }
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
    out.endObject();
  }
}
