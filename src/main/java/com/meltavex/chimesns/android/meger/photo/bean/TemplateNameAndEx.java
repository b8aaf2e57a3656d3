/*
 * Describes one entry in a template list: a display name, either an array of resource ids or a
 * class name, a remote thumbnail URL, the maximum image count, flags for flyer, lock, member lock
 * and selection, and a type name. The constructors chain into two base forms. The resIds form sets
 * maxImgCount from the array length unless a later step overrides it. The className form uses 4
 * when no count is given. Both forms turn the thumbnail name into a full URL. The Parcel form
 * writes only name, className, resIds, maxImgCount, thumbnail, isFlyer, isLock and typeName, so
 * isSelect and isMemberLock come back false after parceling.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateNameAndEx implements Parcelable {

    public int[] resIds;
    public String name;
    public boolean isSelect;
    public String className;
    public String thumbnail;
    public int maxImgCount;
    public boolean isFlyer;
    public boolean isLock;
    public String typeName;
    public boolean isMemberLock;
    /**
     * Each base constructor builds the thumbnail URL as THUMBNAIL_BASEURL plus the given name plus
     * this suffix.
     */
    private static final String THUMBNAIL_SUFFIX = ".png";
    private static final String THUMBNAIL_BASEURL = "https://s.photoapp.example/wap/mobile/2018pintu/imgs/";

    public TemplateNameAndEx(final String name, final int[] resIds, final String thumbnail, final boolean isFlyer, final boolean isLock, final String typeName) {
        // isMemberLock defaults to false.
        this(name, resIds, thumbnail, isFlyer, isLock, false, typeName);
    }

    public TemplateNameAndEx(final String name, final int[] resIds, final String thumbnail, final boolean isFlyer, final boolean isLock,
                             final boolean isMemberLock, final String typeName) {
        this.name = name;
        this.resIds = resIds;
        // The capacity equals the number of resource ids; for example, int[3] gives 3. A null
        // resIds throws NullPointerException here.
        this.maxImgCount = resIds.length;
        // For example, a thumbnail of "a" becomes the base URL followed by "a.png".
        this.thumbnail = THUMBNAIL_BASEURL + thumbnail + THUMBNAIL_SUFFIX;
        this.isFlyer = isFlyer;
        this.isLock = isLock;
        this.isMemberLock = isMemberLock;
        this.typeName = typeName;
    }

    public TemplateNameAndEx(final String name, final int[] resIds, final String thumbnail, final boolean isFlyer, final boolean isLock,
                             final boolean isMemberLock, final String typeName, final int maxImgCount) {
        this(name, resIds, thumbnail, isFlyer, isLock, isMemberLock, typeName);
        // Overrides the length-based count set by the chained constructor.
        this.maxImgCount = maxImgCount;
    }

    public TemplateNameAndEx(final String name, final String className, final String thumbnail, final boolean isLock, final boolean isMemberLock, final String typeName) {
        // Uses the default maximum of 4 images.
        this(name, className, thumbnail, isLock, isMemberLock, 4, typeName);
    }

    public TemplateNameAndEx(final String name, final String className, final String thumbnail, final boolean isLock, final String typeName) {
        this(name, className, thumbnail, isLock, 4, typeName);
    }

    public TemplateNameAndEx(final String name, final String className, final String thumbnail, final boolean isLock, final int maxImgCount, final String typeName) {
        this(name, className, thumbnail, isLock, false, maxImgCount, typeName);
    }

    /**
     * In the className form, resIds stays null and isFlyer stays false.
     */
    public TemplateNameAndEx(final String name, final String className, final String thumbnail, final boolean isLock, final boolean isMemberLock, final int maxImgCount, final String typeName) {
        this.name = name;
        this.className = className;
        this.thumbnail = THUMBNAIL_BASEURL + thumbnail + THUMBNAIL_SUFFIX;
        this.isLock = isLock;
        this.isMemberLock = isMemberLock;
        this.maxImgCount = maxImgCount;
        this.typeName = typeName;
    }

    public TemplateNameAndEx(final String name, final int[] resIds, final String thumbnail, final boolean isLock, final String typeName) {
        // isFlyer is false for this form.
        this(name, resIds, thumbnail, false, isLock, typeName);
    }

    public TemplateNameAndEx(final String name, final int[] resIds, final String thumbnail, final boolean isLock, final String typeName, final int maxImgCount) {
        this(name, resIds, thumbnail, isLock, typeName);
        // As above, an explicit count replaces resIds.length.
        this.maxImgCount = maxImgCount;
    }

    /**
     * Only name is set. thumbnail stays null and the flags stay false, unlike the other
     * constructors.
     */
    public TemplateNameAndEx(final String name) {
        this.name = name;
    }

    /**
     * Reads fields in writeToParcel order. isSelect and isMemberLock are not in the parcel, so
     * they keep their default of false.
     */
    private TemplateNameAndEx(final Parcel source) {
        this.name = source.readString();
        this.className = source.readString();
        this.resIds = source.createIntArray();
        this.maxImgCount = source.readInt();
        this.thumbnail = source.readString();
        // Booleans travel as ints: 1 means true and any other value means false.
        this.isFlyer = (source.readInt() == 1) ? true : false;
        this.isLock = (source.readInt() == 1) ? true : false;
        this.typeName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        dest.writeString(this.className);
        dest.writeIntArray(this.resIds);
        dest.writeInt(this.maxImgCount);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.isFlyer ? 1 : 0);
        dest.writeInt(this.isLock ? 1 : 0);
        dest.writeString(this.typeName);
    }

    public static final Creator<TemplateNameAndEx> CREATOR = new Creator<TemplateNameAndEx>() {
        @Override
        public TemplateNameAndEx createFromParcel(final Parcel source) {
            return new TemplateNameAndEx(source);
        }

        @Override
        public TemplateNameAndEx[] newArray(final int size) {
            return new TemplateNameAndEx[size];
        }
    };
}
