/*
 * Holds one user's cover-photo record as public fields and renders it as a JSON string keyed by
 * the snake_case form of each field. Every toString call builds a fresh JsonObject, so the output
 * always reflects the current field values.
 */
package com.meltavex.chimesns.android.profile;

import com.meltavex.chimesns.android.framework.json.JsonObject;

public class CoverModel {
    public long photoId;
    public int userId;
    public String imgXlarge;
    public String imgLarge;
    public double xScale;
    public double yScale;
    public double heightScale;
    public double widthScale;
    public double thumbWidth;
    public String special;
    public String dynamicCover;
    public long time;
    public long updateTime;

    @Override
    public String toString() {
        // No field is null-checked here; each string field is passed to putString exactly as it
        // is.
        final JsonObject jo = new JsonObject();
        jo.putLong("photo_id", this.photoId);
        // userId is an int and is widened to long here, so the JSON carries it as a long value.
        jo.putLong("user_id", this.userId);
        jo.putString("img_xlarge", this.imgXlarge);
        jo.putString("img_large", this.imgLarge);
        jo.putDouble("x_scale", this.xScale);
        jo.putDouble("y_scale", this.yScale);
        jo.putDouble("height_scale", this.heightScale);
        jo.putDouble("width_scale", this.widthScale);
        jo.putDouble("thumb_width", this.thumbWidth);
        jo.putString("special", this.special);
        jo.putString("dynamic_cover", this.dynamicCover);
        jo.putLong("time", this.time);
        jo.putLong("update_time", this.updateTime);
        return jo.toJsonString();
    }
}
