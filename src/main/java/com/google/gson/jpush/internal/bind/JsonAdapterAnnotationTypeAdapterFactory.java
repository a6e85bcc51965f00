/*
 * Turns a JsonAdapter annotation into a TypeAdapter. The class the annotation names is built
 * through the ConstructorConstructor, then returned as is if it is a TypeAdapter, or asked for an
 * adapter for fieldType if it is a TypeAdapterFactory.
 */
package com.google.gson.jpush.internal.bind;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.TypeAdapter;
import com.google.gson.jpush.TypeAdapterFactory;
import com.google.gson.jpush.annotations.JsonAdapter;
import com.google.gson.jpush.internal.ConstructorConstructor;
import com.google.gson.jpush.reflect.TypeToken;

/** The adapter that a JsonAdapter annotation names: a TypeAdapter, or a factory asked for the type. */
final class JsonAdapterAnnotationTypeAdapterFactory {

  @SuppressWarnings({"unchecked", "rawtypes"})
  static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorConstructor, Gson gson,
      TypeToken<?> fieldType, JsonAdapter annotation) {
    Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
    if (instance instanceof TypeAdapter) {
      return (TypeAdapter<?>) instance;
    }
    if (instance instanceof TypeAdapterFactory) {
      // A factory may return null for a type it does not handle, and that null goes back to the
      // caller unchanged.
      return ((TypeAdapterFactory) instance).create(gson, (TypeToken) fieldType);
    }
    throw new IllegalArgumentException(
        "@JsonAdapter value must be a TypeAdapter or TypeAdapterFactory: " + annotation.value().getName());
  }
}
