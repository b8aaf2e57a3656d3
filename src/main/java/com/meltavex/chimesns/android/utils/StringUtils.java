/*
 * Helpers for number grouping, array joining, URL scheme checks and trimming trailing zeros.
 */
package com.meltavex.chimesns.android.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

	public static String formatNumber(long number){
		DecimalFormat df = new DecimalFormat();
		// A long has no fraction, so only the grouping shows: 1234567 gives "1,234,567" where the
		// separator is a comma.
		String style = ",###.##";
		df.applyPattern(style);
		BigDecimal bigDecimal = new BigDecimal(number);
		return df.format(bigDecimal.doubleValue());
	}

	/**
	 * @param array
	 *            要连接的数组
	 * @param delimiter
	 *            分隔符，比如，逗号
	 * @return 连接好的字符串
	 */
	public static <T> String join(T[] array, String delimiter) {
		if (array == null) {
			return null;
		}
		int arraySize = array.length;
		int delimiterSize = delimiter.equals("") ? 0 : delimiter.length();
		// Capacity hint only: (the first element's length, or 16 if it is null, plus the delimiter
		// length) × the element count.
		int bufSize = (arraySize == 0) ? 0
				: ((array[0] == null ? 16 : array[0].toString().length()) + delimiterSize)
						* arraySize;

		StringBuilder buf = new StringBuilder(bufSize);

		for (int i = 0; i < arraySize; i++) {
			if (i > 0) {
				buf.append(delimiter);
			}
			// A null element adds nothing between its delimiters: {"a", null, "b"} with "," gives
			// "a,,b".
			if (array[i] != null) {
				buf.append(array[i]);
			}
		}
		return buf.toString();
	}

	public static boolean isHttpUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

    public static String trimTrailingZeros(String number) {
        // Runs only when a dot sits past index 0: "12.500" → "12.5" and "12.000" → "12", while
        // "100" and ".50" stay unchanged.
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");//去掉后面无用的零
            number = number.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return number;
    }
}
