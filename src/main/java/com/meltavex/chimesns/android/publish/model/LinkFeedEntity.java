/*
 * Models a post that shares a link: comment text, place, big emoticon, two int settings and a
 * nested LinkInfoEntity with the link's title, photo, url and description. Both classes are
 * Parcelable, so a post can be passed between Android components. Each Parcel constructor must
 * read fields in the exact order its writeToParcel writes them. The outer object parcels the
 * nested one with writeParcelable and reads it back through LinkInfoEntity's class loader.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享链接帖子
 */
public class LinkFeedEntity implements Parcelable {
    //评论
    private String coment;
    // 所在地
    private String place_data;
    // 大表情
    private String big_emoticon;
    private int source_control;
    // 可见范围
    private int privacy_flag;
    //链接
    private LinkInfoEntity link_info;

    /**
     * Reads the three strings, then the two ints, then the nested link, the same sequence
     * writeToParcel uses. Parcel keeps no field names, so swapping two reads would silently mix up
     * their values or misread later ones.
     */
    protected LinkFeedEntity(Parcel in) {
        coment = in.readString();
        place_data = in.readString();
        big_emoticon = in.readString();
        source_control = in.readInt();
        privacy_flag = in.readInt();
        // If link_info was written as null, readParcelable returns null, so getLink_info can yield
        // null after a round trip.
        link_info = in.readParcelable(LinkInfoEntity.class.getClassLoader());
    }

    /**
     * Parcelable contract entry point that Android uses to rebuild posts and arrays of them.
     */
    public static final Creator<LinkFeedEntity> CREATOR = new Creator<LinkFeedEntity>() {
        @Override
        public LinkFeedEntity createFromParcel(Parcel in) {
            return new LinkFeedEntity(in);
        }

        @Override
        public LinkFeedEntity[] newArray(int size) {
            return new LinkFeedEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBig_emoticon() {
        return big_emoticon;
    }

    public String getComent() {
        return coment;
    }

    public LinkInfoEntity getLink_info() {
        return link_info;
    }

    public String getPlace_data() {
        return place_data;
    }

    public int getPrivacy_flag() {
        return privacy_flag;
    }

    public int getSource_control() {
        return source_control;
    }

    public void setBig_emoticon(String big_emoticon) {
        this.big_emoticon = big_emoticon;
    }

    public void setComent(String coment) {
        this.coment = coment;
    }

    public void setLink_info(LinkInfoEntity link_info) {
        this.link_info = link_info;
    }

    public void setPlace_data(String place_data) {
        this.place_data = place_data;
    }

    public void setPrivacy_flag(int privacy_flag) {
        this.privacy_flag = privacy_flag;
    }

    public void setSource_control(int source_control) {
        this.source_control = source_control;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coment);
        dest.writeString(place_data);
        dest.writeString(big_emoticon);
        dest.writeInt(source_control);
        dest.writeInt(privacy_flag);
        // writeParcelable stores the class name ahead of the nested data and passes flags through.
        // That class name is what readParcelable uses to locate LinkInfoEntity's CREATOR.
        dest.writeParcelable(link_info, flags);
    }

    /**
     * Link preview data, parcelled as four strings in the same order on both sides: title, photo,
     * url, description.
     */
    public static class LinkInfoEntity implements Parcelable {
        //题目
        private String title;
        //图片
        private String photo;
        //链接
        private String url;
        //说明
        private String description;

        protected LinkInfoEntity(Parcel in) {
            title = in.readString();
            photo = in.readString();
            url = in.readString();
            description = in.readString();
        }

        public static final Creator<LinkInfoEntity> CREATOR = new Creator<LinkInfoEntity>() {
            @Override
            public LinkInfoEntity createFromParcel(Parcel in) {
                return new LinkInfoEntity(in);
            }

            @Override
            public LinkInfoEntity[] newArray(int size) {
                return new LinkInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDescription() {
            return description;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(photo);
            dest.writeString(url);
            dest.writeString(description);
        }
    }
}
