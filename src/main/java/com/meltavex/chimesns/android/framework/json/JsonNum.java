/*
 * Keeps a number as its source text, so parsed values pass through unchanged when written back.
 * The getters parse that text on demand.
 */
package com.meltavex.chimesns.android.framework.json;

/** A number, kept as the text it was written with. */
public class JsonNum extends JsonValue {

    public String value;

    public JsonNum(String value) {
        this.value = value;
    }

    public JsonNum(long value) {
        this.value = String.valueOf(value);
    }

    public JsonNum(double value) {
        // A whole double loses its fraction: 3.0 becomes "3" while 2.5 stays "2.5". Infinity fails
        // the isInfinite test and keeps "Infinity", and NaN never equals itself, so it stays
        // "NaN".
        this.value = value == Math.rint(value) && !Double.isInfinite(value)
                ? String.valueOf((long) value) : String.valueOf(value);
    }

    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Text such as "2.5" or "1e3" fails Long.parseLong and is truncated through the
            // double, giving 2 and 1000. Text that is no number gives 0.
            return (long) doubleValue();
        }
    }

    public double doubleValue() {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void appendJson(StringBuilder out) {
        // Written without quotes, exactly as held.
        out.append(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
