/*
 * A plain holder of public fields for a photo's EXIF values. The string fields start as empty
 * strings and the int fields start at zero. toString turns the fields into readable text.
 */
package com.meltavex.chimesns.android.utils;

/**
 * 本类主要用于保存exif基础数据
 */
public class ExifData {

    public String dateTime = "";
    public int flash;
    public String latitude = "";
    public String latitudeRef = "";
    public String longitude = "";
    public String longitudeRef = "";
    public int width;
    public int length;
    public String make = "";
    public String model = "";
    public int orientation;
    public int whiteBalance;
    public String aperture = "";
    public String exposureTime = "";
    public String focalLength = "";
    public String iso = "";

    @Override
    public String toString() {
        // Writes one line per field: the field name, a tab, then the value, for example flash, a
        // tab and 0. A string field prints the word null only if a caller has assigned null to it.
        StringBuffer sb = new StringBuffer();
        sb.append("dateTime\t" + dateTime + "\n");
        sb.append("flash\t" + flash + "\n");
        sb.append("latitude\t" + latitude + "\n");
        sb.append("latitudeRef\t" + latitudeRef + "\n");
        sb.append("longitude\t" + longitude + "\n");
        sb.append("longitudeRef\t" + longitudeRef + "\n");
        sb.append("width\t" + width + "\n");
        sb.append("length\t" + length + "\n");
        sb.append("make\t" + make + "\n");
        sb.append("model\t" + model + "\n");
        sb.append("orientation\t" + orientation + "\n");
        sb.append("whiteBalance\t" + whiteBalance + "\n");
        sb.append("aperture\t" + aperture + "\n");
        sb.append("exposureTime\t" + exposureTime + "\n");
        sb.append("focalLength\t" + focalLength + "\n");
        sb.append("iso\t" + iso + "\n");
        return sb.toString();
    }
}
