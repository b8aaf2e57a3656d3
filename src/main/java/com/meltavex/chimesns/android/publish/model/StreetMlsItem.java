/*
 * Holds one street-address result of an MLS listing lookup, with its house state and table id, and
 * passes it between Android components as a Parcelable. The exposed fields are the ones Gson
 * handles. The highlighted address is built from the tagged text, cached, and kept out of both
 * JSON and the parcel.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;

public class StreetMlsItem implements Parcelable {
    @Expose
    private String streetAddress;
    @Expose
    private String streetAddressWithTag;
    @Expose
    private int houseState;
    @Expose
    private long tableId;

    /**
     * Built lazily by getHighLightAddress and not parceled, so it is rebuilt after unparceling.
     */
    @Expose(serialize = false, deserialize = false)
    private CharSequence cachedHighLightAddress;

    /**
     * Leaves the tagged address empty, so getHighLightAddress returns this plain address.
     */
    public StreetMlsItem(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public StreetMlsItem(ListingStreetListEntity.StreetMlsEntity streetMlsEntity) {
        streetAddress = streetMlsEntity.streetAddress;
        streetAddressWithTag = streetMlsEntity.streetAddressWithTag;
        houseState = streetMlsEntity.houseState;
        tableId = streetMlsEntity.tableId;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing one order without the
     * other shifts every later field.
     */
    private StreetMlsItem(Parcel in) {
        streetAddress = in.readString();
        streetAddressWithTag = in.readString();
        houseState = in.readInt();
        tableId = in.readLong();
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * Parses the tagged address as HTML and replaces each style span, such as one from a bold tag,
     * with a main_blue text color span over the same characters. The bold or italic look is
     * dropped. Without tagged text, the plain address is returned, and the built text is cached
     * after the first call.
     */
    public CharSequence getHighLightAddress() {
        if (TextUtils.isEmpty(streetAddressWithTag)) {
            return streetAddress;
        }

        if (cachedHighLightAddress == null) {
            SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(Html.fromHtml(streetAddressWithTag));
            int length = stringBuilder.length();
            StyleSpan[] sss = stringBuilder.getSpans(0, length, StyleSpan.class);
            if (sss != null && sss.length > 0) {
                int high_light_color = AppUtils.getColor2(R.color.main_blue);
                for (StyleSpan span : sss) {
                    int start = stringBuilder.getSpanStart(span);
                    int end = stringBuilder.getSpanEnd(span);
                    stringBuilder.removeSpan(span);
                    stringBuilder.setSpan(new ForegroundColorSpan(high_light_color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            cachedHighLightAddress = stringBuilder;
        }
        return cachedHighLightAddress;
    }

    public int getHouseState() {
        return houseState;
    }

    public long getTableId() {
        return tableId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {

            return false;
        }
        StreetMlsItem other = (StreetMlsItem) o;
        // Compares the four data fields and ignores the cached highlight.
        return tableId == other.tableId && houseState == other.houseState
                && TextUtils.equals(streetAddress, other.streetAddress) && TextUtils.equals(streetAddressWithTag, other.streetAddressWithTag);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streetAddress);
        dest.writeString(streetAddressWithTag);
        dest.writeInt(houseState);
        dest.writeLong(tableId);
    }

    public static final Creator<StreetMlsItem> CREATOR = new Creator<StreetMlsItem>() {
        @Override
        public StreetMlsItem createFromParcel(Parcel in) {
            return new StreetMlsItem(in);
        }

        @Override
        public StreetMlsItem[] newArray(int size) {
            return new StreetMlsItem[size];
        }
    };


}
