package com.meltavex.chimesns.android.course;

/**
 * A way to pay for a course, as offered by order.payList: type 0 is Google Play, 1 is PayPal.
 */
public class PayMethodInfo {
    public int type;
    public int iconRes;
    public String name;
}
