/*
 * Turns a feed entity whose description holds a JSON listing record into a listing feed item. Each
 * constructor parses that JSON once with Gson into mInnerEntity, and almost every getter then
 * reads from the parsed object. When parsing fails or a field is absent, a getter falls back to
 * null, 0, "0" or an empty list. Presenter, share and comment adapters are built from this item's
 * ids and from values derived by the getters.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ListingCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.ListingInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ListingToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ListingItem extends FeedItem implements ListingModel {

    /**
     * Parsed listing record; stays null when the description is empty or Gson threw, so every
     * getter that reads it checks for null first.
     */
    protected ListingInnerEntity mInnerEntity;

    public ListingItem(FeedEntity entity) {
        super(entity);
        // Parsing goes through getDescription, which reads mFeedEntity, so it has to run after the
        // superclass constructor.
        initListingEntity();
    }

    public ListingItem(Parcel source) {
        super(source);
        // This class reads nothing extra from the parcel; mInnerEntity is rebuilt by re-parsing
        // the description the superclass restored.
        initListingEntity();
    }

    @Override
    protected CommonFeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    @Override
    public int getFeedType() {
        // ShareListingItem overrides this with its own type and returns this value from
        // getShareSrcFeedType as the type of the listing it reshares.
        return 601;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.LISTING;
    }

    @Override
    public String getDescription() {
        // This raw description is the JSON text that initListingEntity parses.
        return mFeedEntity.getDescription();
    }

    @Override
    public String getContentText() {
        if (mInnerEntity != null) {
           return mInnerEntity.caption;
        } else {
            return null;
        }
    }

    @Override
    public List<String> getPreviewPhotoUrls() {
        List<String> previewUrls = new ArrayList<>();

        // Uses img_large just like getLargePhotoUrls; returns an empty list, never null, when
        // photos or imgDetail is missing.
        if(mInnerEntity != null && mInnerEntity.photos != null && mInnerEntity.photos.imgDetail != null){
            for(ListingInnerEntity.ImgDetailEntity detail: mInnerEntity.photos.imgDetail){
                previewUrls.add(detail.img_large);
            }
        }
        return previewUrls;
    }

    @Override
    public int getPhotoCount() {
        if(mInnerEntity != null && mInnerEntity.photos != null){
            // The count comes from the parsed count field rather than from imgDetail's size, so it
            // can differ from the number of URLs returned.
            return mInnerEntity.photos.count;
        } else{
            return 0;
        }
    }

    @Override
    public List<String> getLargePhotoUrls() {
        List<String> largeUrls = new ArrayList<>();

        if(mInnerEntity != null && mInnerEntity.photos != null && mInnerEntity.photos.imgDetail != null){
            for(ListingInnerEntity.ImgDetailEntity detail: mInnerEntity.photos.imgDetail){
                largeUrls.add(detail.img_large);
            }
        }
        return largeUrls;
    }

    @Override
    public String getVideoPreviewUrl() {
        return null;
    }

    @Override
    public String getPreviewPhotoUrl() {
        // The isEmpty check prevents get(0) from throwing on an empty detail list; the first image
        // then stands in as the listing's preview.
        if(mInnerEntity != null && mInnerEntity.photos != null && mInnerEntity.photos.imgDetail != null
                && !mInnerEntity.photos.imgDetail.isEmpty()){
            return mInnerEntity.photos.imgDetail.get(0).img_large;
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        if(mInnerEntity != null)
            return mInnerEntity.video;
        return null;
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // The share-source arguments are zero or null because this is an original listing, not a
        // reshare; ShareListingItem fills them in.
        return new ListingInterShareable(getSourceId(), getUserId(), getUserName(), getContentText(), getPreviewPhotoUrl(),
                0, null, null, 0, getFeedId(), 0);
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ListingToTalkShareable(this);
    }

    @Override
    public FeedCommentable getCommentable() {
        return new ListingCommentable(this.getUserId(), this.getSourceId());
    }

    @Override
    public String getAddress() {
        if(mInnerEntity != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Produces "street, city" and appends ", zip" only when the zip is non-empty, e.g. "12
            // Elm St", "Springfield", "" gives "12 Elm St, Springfield". A null street or city is
            // appended as the text null.
            stringBuilder.append(mInnerEntity.street_address).append(", ").append(mInnerEntity.city).append(
                    (TextUtils.isEmpty(mInnerEntity.zip_code)) ? "" : ", " + mInnerEntity.zip_code);
            return stringBuilder.toString();
        }
        else{
            return null;
        }
    }

    @Override
    public String getHouseSize() {
        if(mInnerEntity != null) {
            return mInnerEntity.size;
        }else {
            return null;
        }
    }

    @Override
    public String getBedCount() {
        // The fallback is the string "0", so the view always gets text to show; getBathCount works
        // the same way.
        if(mInnerEntity != null && mInnerEntity.bed_rooms != null) {
            return mInnerEntity.bed_rooms;
        }else {
            return "0";
        }
    }

    @Override
    public String getBathCount() {
        if(mInnerEntity != null && mInnerEntity.bath_rooms != null) {
            return mInnerEntity.bath_rooms;
        }else {
            return "0";
        }
    }

    @Override
    public long getPrice() {
        if(mInnerEntity != null){
            // A failed parse gives 0 here, which callers cannot tell apart from a real price of 0;
            // the same holds for the HOA fee and year built.
            return mInnerEntity.price;
        }else {
            return 0;
        }
    }

    @Override
    public long getHOAFee() {
        if(mInnerEntity != null){
            return mInnerEntity.hoa_fee;
        }else {
            return 0;
        }
    }

    @Override
    public int getYearBuilt() {
        if(mInnerEntity != null){
            return mInnerEntity.year_build;
        }else {
            return 0;
        }
    }

    @Override
    public String getTags() {
        if(mInnerEntity != null){
            return mInnerEntity.tag;
        }else {
            return null;
        }
    }

    @Override
    public String getPropertyType() {
        if(mInnerEntity != null){
            return mInnerEntity.property_type;
        }else {
            return null;
        }
    }

    @Override
    public String getMLS() {
        if(mInnerEntity != null){
            return mInnerEntity.mls;
        }else {
            return null;
        }
    }

    @Override
    public String getOpenHouseRanges() {
        if(mInnerEntity != null && mInnerEntity.open_house != null){
            StringBuilder stringBuilder = new StringBuilder();
            // Each open-house range becomes one line. A range that starts and ends on the same day
            // shows the end as a time only, e.g. "weekday time - time"; otherwise both ends carry
            // their weekday.
            for(int i = 0; i < mInnerEntity.open_house.length; i++){
                ListingInnerEntity.OpenHouseEntity entity = mInnerEntity.open_house[i];
                String text = DateUtils.isSameDay(entity.start, entity.end) ?
                  DateUtils.formatWeekAndTime(entity.start) + " - " + DateUtils.formatTime(entity.end) :
                  DateUtils.formatWeekAndTime(entity.start) + " - " + DateUtils.formatWeekAndTime(entity.end);
                stringBuilder.append(text).append("\n");
            }
            // Drops the trailing newline after the last range; an empty open_house array gives an
            // empty string, not null.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            return stringBuilder.toString();
        }else {
            return null;
        }
    }

    @Override
    public ListingInnerEntity.OpenHouseEntity[] getOpenHouseRangesArray(){
        return null;
    }

    @Override
    public String getPurchaseType() {
        if(mInnerEntity != null){
            return mInnerEntity.purchase_type;
        }else {
            return null;
        }
    }

    @Override
    public String getSchoolDistrict() {
        if(mInnerEntity != null){
            return mInnerEntity.school_district;
        }else {
            return null;
        }
    }

    @Override
    public String getEquipment() {
        if(mInnerEntity != null){
            return mInnerEntity.equipment;
        }else {
            return null;
        }
    }

    @Override
    public String getCooling() {
        if(mInnerEntity != null){
            return mInnerEntity.cooling;
        }else {
            return null;
        }
    }

    @Override
    public String getWater() {
        if(mInnerEntity != null){
            return mInnerEntity.water;
        }else {
            return null;
        }
    }

    @Override
    public String getHeating() {
        if(mInnerEntity != null){
            return mInnerEntity.heating;
        }else {
            return null;
        }
    }

    @Override
    public String getFlooring() {
        if(mInnerEntity != null){
            return mInnerEntity.flooring;
        }else {
            return null;
        }
    }

    /**
     * Does nothing for an empty description. A parse exception is caught and printed and leaves
     * mInnerEntity unchanged, which is null when called from a constructor.
     */
    protected void initListingEntity() {
        if (!TextUtils.isEmpty(this.getDescription())) {
            Gson gson = new Gson();

            try {
                mInnerEntity = gson.fromJson(this.getDescription(), ListingInnerEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unparcelling goes through the Parcel constructor, so the listing JSON is parsed again on the
     * receiving side.
     */
    public static final Parcelable.Creator<ListingItem> CREATOR = new Parcelable.Creator<ListingItem>() {
        public final ListingItem createFromParcel(Parcel source) {
            return new ListingItem(source);
        }

        public final ListingItem[] newArray(int size) {
            return new ListingItem[size];
        }
    };
}
