/*
 * Binds one reflected field to a TypeAdapter chosen once in the constructor through
 * ReflectiveTypeAdapterFactory.getFieldAdapter. The reflective object adapter then calls write to
 * copy the field's value into JSON and read to set it back from JSON.
 */
package com.google.gson.jpush.internal.bind;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.TypeAdapter;
import com.google.gson.jpush.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

/** A field read and written through its own adapter (its JsonAdapter's, else the context's). */
final class AdapterBoundField extends BoundField {
  private final Field field;
  private final boolean isPrimitive;
  @SuppressWarnings("rawtypes")
  private final TypeAdapter adapter;

  @SuppressWarnings("rawtypes")
  AdapterBoundField(ReflectiveTypeAdapterFactory factory, String name, boolean serialize, boolean deserialize, Gson context,
      Field field, TypeToken fieldType, boolean isPrimitive) {
    super(name, serialize, deserialize);
    this.field = field;
    this.isPrimitive = isPrimitive;
    this.adapter = ReflectiveTypeAdapterFactory.getFieldAdapter(factory, context, field, fieldType);
  }

  @SuppressWarnings("unchecked")
  @Override
  void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
    adapter.write(writer, field.get(value));
  }

  @Override
  void read(JsonReader reader, Object value) throws IOException, IllegalAccessException {
    Object fieldValue = adapter.read(reader);
    // A null read into a primitive field is dropped, because Field.set throws
    // IllegalArgumentException when it unboxes null; the field keeps the value it had, for example
    // 0 for an int.
    if (fieldValue != null || !isPrimitive) {
      field.set(value, fieldValue);
    }
  }
}
