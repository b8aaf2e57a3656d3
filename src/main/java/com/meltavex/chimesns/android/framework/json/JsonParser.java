/*
 * Recursive-descent reader over one string. pos is the only cursor: next() skips whitespace and
 * peeks, expect() and the readers advance it. readValue dispatches on the first character to an
 * object, array, string, literal or number. parse wraps the run so that any RuntimeException, or
 * text left after the value, yields null instead of a partial result.
 */
package com.meltavex.chimesns.android.framework.json;

/** Reads JSON text into the app's JSON model; gives null for text that is not JSON. */
public class JsonParser {

    private final String text;
    /**
     * Index of the next unread character; every helper moves it forward only.
     */
    private int pos;

    private JsonParser(String text) {
        this.text = text;
    }

    public static JsonValue parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonParser p = new JsonParser(text);
            JsonValue v = p.readValue();
            p.skipSpace();
            // Text left after the value makes the whole parse fail, e.g. "{} x" gives null.
            return p.pos == text.length() ? v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    /**
     * Peeks without consuming, so callers decide whether to advance. Running out of text throws.
     */
    private char next() {
        skipSpace();
        if (pos >= text.length()) {
            throw new IllegalArgumentException("end of text");
        }
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (next() != c) {
            throw new IllegalArgumentException("expected " + c + " at " + pos);
        }
        pos++;
    }

    private JsonValue readValue() {
        char c = next();
        switch (c) {
            case '{': {
                pos++;
                JsonObject obj = new JsonObject();
                // Handles {} up front; after that a key must follow every comma, so a trailing
                // comma as in {"a":1,} throws on the missing quote.
                if (next() == '}') {
                    pos++;
                    return obj;
                }
                while (true) {
                    if (next() != '"') {
                        throw new IllegalArgumentException("expected key at " + pos);
                    }
                    String key = readString();
                    expect(':');
                    // A repeated key keeps the last value, since put overwrites it.
                    obj.put(key, readValue());
                    char d = next();
                    // The delimiter is consumed before it is checked, so an error message reports
                    // the position just after the bad character.
                    pos++;
                    if (d == '}') {
                        return obj;
                    }
                    if (d != ',') {
                        throw new IllegalArgumentException("expected , or } at " + pos);
                    }
                }
            }
            case '[': {
                pos++;
                JsonArray array = new JsonArray();
                if (next() == ']') {
                    pos++;
                    return array;
                }
                while (true) {
                    array.add(readValue());
                    char d = next();
                    pos++;
                    if (d == ']') {
                        return array;
                    }
                    if (d != ',') {
                        throw new IllegalArgumentException("expected , or ] at " + pos);
                    }
                }
            }
            case '"':
                return new JsonString(readString());
            default:
                // Only a prefix is checked, so "trueX" reads true and then fails as leftover text
                // or a missing delimiter.
                if (text.startsWith("true", pos)) {
                    pos += 4;
                    return new JsonBool(true);
                }
                if (text.startsWith("false", pos)) {
                    pos += 5;
                    return new JsonBool(false);
                }
                if (text.startsWith("null", pos)) {
                    pos += 4;
                    // JSON null becomes Java null, which JsonArray and JsonObject store as a null
                    // element or value.
                    return null;
                }
                int start = pos;
                // Gathers any run of sign, digit, dot and exponent characters, e.g. "-12.5e3".
                // parseDouble then rejects runs like "1-2" by throwing. A leading + or zero still
                // passes, since parseDouble accepts it.
                while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                    pos++;
                }
                if (start == pos) {
                    throw new IllegalArgumentException("unexpected " + c + " at " + pos);
                }
                String num = text.substring(start, pos);
                Double.parseDouble(num);
                // The original text is kept, so "1e3" stays "1e3" and is not rewritten as 1000.
                return new JsonNum(num);
        }
    }

    /**
     * Entered with pos on the opening quote and leaves it just past the closing one. Running off
     * the end throws from charAt, which parse turns into null.
     */
    private String readString() {
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            // Raw control characters inside the string are accepted as they are.
            char c = text.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = text.charAt(pos++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    // Exactly four hex digits are read. Fewer digits, or non-hex ones, throw and
                    // fail the parse.
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                // Any other escaped character is kept as itself, which covers \", \\ and \/.
                default: sb.append(e);
            }
        }
    }
}
