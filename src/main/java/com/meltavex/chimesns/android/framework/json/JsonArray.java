/*
 * Ordered list of JsonValue elements that writes itself as a JSON array. JsonParser fills it
 * through add, and a null element stands for JSON null.
 */
package com.meltavex.chimesns.android.framework.json;

import java.util.Vector;

/** A JSON array. values, items, list and data are the one list under the names its callers use. */
public class JsonArray extends JsonValue {

    public final Vector<JsonValue> values = new Vector<JsonValue>();
    /**
     * Aliases, not copies: a change through any of the four names shows through the others.
     */
    public final Vector<JsonValue> items = values;
    public final Vector<JsonValue> list = values;
    public final Vector<JsonValue> data = values;

    public JsonArray() {
    }

    /**
     * Copies the references in order. The array itself must not be null, or the loop throws.
     */
    public JsonArray(JsonValue[] array) {
        for (JsonValue v : array) {
            values.add(v);
        }
    }

    public JsonArray add(JsonValue value) {
        values.add(value);
        return this;
    }

    public JsonArray add(String value) {
        return add(new JsonString(value));
    }

    /**
     * Wrapped as JsonNum, so add(42) is written as 42, while add("42") is written as "42".
     */
    public JsonArray add(long value) {
        return add(new JsonNum(value));
    }

    public JsonValue get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    public JsonValue[] toArray() {
        return values.toArray(new JsonValue[0]);
    }

    /**
     * Vector.copyInto throws if array is shorter than size().
     */
    public void copyInto(Object[] array) {
        values.copyInto(array);
    }

    @Override
    public void appendJson(StringBuilder out) {
        out.append('[');
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            JsonValue v = values.get(i);
            // JsonParser stores JSON null as a null element, so writing it back as null keeps
            // [1,null] unchanged.
            if (v == null) {
                out.append("null");
            } else {
                v.appendJson(out);
            }
        }
        out.append(']');
    }
}
