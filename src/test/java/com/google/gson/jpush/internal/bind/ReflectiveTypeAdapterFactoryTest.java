/*
 * Checks the adapter that ReflectiveTypeAdapterFactory builds when the naming strategy returns
 * plain Java field names. When reading, it matches keys to fields by name or by a SerializedName
 * alternate, skips unknown keys, and sends a JsonAdapter-annotated field through its own adapter.
 * Writing uses each field's primary name. A second test expects creation to fail when two fields
 * resolve to one JSON name.
 */
package com.google.gson.jpush.internal.bind;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.TypeAdapter;
import com.google.gson.jpush.annotations.JsonAdapter;
import com.google.gson.jpush.annotations.SerializedName;
import com.google.gson.jpush.internal.ConstructorConstructor;
import com.google.gson.jpush.internal.Excluder;
import com.google.gson.jpush.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ReflectiveTypeAdapterFactoryTest {

    /**
     * Upper-cases on read and lower-cases on write, so the case of the school value shows which
     * direction went through it.
     */
    static class Upper extends TypeAdapter<String> {
        @Override
        public String read(JsonReader in) throws IOException {
            return in.nextString().toUpperCase();
        }

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value.toLowerCase());
        }
    }

    static class Kid {
        String name;
        @SerializedName(value = "age", alternate = {"years"})
        int age;
        @JsonAdapter(Upper.class)
        String school;
    }

    /**
     * The annotation renames a to x, which collides with the field really named x.
     */
    static class Twice {
        @SerializedName("x")
        int a;
        int x;
    }

    private final ReflectiveTypeAdapterFactory factory =
            new ReflectiveTypeAdapterFactory(new ConstructorConstructor(), Field::getName, new Excluder());

    @Test
    public void readsFieldsByNameAndAlternateAndWritesDeclaredNames() throws IOException {
        TypeAdapter<Kid> adapter = factory.create(new Gson(), TypeToken.get(Kid.class));
        Kid kid = adapter.read(new JsonReader(new StringReader(
                "{\"name\":\"Lin\",\"years\":7,\"school\":\"north\",\"unknown\":[1]}")));
        assertEquals("Lin", kid.name);
        assertEquals(7, kid.age);
        assertEquals("NORTH", kid.school);

        StringWriter json = new StringWriter();
        adapter.write(new JsonWriter(json), kid);
        // The key is written as age, not years, because alternates are only read. School is
        // written through Upper.write and so comes out lowercase again.
        assertEquals("{\"name\":\"Lin\",\"age\":7,\"school\":\"north\"}", json.toString());
        // A JSON null yields null, not an empty Kid.
        assertNull(adapter.read(new JsonReader(new StringReader("null"))));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesTwoFieldsUnderOneName() {
        factory.create(new Gson(), TypeToken.get(Twice.class));
    }
}
