/*
 * Round-trips one JSON text through JsonParser and toJsonString, checking the typed getters on the
 * parsed object and that writing keeps key order, number text, escapes and explicit nulls.
 */
package com.meltavex.chimesns.android.framework.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The app's JSON model: what the server sends is read, and what the app writes reads back the same. */
public class JsonModelTest {

    @Test
    public void parsedTextWritesBackToTheSameValues() {
        String text = "{\"error_code\":0,\"name\":\"Ann \\\"A\\\" Lee\\n\\u00e9\",\"ids\":[1,2.5,-3e2],"
                + "\"ok\":true,\"user\":{\"id\":600000001,\"tags\":[]},\"gone\":null}";
        JsonObject obj = (JsonObject) JsonParser.parse(text);
        assertEquals(0, obj.getNum("error_code"));
        assertEquals("Ann \"A\" Lee\n\u00e9", obj.getString("name"));
        assertEquals(3, obj.getJsonArray("ids").size());
        assertEquals(2.5, ((JsonNum) obj.getJsonArray("ids").get(1)).doubleValue(), 0);
        assertTrue(obj.getBool("ok"));
        assertEquals(600000001L, obj.getJsonObject("user").getNum("id"));
        // A key whose value is null is still present in the parsed object.
        assertTrue(obj.containsKey("gone"));

        String written = obj.toJsonString();
        assertEquals(written, JsonParser.parse(written).toJsonString());
        assertEquals(text.replace("\\u00e9", "\u00e9"), written);

        // Malformed input, here a trailing comma or an HTML page, yields null.
        assertNull(JsonParser.parse("{\"a\":1,}"));
        assertNull(JsonParser.parse("<html>502</html>"));
    }
}
