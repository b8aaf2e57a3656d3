/*
 * A mutable JSON object backed by one insertion-ordered map, with many alias methods that all read
 * or write that map. Setters wrap Java values into JsonString, JsonNum or JsonBool and return this
 * for chaining. Getters look a key up and coerce what they find to the wanted type, falling back
 * to null, 0, false or a given default. appendJson writes the entries back in map order.
 */
package com.meltavex.chimesns.android.framework.json;

import java.util.LinkedHashMap;

/** A JSON object; keys keep the order they were put in. */
public class JsonObject extends JsonValue {

    /**
     * values is the map; every alias name below and every method uses this one map.
     */
    public final LinkedHashMap<String, JsonValue> values = new LinkedHashMap<String, JsonValue>();
    /** The same map as values, under the other names its callers use. */
    public final LinkedHashMap<String, JsonValue> data = values;
    public final LinkedHashMap<String, JsonValue> fields = values;
    public final LinkedHashMap<String, JsonValue> map = values;

    /**
     * Putting an existing key replaces its value but keeps its first position, as LinkedHashMap
     * does.
     */
    public JsonObject put(String key, JsonValue value) {
        values.put(key, value);
        return this;
    }

    public JsonObject put(String key, String value) {
        return putString(key, value);
    }

    /**
     * Stored as JsonNum, so it is written unquoted, e.g. put("uid", 7L) gives "uid":7.
     */
    public JsonObject put(String key, long value) {
        return putLong(key, value);
    }

    /** A null value is not put (a form parameter has no null). */
    public JsonObject putString(String key, String value) {
        return value == null ? this : put(key, new JsonString(value));
    }

    public JsonObject putLong(String key, long value) {
        return put(key, new JsonNum(value));
    }

    /**
     * Widened to long, so the stored text is the plain decimal, e.g. 5 gives "5".
     */
    public JsonObject putInt(String key, int value) {
        return put(key, new JsonNum(value));
    }

    public JsonObject putNum(String key, long value) {
        return put(key, new JsonNum(value));
    }

    public JsonObject putNumber(String key, long value) {
        return put(key, new JsonNum(value));
    }

    /**
     * A whole double is stored without its fraction, e.g. putDouble("x", 2.0) writes "x":2.
     */
    public JsonObject putDouble(String key, double value) {
        return put(key, new JsonNum(value));
    }

    public JsonObject putBoolean(String key, boolean value) {
        return put(key, new JsonBool(value));
    }

    /**
     * These three getters return null both for an absent key and for a key parsed from JSON null;
     * containsKey tells the two apart.
     */
    public JsonValue getJsonValue(String key) {
        return values.get(key);
    }

    public JsonValue getValue(String key) {
        return values.get(key);
    }

    public JsonValue get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public JsonValue remove(String key) {
        return values.remove(key);
    }

    public int size() {
        return values.size();
    }

    public String[] getKeys() {
        // getKeys returns a snapshot array, while keys() returns the live key set, so removing
        // from that set removes entries from the map.
        return values.keySet().toArray(new String[0]);
    }

    public java.util.Set<String> keys() {
        return values.keySet();
    }

    /** The value as text: a string as it is, a number or boolean as written; null when absent. */
    public String getString(String key) {
        // Uses toString, so an object or array value comes back as its JSON text and a string
        // comes back without quotes.
        JsonValue v = values.get(key);
        return v == null ? null : v.toString();
    }

    public String getString(String key, String defaultValue) {
        String s = getString(key);
        return s == null ? defaultValue : s;
    }

    /** The value as a whole number; 0 when absent or not a number. */
    public long getNum(String key) {
        return getNum(key, 0);
    }

    /**
     * Coerces the value: a number is parsed by JsonNum.longValue, true gives 1, and a string is
     * trimmed and parsed, e.g. " 12 " gives 12 and "2.9" gives 2. Objects, arrays and absent keys
     * give defaultValue.
     */
    public long getNum(String key, long defaultValue) {
        JsonValue v = values.get(key);
        if (v instanceof JsonNum) {
            return ((JsonNum) v).longValue();
        }
        if (v instanceof JsonBool) {
            return ((JsonBool) v).value ? 1 : 0;
        }
        // A non-numeric string such as "abc" gives 0, not defaultValue, because
        // JsonNum.doubleValue already maps its parse failure to 0. Only a string whose value is
        // null reaches the catch, when trim throws.
        if (v instanceof JsonString) {
            try {
                return new JsonNum(((JsonString) v).value.trim()).longValue();
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long getLong(String key) {
        return getNum(key, 0);
    }

    public long optNum(String key, long defaultValue) {
        return getNum(key, defaultValue);
    }

    /**
     * The narrowing cast keeps the low 32 bits, so a stored 4294967301 gives 5.
     */
    public int getInt(String key) {
        return (int) getNum(key, 0);
    }

    /**
     * Unlike getNum, a boolean gives 0 here, and a string that is not a number gives 0 with no
     * default.
     */
    public double getDouble(String key) {
        JsonValue v = values.get(key);
        if (v instanceof JsonNum) {
            return ((JsonNum) v).doubleValue();
        }
        if (v instanceof JsonString) {
            try {
                return Double.parseDouble(((JsonString) v).value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** True for true, a non-zero number, or the text "true" or "1". */
    public boolean getBool(String key) {
        JsonValue v = values.get(key);
        if (v instanceof JsonBool) {
            return ((JsonBool) v).value;
        }
        if (v instanceof JsonNum) {
            return ((JsonNum) v).doubleValue() != 0;
        }
        if (v instanceof JsonString) {
            // Strings are not trimmed here, unlike getNum, so " 1" and "yes" are false.
            String s = ((JsonString) v).value;
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        return false;
    }

    public boolean getBoolean(String key) {
        return getBool(key);
    }

    public JsonObject getJsonObject(String key) {
        JsonValue v = values.get(key);
        // A key holding another type gives null, just like an absent key.
        return v instanceof JsonObject ? (JsonObject) v : null;
    }

    public JsonObject getObject(String key) {
        return getJsonObject(key);
    }

    public JsonArray getJsonArray(String key) {
        JsonValue v = values.get(key);
        return v instanceof JsonArray ? (JsonArray) v : null;
    }

    public JsonArray getArray(String key) {
        return getJsonArray(key);
    }

    @Override
    public void appendJson(StringBuilder out) {
        out.append('{');
        boolean first = true;
        // Iteration follows insertion order, so keys come out in the order they were first put.
        for (java.util.Map.Entry<String, JsonValue> e : values.entrySet()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            quote(e.getKey(), out);
            out.append(':');
            // An entry holding null, as JsonParser stores JSON null, is written as null.
            if (e.getValue() == null) {
                out.append("null");
            } else {
                e.getValue().appendJson(out);
            }
        }
        out.append('}');
    }
}
