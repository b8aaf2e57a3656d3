/*
 * Serializable holder for one client configuration entry (type, version and string value), plus
 * two type-name strings.
 */
package com.meltavex.chimesns.android.account;

import java.io.Serializable;

public class ClientConfigInfo implements Serializable {

    public static String academyType = "academy";
    public static String popupCourseType = "popup_course";

    public int configType;
    public int configVersion;
    public String configValue;
}
