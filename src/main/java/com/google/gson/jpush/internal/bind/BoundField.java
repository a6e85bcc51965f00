package com.google.gson.jpush.internal.bind;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** A field bound to its JSON name {@code name}: written when serialized, read when deserialized. */
abstract class BoundField {
  final String name;
  final boolean serialized;
  final boolean deserialized;

  BoundField(String name, boolean serialized, boolean deserialized) {
    this.name = name;
    this.serialized = serialized;
    this.deserialized = deserialized;
  }

  abstract void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

  abstract void read(JsonReader reader, Object value) throws IOException, IllegalAccessException;
}
