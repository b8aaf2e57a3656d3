/*
 * Subclasses implement only appendJson, which writes into one shared StringBuilder so nested
 * values fill a single buffer. toJsonString, toJson and the default toString all go through it;
 * the scalar types override toString to drop the quotes.
 */
package com.meltavex.chimesns.android.framework.json;

/**
 * A value of the app's JSON model: object, array, number, string, boolean or raw bytes.
 * toString gives the plain value of a scalar (what a form parameter carries) and the JSON text of
 * an object or array; toJsonString always gives JSON text.
 */
public abstract class JsonValue {

    public abstract void appendJson(StringBuilder out);

    public String toJsonString() {
        StringBuilder out = new StringBuilder();
        appendJson(out);
        return out.toString();
    }

    /** The plain value of a scalar, the JSON text of an object or array. */
    public String asString() {
        return toString();
    }

    public String toJson() {
        return toJsonString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    static void quote(String s, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
