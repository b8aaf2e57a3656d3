/*
 * Holds the invite text, cover image URL and several download links used to build a friend
 * invitation. An instance comes from one of four places: the JSON parser, the three-argument
 * constructor, a Parcel via CREATOR, or Gson in FriendRequestUtils. The Parcel constructor and
 * writeToParcel must keep the same field order, so that the object can be passed in a Bundle and
 * rebuilt intact.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.framework.json.JsonObject;

public class FriendRequestData implements Parcelable {

    /**
     * Each field starts as an empty string, so any key missing from the JSON leaves "" rather than
     * null.
     */
    public String shareMessage = "";
    public String cover_url = "";
    public String googleDownLoadUrl = "";
    public String iosDownLoadUrl = "";
    public String msg_down_load_url = "";
    public String link_down_load_url = "";

    public FriendRequestData() {

    }

    /**
     * Only the message, cover and Google link are set here; the iOS, msg and link URLs stay "".
     */
    public FriendRequestData(String shareMessage, String coverUrl, String downLoadUrl) {
        this.shareMessage = shareMessage;
        this.cover_url = coverUrl;
        this.googleDownLoadUrl = downLoadUrl;
    }

    /**
     * Fields are read in writeToParcel's order, where msg_down_load_url comes before
     * iosDownLoadUrl, unlike the declaration order; reordering either method alone would swap
     * those two values.
     */
    protected FriendRequestData(Parcel in) {
        shareMessage = in.readString();
        cover_url = in.readString();
        googleDownLoadUrl = in.readString();
        msg_down_load_url = in.readString();
        iosDownLoadUrl = in.readString();
        link_down_load_url = in.readString();

    }

    /**
     * Returns null when jsonObject is null or has no "invite_content" key. Otherwise each optional
     * key overrides its empty default, so {"invite_content":"hi","cover_url":"c"} yields
     * shareMessage "hi", cover_url "c" and "" for the four links.
     */
    public static FriendRequestData getFriendDataFromJo(JsonObject jsonObject) {

        FriendRequestData data = null;

        if (jsonObject != null && jsonObject.containsKey("invite_content")) {

            data = new FriendRequestData();
            data.shareMessage = jsonObject.getString("invite_content");

            if (jsonObject.containsKey("cover_url")) {
                data.cover_url = jsonObject.getString("cover_url");
            }

            if (jsonObject.containsKey("google_down_load_url")) {
                data.googleDownLoadUrl = jsonObject.getString("google_down_load_url");
            }

            if (jsonObject.containsKey("ios_down_load_url")) {
                data.iosDownLoadUrl = jsonObject.getString("ios_down_load_url");
            }

            if (jsonObject.containsKey("msg_down_load_url")) {
                data.msg_down_load_url = jsonObject.getString("msg_down_load_url");
            }

            if (jsonObject.containsKey("link_down_load_url")) {
                data.link_down_load_url = jsonObject.getString("link_down_load_url");
            }
        }

        return data;
    }

    /**
     * Android's Parcelable machinery calls this to rebuild instances read back from a Parcel or
     * Bundle.
     */
    public static final Creator<FriendRequestData> CREATOR = new Creator<FriendRequestData>() {
        @Override
        public FriendRequestData createFromParcel(Parcel in) {
            return new FriendRequestData(in);
        }

        @Override
        public FriendRequestData[] newArray(int size) {
            return new FriendRequestData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareMessage);
        dest.writeString(cover_url);
        dest.writeString(googleDownLoadUrl);
        dest.writeString(msg_down_load_url);
        dest.writeString(iosDownLoadUrl);
        dest.writeString(link_down_load_url);
    }

}
