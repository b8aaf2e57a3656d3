/*
 * Holds what one publish action carries: a type code, text, link, photo paths and templates,
 * privacy, timing, share targets and video data. It moves between components as a Parcelable, and
 * fields marked @Expose are what an expose-only Gson serializes; the two sets differ, so some
 * fields survive only one route. The Parcel constructor must read fields in the exact order
 * writeToParcel writes them, and subclasses append their own fields after calling these.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发 Feed 对应的参数
 */
public class PublishParamsBundle implements Parcelable {
    /**
     * Values for mPublishType; the listing subclass sets 1 in its constructor.
     */
    public final static int PUBLISH_TYPE_FEED = 0;
    public final static int PUBLISH_TYPE_LISTING = 1;
    public final static int PUBLISH_TYPE_EDIT = 2;

    public final static String ARG_KEY = "publish_edit_bundle";
    public final static String PUBLISH_EDIT_ID = "publish_edit_id";
    /**
     * 所有发布类型唯一的参数类型 ,0 代表 Feed,1 代表 Listing
     */
    @Expose
    public int mPublishType = 0;

    @Expose
    public int mPublishFrom = 0;
    @Expose
    public boolean mPublishIsEdit = false;

    @Expose
    public int mEditType = 0;

    /**
     * Not parcelled, so it is 0 again after a Parcel round trip.
     */
    @Expose
    public int mEditStatus = 0;

    @Expose
    public String mContent = "";
    @Expose
    public String mLink = "";
    @Expose
    public List<String> mPhotoPaths;

    @Expose
    public HashMap<String, TemplateBean> mPhotoTemplates = new HashMap<String, TemplateBean>();

    // 是否需要服务端创建视频
    @Expose
    public boolean mAutoCreateVideo = true;

    @Expose
    public int mPrivacyValue = 99;

    public FeedInternalShareable mShareable;
    @Expose
    public Date mTimingPost;

    @Expose
    public LinkedHashMap<String, String> mPhotoUrl;

    @Expose
    public boolean isFromeDraft = true;
    /**
     * 日程的id
     */
    @Expose
    public long mPublishScheduleId;


    @Expose
    public boolean isThirdShare = false;

    @Expose
    public String mShareLink = "";

    @Expose
    public HashMap<String, Integer> mThirdShareResult = new HashMap<>();
    @Expose
    public ArrayList<SocialAccount> thirdPartUserList;
    @Expose
    public DiscoveryShareBundle mDiscoveryShareBundle;
    @Expose
    public String mVideoPath;
    @Expose
    public String mVideoDomain;
    /**
     * Length in milliseconds of the slideshow video rendered for a listing.
     */
    public int mVideoDuration;

    /**
     * Builds a plain base bundle, even when called on a listing instance, carrying only the share
     * targets, text and photo paths; the two lists are shared by reference rather than copied, and
     * every other field keeps its initializer value.
     */
    public PublishParamsBundle copy() {
        PublishParamsBundle bundle = new PublishParamsBundle();
        bundle.thirdPartUserList = this.thirdPartUserList;
        bundle.mContent = this.mContent;
        bundle.mPhotoPaths = this.mPhotoPaths;
        return bundle;
    }

    public PublishParamsBundle() {
    }

    public static final String PUBLISH_TYPE = "publish_type";
    public static final String PUBLISH_LISTING_PARAMS = "publish_listing_params";

    public static final String GET_LISTING_RROM_MLS = "get_listing_from_mls";
    public static final String PUBLISH_STREET_ADDRESS = "publish_street_address";

    protected PublishParamsBundle(Parcel in) {
        mContent = in.readString();
        mLink = in.readString();
        mPhotoPaths = in.createStringArrayList();
        // Map values are loaded with TemplateBean's class loader so the templates can be rebuilt.
        mPhotoTemplates = in.readHashMap(TemplateBean.class.getClassLoader());
        mPrivacyValue = in.readInt();
        mShareable = in.readParcelable(FeedInternalShareable.class.getClassLoader());
        mTimingPost = (Date) in.readSerializable();
        thirdPartUserList = in.readArrayList(SocialAccount.class.getClassLoader());
        mPublishType = in.readInt();
        mPublishFrom = in.readInt();
        // Flags travel as ints; any nonzero value reads back as true.
        mPublishIsEdit = in.readInt() != 0;
        mEditType = in.readInt();
        // The cast checks only that the object is a LinkedHashMap, not its key and value types.
        mPhotoUrl = (LinkedHashMap<String, String>) in.readSerializable();
        isFromeDraft = in.readInt() == 0 ? false : true;
        mPublishScheduleId = in.readLong();
        mDiscoveryShareBundle = in.readParcelable(DiscoveryShareBundle.class.getClassLoader());
        mVideoPath = in.readString();
        mVideoDomain = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields missing here (mEditStatus, mAutoCreateVideo, isThirdShare, mShareLink,
        // mThirdShareResult, mVideoDuration) come back with their initializer values after a round
        // trip, for example mAutoCreateVideo true and mThirdShareResult an empty map.
        dest.writeString(mContent);
        dest.writeString(mLink);
        dest.writeStringList(mPhotoPaths);
        dest.writeMap(mPhotoTemplates);
        dest.writeInt(mPrivacyValue);
        dest.writeParcelable(mShareable, flags);
        dest.writeSerializable(mTimingPost);
        dest.writeList(thirdPartUserList);
        dest.writeInt(mPublishType);
        dest.writeInt(mPublishFrom);
        dest.writeInt(mPublishIsEdit ? 1 : 0);
        dest.writeInt(mEditType);
        dest.writeSerializable(mPhotoUrl);
        dest.writeInt(isFromeDraft ? 1 : 0);
        dest.writeLong(mPublishScheduleId);
        dest.writeParcelable(mDiscoveryShareBundle, flags);
        dest.writeString(mVideoPath);
        dest.writeString(mVideoDomain);
    }

    /**
     * Builds base bundles only; listing parcels are read through the subclass's own CREATOR.
     */
    public static final Parcelable.Creator<PublishParamsBundle> CREATOR = new Parcelable.Creator<PublishParamsBundle>() {
        public PublishParamsBundle createFromParcel(Parcel in) {
            return new PublishParamsBundle(in);
        }

        public PublishParamsBundle[] newArray(int size) {
            return new PublishParamsBundle[size];
        }
    };
}
