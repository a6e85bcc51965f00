/*
 * Builds a JSON adapter for ordinary classes by reflection. create gets an object constructor,
 * then getBoundFields walks from the requested class up through each superclass. It keeps every
 * field the excluder allows in at least one direction, resolves the field's generic type against
 * the subclass, and pairs each JSON name with an adapter from getFieldAdapter. The name-to-field
 * map keeps insertion order, so subclass fields come before inherited ones, and a name claimed
 * twice aborts with an exception.
 */
package com.google.gson.jpush.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.internal.Primitives;
import com.google.gson.jpush.Gson;
import com.google.gson.jpush.TypeAdapter;
import com.google.gson.jpush.TypeAdapterFactory;
import com.google.gson.jpush.annotations.JsonAdapter;
import com.google.gson.jpush.annotations.SerializedName;
import com.google.gson.jpush.internal.$Gson$Types;
import com.google.gson.jpush.internal.ConstructorConstructor;
import com.google.gson.jpush.internal.Excluder;
import com.google.gson.jpush.internal.ObjectConstructor;
import com.google.gson.jpush.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

  /** 对象构造器的提供者*/
  final ConstructorConstructor constructorConstructor;
  /**
   * Supplies the JSON name for fields that have no SerializedName annotation.
   */
  private final FieldNamingStrategy fieldNamingPolicy;
  /**
   * Consulted separately for serialization and deserialization, so a field may take part in only
   * one direction.
   */
  private final Excluder excluder; //过滤器

  public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
      FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
  } 

  /** 字段的适配器：优先使用字段上JsonAdapter注解指定的适配器*/
  @SuppressWarnings({"unchecked", "rawtypes"})
  static TypeAdapter getFieldAdapter(ReflectiveTypeAdapterFactory factory, Gson context, Field field,
      TypeToken fieldType) {
    JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
    TypeAdapter adapter;
    if (annotation != null) {
      adapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(factory.constructorConstructor,
          context, fieldType, annotation);
      // If the annotation yields no adapter, control falls through to the adapter Gson provides
      // for the field's resolved type.
      if (adapter != null) {
        return adapter;
      }
    }
    adapter = context.getAdapter(fieldType);
    return adapter;
  }

  /** 字段未被过滤时返回true*/
  private boolean excludeField(Field f, boolean serialize) {

    // The field is kept only when neither its type nor the field itself is excluded for this
    // direction.
    if (!excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize)) {
      return true;
    }

    return false;
  }

  /**
   * The primary name comes first and alternates follow, and getBoundFields relies on that order.
   */
  private List<String> getFieldNames(Field f) {
    SerializedName annotation = f.getAnnotation(SerializedName.class);
    List<String> fieldNames = new LinkedList<String>();
    if (annotation == null) {//没有SerializedName注解
      fieldNames.add(fieldNamingPolicy.translateName(f));//按命名策略转换字段名
    } else {
        fieldNames.add(annotation.value());
      for (String alternate : annotation.alternate()) {
        fieldNames.add(alternate);
      }
    }
    return fieldNames;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
public final <T> TypeAdapter<T> create(final Gson context, TypeToken<T> type) {
	Class<? super T> raw = type.getRawType();

    // Primitive classes are not assignable to Object, so returning null leaves them to other
    // factories.
    if (!Object.class.isAssignableFrom(raw)) {
      return null; // it's a primitive!
    }

    ObjectConstructor<T> constructor = constructorConstructor.get(type);
    return new ReflectiveAdapter<T>(constructor, getBoundFields(context, type, raw));
  }

  /** 通过反射确定需要序列化或反序列化的字段*/
  private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
    Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
    // Interfaces carry no instance fields to bind, so an empty map is returned.
    if (raw.isInterface()) {
      return result;
    }

    Type declaredType = type.getType();
    while (raw != Object.class) {
      Field[] fields = raw.getDeclaredFields();
      for (Field field : fields) {
        // True here means the field is included for serialization, false that the excluder drops
        // it.
        boolean serialize = excludeField(field, true);
        boolean deserialize = excludeField(field, false);
        // Fields dropped in both directions never get setAccessible or a binding.
        if (!serialize && !deserialize) {
          continue;
        }
        field.setAccessible(true);
        Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());// 解析字段的实际泛型类型
        List<String> fieldNames = getFieldNames(field);
        BoundField previous = null;
        for (int i = 0, size = fieldNames.size(); i < size; ++i) {
          String name = fieldNames.get(i);
          // Alternates are read-only aliases: with value "a" and alternate "b", "a" serializes and
          // deserializes while "b" only deserializes.
          if (i != 0) serialize = false; // only serialize the default name
          TypeToken<?> fieldTypeToken = TypeToken.get(fieldType);
          BoundField boundField = new AdapterBoundField(this,
              name, serialize, deserialize, context, field,
              fieldTypeToken, Primitives.isPrimitive(fieldTypeToken.getRawType()));
          // previous keeps the first binding this field displaced; because subclasses are scanned
          // first, an inherited field reusing a subclass name ends up here.
          BoundField replaced = result.put(name, boundField);
          if (previous == null) {
        	  previous = replaced;
          }
        }
        // Any collision, even between one field's own names, throws with the declared type and the
        // clashing name.
        if (previous != null) {
          throw new IllegalArgumentException(declaredType
              + separator + previous.name);
        }
      }
      // The superclass is resolved against the current type so its type variables are bound for
      // the next pass, and the loop stops at Object.
      type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      raw = type.getRawType();
    }
    return result;
  }

private static final String separator;

  // 类加载时对消息片段做异或解码
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    if (length > i) {
      do {
        int pos = i;
        char[] buffer = chars;
        while (true) {
          char ch = buffer[i];
          int key;
          // Each character is XORed with one of five keys picked by its index modulo 5.
          switch (pos % 5) {
            case 0:
              key = 23;
              break;
            case 1:
              key = 10;
              break;
            case 2:
              key = 127;
              break;
            case 3:
              key = 40;
              break;
            default:
              key = 86;
              break;
          }
          buffer[i] = (char) (key ^ ch);
          i = pos + 1;
          // length is non-zero at this point, so the inner loop handles one character per pass of
          // the outer loop.
          if (length != 0) {
            break;
          }
          buffer = chars;
          pos = i;
          i = length;
        }
      } while (length > i);
    }
    separator = new String(chars).intern();
  }

}
