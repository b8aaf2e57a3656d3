/*
 * Turns server JSON about scheduled, unpublished posts and MLS listing lookups into publish
 * parameter bundles that the publishing screens can edit. createBundleFromItem reads only the
 * first feed entry and picks one of three builders by its numeric type. Each builder copies text,
 * schedule time and linked social accounts, then fills photos and, for listings, open-house times.
 * parseListingsFromMls builds one listing bundle per MLS result, reformats city and size, and then
 * normalizes property type and tag against string arrays in the app resources. Every method is
 * static and no state is kept between calls.
 */
package com.meltavex.chimesns.android.publish.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishParamsParser {

    private static String logTag = "PublishParamsParser";

    /**
     * Returns the integer value only when the text passes PublishUtil.isDigitsOnly, so "3" gives
     * 3. Null, empty or rejected text yields 0, so a field like bedrooms falls back to 0 instead
     * of failing.
     */
    private static int parseIntOrZero(String numString) {
        int parsed = 0;
        if (!TextUtils.isEmpty(numString)) {
            if (PublishUtil.isDigitsOnly(numString)) {
                parsed = Integer.parseInt(numString);
            }
        }
        return parsed;
    }

    /**
     * Only text accepted by PublishUtil.isNumeric is parsed. Whole-number text is read through
     * Integer and widened to float. Other accepted text is read with Float.parseFloat, so "2.5"
     * becomes 2.5. Null, empty or non-numeric text yields 0.
     */
    private static float parseFloatOrZero(String numString) {
        float parsed = 0;
        if (!TextUtils.isEmpty(numString) && PublishUtil.isNumeric(numString)) {
            try {
                if (PublishUtil.isDigitsOnly(numString)) {
                    parsed = Integer.valueOf(numString).intValue();
                } else {
                    parsed = Float.parseFloat(numString);
                }
            } catch (Exception ex) {
                parsed = 0;
            }
        }
        return parsed;
    }

    /**
     * 解析当前Item的信息，只取第一条内容
     */
    public static PublishParamsBundle createBundleFromItem(UnpublishItem item) {
        PublishParamsBundle bundle = null;
        // Returns null when the item, its feed list or the first entry is missing, and later
        // entries are never read.
        if (item == null || item.getFeed_list() == null || item.getFeed_list().isEmpty() || item.getFeed_list().get(0) == null) {
            return bundle;
        }

        UnpublishItem.FeedListEntity feedlistItem = item.getFeed_list().get(0);
        int type = feedlistItem.getType();
        // Types 3 and 6 share the edit builder, where 3 takes a photo caption and 6 a status text.
        // Type 4 builds a link bundle and 5 a listing bundle. Any other type returns null.
        if (type == 3 || type == 6) {
            bundle = createEditBundle(feedlistItem, type);
        } else if (type == 4) {
            bundle = createLinkBundle(feedlistItem, type);
        } else if (type == 5) {
            bundle = createListBundle(feedlistItem, type);
        } else {
            bundle = null;
        }
        return bundle;
    }

    /**
     * Builds a bundle for a link post (type 4) that edits an existing scheduled post. The content
     * is the link feed's comment, the schedule id is the entry id and the edit status is its flag.
     */
    private static PublishParamsBundle createLinkBundle(UnpublishItem.FeedListEntity feedlistItem, int feedType) {
        PublishParamsBundle linkBundle = new PublishParamsBundle();
        if (feedlistItem == null) {
            return null;
        }

        String status = "";
        if (feedType == 4) {
            status = feedlistItem.getLink_feed().getComent();
            linkBundle.mContent = status;
        }

        linkBundle.thirdPartUserList = getThirdPartAccounts(feedlistItem);
        // A schedule time of 0 or less means the post is not timed, so mTimingPost stays null. A
        // positive value is taken by Date as epoch milliseconds.
        if (feedlistItem.getScheduleTime() > 0) {
            linkBundle.mTimingPost = new Date(feedlistItem.getScheduleTime());
        } else {
            linkBundle.mTimingPost = null;
        }

        // These flags mark the bundle as editing the server schedule mPublishScheduleId rather
        // than a draft. The edit builder sets the same ones, and the listing builder sets all of
        // them except mEditStatus.
        linkBundle.mPublishIsEdit = true;
        linkBundle.mPublishScheduleId = feedlistItem.getId();
        linkBundle.mEditType = feedType;
        linkBundle.mEditStatus = feedlistItem.getFlag();
        linkBundle.isFromeDraft = false;
        return linkBundle;
    }

    /**
     * Builds a listing bundle (type 5) from the entry's listing feed and returns null when that
     * feed is missing. Most fields are copied as they are, while bathrooms, bedrooms and year
     * built are parsed to numbers, with 0 when unparseable. Unlike parseListingsFromMls, it
     * neither appends the state to the city nor normalizes property type or tag.
     */
    private static PublishListingParmBundle createListBundle(UnpublishItem.FeedListEntity feedlistItem, int feedType) {
        PublishListingParmBundle listBundle = new PublishListingParmBundle();
        if (feedlistItem == null || feedlistItem.getListing_feed() == null) {
            return null;
        }

        ListingFeedEntity listingFeed = feedlistItem.getListing_feed();

        listBundle.mPublishScheduleId = feedlistItem.getId();
        listBundle.mPublishIsEdit = true;
        listBundle.isFromeDraft = false;
        listBundle.mEditType = feedlistItem.getType();
        listBundle.mContent = listingFeed.getCaption();
        listBundle.thirdPartUserList = getThirdPartAccounts(feedlistItem);

        listBundle.tag = listingFeed.getTag();
        listBundle.streetAddress = listingFeed.getStreet_address();
        listBundle.city = listingFeed.getCity();
        listBundle.zipCode = listingFeed.getZip_code();
        listBundle.price = listingFeed.getPrice();
        listBundle.bathrooms = parseFloatOrZero(listingFeed.getBath_rooms());
        listBundle.bedrooms = parseIntOrZero(listingFeed.getBed_rooms());
        listBundle.size = listingFeed.getSize();
        listBundle.MLS = listingFeed.getMls();
        listBundle.propertyType = listingFeed.getProperty_type();

        listBundle.yearBuilt = parseIntOrZero(listingFeed.getYear_build());
        listBundle.schoolDistrict = listingFeed.getSchool_district();
        listBundle.HOAFee = listingFeed.getHoa_fee();
        listBundle.water = listingFeed.getWater();
        listBundle.purchaseType = listingFeed.getPurchase_type();
        listBundle.flooring = listingFeed.getFlooring();
        listBundle.cooling = listingFeed.getCooling();
        listBundle.equipment = listingFeed.getEquipment();
        listBundle.heating = listingFeed.getHeating();

        if (feedlistItem.getScheduleTime() > 0) {
            listBundle.mTimingPost = new Date(feedlistItem.getScheduleTime());
        } else {
            listBundle.mTimingPost = null;
        }

        String videoPath = listingFeed.getVideo();
        String domain = listingFeed.getVideoDomain();
        // StringUtils.join with no separator concatenates the domain and path and treats null as
        // empty. Domain "d/" and path "v.mp4" give "d/v.mp4", and a missing domain leaves just the
        // path.
        listBundle.mVideoPath = StringUtils.join(domain, videoPath);
        listBundle.mVideoDomain = listingFeed.getVideoDomain();

        // Photos come from the nested photos object's detail list, and open-house times are stored
        // on openHouse.
        fillListingPhotos(listBundle, listingFeed.getPhotos());
        fillOpenHouse(listBundle, listingFeed.getOpen_house());
        return listBundle;
    }

    /**
     * Builds an edit bundle for a status post (type 6) or photo post (type 3). For type 3 the
     * caption is used only when a photos feed exists; otherwise mContent is left unset.
     */
    private static PublishParamsBundle createEditBundle(UnpublishItem.FeedListEntity itemData, int feedType) {
        PublishParamsBundle paramBundle = new PublishParamsBundle();
        if (itemData == null) {
            return null;
        }

        String status = "";
        if (feedType == 6) {
            status = itemData.getStatus_feed().getStatus();
            paramBundle.mContent = status;
        } else if (feedType == 3) {
            if (itemData.getPhotos_feed() != null) {
                status = itemData.getPhotos_feed().getCaption();
                paramBundle.mContent = status;
            }
        }

        paramBundle.thirdPartUserList = getThirdPartAccounts(itemData);
        if (itemData.getScheduleTime() > 0) {
            paramBundle.mTimingPost = new Date(itemData.getScheduleTime());
        } else {
            paramBundle.mTimingPost = null;
        }

        paramBundle.mPublishIsEdit = true;
        paramBundle.mPublishScheduleId = itemData.getId();
        paramBundle.mEditType = feedType;
        paramBundle.mEditStatus = itemData.getFlag();
        paramBundle.isFromeDraft = false;
        // Photos come only from the photos feed, so a post without one keeps its photo fields as
        // they were.
        fillFeedPhotos(paramBundle, itemData.getPhotos_feed());
        return paramBundle;
    }

    /**
     * Writes the framework JsonObject back to JSON text and lets Gson map it onto UnpublishItem.
     * The argument must be non-null.
     */
    public static UnpublishItem parseUnpublishItem(JsonObject itemJSonString) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        return builder.create().fromJson(itemJSonString.toJsonString(), UnpublishItem.class);
    }

    /**
     * Fills the photo list and URL map only when the feed has at least one photo; otherwise both
     * fields are left as they were. Each non-null photo adds its large image URL to mPhotoPaths
     * and maps that URL to the photo's full Gson JSON. The LinkedHashMap follows the list's order.
     * A repeated URL appears twice in the list but once in the map, at its first position with the
     * later JSON.
     */
    private static void fillFeedPhotos(PublishParamsBundle bundle, UnpublishItem.PhotosFeedEntity photoFeed) {
        if (photoFeed != null && photoFeed.getPhotos() != null && !photoFeed.getPhotos().isEmpty()) {

            bundle.mPhotoPaths = new ArrayList<String>();
            bundle.mPhotoUrl = new LinkedHashMap<String, String>();

            Gson gson = new Gson();
            for (UnpublishItem.PhotosFeedEntity.PhotosEntity photo : photoFeed.getPhotos()) {
                if (photo != null) {
                    bundle.mPhotoPaths.add(photo.getImg_large());
                    bundle.mPhotoUrl.put(photo.getImg_large(), gson.toJson(photo));
                }
            }
        }
    }

    /**
     * Works like fillFeedPhotos, but reads the large URL and the JSON from each image detail entry
     * of a listing.
     */
    private static void fillListingPhotos(PublishParamsBundle bundle, ListingFeedEntity.PhotosEntity photosEntity) {
        if (photosEntity != null && photosEntity.getImg_detail() != null && !photosEntity.getImg_detail().isEmpty()) {

            bundle.mPhotoPaths = new ArrayList<String>();
            bundle.mPhotoUrl = new LinkedHashMap<String, String>();

            Gson gson = new Gson();
            for (ListingFeedEntity.PhotosEntity.ImgDetailEntity detail : photosEntity.getImg_detail()) {
                if (detail != null) {
                    bundle.mPhotoPaths.add(detail.getImg_large());
                    bundle.mPhotoUrl.put(detail.getImg_large(), gson.toJson(detail));
                }
            }
        }
    }

    /**
     * Collects the account ids stored on the entry and looks them up together through the social
     * account DAO of the user database. Each entity found is converted with SocialAccount.parse.
     * The result is never null: with no ids it is empty and no query is made. The entry itself
     * must be non-null.
     */
    private static ArrayList<SocialAccount> getThirdPartAccounts(UnpublishItem.FeedListEntity feedlist) {
        ArrayList<SocialAccount> accounts = new ArrayList<SocialAccount>();
        String[] ids = null;
        List<UnpublishItem.ThridAccount> feedSocialAccounts = feedlist.getAccounts();
        if (feedSocialAccounts != null && !feedSocialAccounts.isEmpty()) {
            ids = new String[feedSocialAccounts.size()];
            for (int i = 0; i < feedSocialAccounts.size(); i++) {
                ids[i] = feedSocialAccounts.get(i).getAccount_id();
            }
        }

        if (ids != null && ids.length > 0) {
            List<SocialAccountEntity> entities = DbUtils.getUserDataBase().getSocialAccountDao().findByIds(ids);
            if (entities.size() > 0) {
                for (SocialAccountEntity entity : entities) {
                    SocialAccount sa = SocialAccount.parse(entity);
                    accounts.add(sa);
                }
            }
        }
        return accounts;
    }

    /**
     * Maps an MLS lookup response to one listing bundle per result, in response order. An empty
     * list, not null, is returned when the response is missing, reports a count of 0 or less, or
     * has no listings. No schedule id, edit flags or social accounts are set on these bundles.
     */
    public static List<PublishListingParmBundle> parseListingsFromMls(JsonObject lisTingJsonObject) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        ListingFromMlsInfo mlsInfo = gson.fromJson(lisTingJsonObject.toJsonString(), ListingFromMlsInfo.class);
        List<PublishListingParmBundle> bondles = new ArrayList<PublishListingParmBundle>();
        if (mlsInfo == null || mlsInfo.getCounts() <= 0 || mlsInfo.getListingResponse() == null || mlsInfo.getListingResponse().isEmpty()) {
            return bondles;
        }

        PublishListingParmBundle listBundle = null;
        for (ListingFeedEntity listingFeed : mlsInfo.getListingResponse()) {
            listBundle = new PublishListingParmBundle();
            listBundle.mContent = listingFeed.getCaption();
            listBundle.tag = listingFeed.getTag();
            listBundle.streetAddress = listingFeed.getStreet_address();
            listBundle.city = listingFeed.getCity();
            // A non-empty state is appended after a comma, so city "Austin" with state "TX"
            // becomes "Austin, TX".
            if (!TextUtils.isEmpty(listingFeed.getState())) {
                listBundle.city = listBundle.city + ", " + listingFeed.getState();
            }
            listBundle.zipCode = listingFeed.getZip_code();
            listBundle.price = listingFeed.getPrice();
            listBundle.bathrooms = parseFloatOrZero(listingFeed.getBath_rooms());
            listBundle.bedrooms = parseIntOrZero(listingFeed.getBed_rooms());
            String sizeType = listingFeed.getSize();
            // 只有 "数值 单位" 格式且数值有效时才保留面积
            String formattedSize = null;
            if (!TextUtils.isEmpty(sizeType)) {
                // For "1500 sqft" the parts are "1500" and "sqft". The number is positive, so it
                // goes through PublishUtil.addThousandSeparators, and the unit's first letter is
                // raised, giving "Sqft". "0 sqft" marks the number invalid and leaves size null. A
                // first part that is not all digits, such as "1.5k", is kept unchanged, and text
                // without a space also gives null.
                String[] ps = sizeType.split(" ");
                if (ps != null && ps.length > 1) {
                    String type = ps[0];
                    String units = ps[1];
                    boolean validType = true;
                    if (!TextUtils.isEmpty(type) && PublishUtil.isDigitsOnly(type)) {
                        long l = Long.parseLong(type);
                        if (l > 0) {
                            type = PublishUtil.addThousandSeparators(type, (TextView) null);
                        } else {
                            validType = false;
                        }
                    }
                    if (validType && !TextUtils.isEmpty(units) && units.length() > 0) {
                        char[] chars = units.toCharArray();
                        // 97 to 122 are the ASCII codes of a to z, and subtracting 32 gives the
                        // matching upper-case letter.
                        if (chars[0] >= 97 && chars[0] <= 122) {
                            chars[0] = (char) (chars[0] - 32);
                        }
                        units = new String(chars);
                        formattedSize = type + " " + units;
                    }
                }
            }
            listBundle.size = formattedSize;

            listBundle.MLS = listingFeed.getMls();
            listBundle.propertyType = listingFeed.getProperty_type();
            listBundle.yearBuilt = parseIntOrZero(listingFeed.getYear_build());
            listBundle.schoolDistrict = listingFeed.getSchool_district();
            listBundle.HOAFee = listingFeed.getHoa_fee();
            listBundle.water = listingFeed.getWater();
            listBundle.purchaseType = listingFeed.getPurchase_type();
            listBundle.flooring = listingFeed.getFlooring();
            listBundle.cooling = listingFeed.getCooling();
            listBundle.equipment = listingFeed.getEquipment();
            listBundle.heating = listingFeed.getHeating();
            // Open-house times must be filled before normalizeListingTag, whose check for an empty
            // openHouse relies on them.
            fillPhotoUrls(listBundle, listingFeed.getPhotosUrl());
            fillOpenHouse(listBundle, listingFeed.getOpen_house());
            // Reads the property type just copied and replaces an unsupported value with "Other".
            normalizePropertyType(listBundle, listBundle.propertyType);
            normalizeListingTag(listBundle);
            bondles.add(listBundle);
        }

        return bondles;
    }

    /**
     * Builds photo entries straight from listing URLs. Null or empty URLs are skipped, and so are
     * URLs ending with the default house image path. Each kept URL is added to mPhotoPaths and
     * mapped to a small JSON object holding the URL and a fixed 1080 by 720 size. When the input
     * is null or empty, the photo fields are left as they were; a list whose URLs are all skipped
     * leaves them empty.
     */
    private static void fillPhotoUrls(PublishParamsBundle tempParam, List<ListingFeedEntity.PhotosUrlEntity> photosUrls) {
        if (photosUrls == null || photosUrls.isEmpty()) {
            return;
        }

        tempParam.mPhotoPaths = new ArrayList<>();
        tempParam.mPhotoUrl = new LinkedHashMap<>();

        Gson gson = new Gson();
        for (ListingFeedEntity.PhotosUrlEntity photoUrls : photosUrls) {
            if (photoUrls != null && !TextUtils.isEmpty(photoUrls.getPhotosUrl()) && !photoUrls.getPhotosUrl().trim().endsWith("/image/house_default.png")) {
                tempParam.mPhotoPaths.add(photoUrls.getPhotosUrl());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("img_large", photoUrls.getPhotosUrl());
                    obj.put("img_large_width", 1080);
                    obj.put("img_large_height", 720);
                    tempParam.mPhotoUrl.put(photoUrls.getPhotosUrl(), obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The check runs after adding, so at most 30 photos are kept and the 31st valid
                // URL onward is ignored.
                if (tempParam.mPhotoPaths.size() >= 30) {
                    break;
                }
            }
        }
    }

    /**
     * Turns each open-house entry into a two-element list of start and end Date, read as epoch
     * milliseconds. Entries whose start or end is 0 or less are skipped, while a null entry adds
     * an empty list. openHouse is replaced only when the input is non-empty, so input holding only
     * skipped entries yields an empty openHouse.
     */
    private static void fillOpenHouse(PublishListingParmBundle bundle, List<ListingFeedEntity.OpenHouseEntity> houseEntities) {

        if (houseEntities == null || houseEntities.isEmpty()) {
            return;
        }

        ArrayList<ArrayList<Date>> houseList = new ArrayList<ArrayList<Date>>();

        for (ListingFeedEntity.OpenHouseEntity houseEntity : houseEntities) {
            ArrayList<Date> time = new ArrayList<Date>();
            if (houseEntity != null) {
                long start = houseEntity.getStart();
                long end = houseEntity.getEnd();
                if (start > 0 && end > 0) {
                    time.add(new Date(start));
                    time.add(new Date(end));
                } else {
                    continue;
                }
            }
            houseList.add(time);
        }

        bundle.openHouse = houseList;
    }

    /**
     * Keeps the property type only when it exactly and case-sensitively equals an entry of the
     * property_list string array. A null, empty or unmatched value becomes "Other". The array is
     * read from the application context's resources on each call.
     */
    private static void normalizePropertyType(PublishListingParmBundle paramBundle, String parsedPropName) {
        String[] propertyTypes = RenrenApplication.getContext().getResources().getStringArray(R.array.property_list);
        boolean isSupport = false;
        for (String propertyType : propertyTypes) {
            if (!TextUtils.isEmpty(parsedPropName)) {
                if (parsedPropName.equals(propertyType)) {
                    isSupport = true;
                }
            }
        }

        if (!isSupport) {
            paramBundle.propertyType = "Other";
        }
    }

    /**
     * Normalizes the tag of a listing bundle (see below) and returns the same bundle; any other
     * bundle, or null, is returned untouched.
     */
    public static PublishParamsBundle normalizeListingTag(PublishParamsBundle bundle) {
        if (bundle instanceof PublishListingParmBundle) {
            normalizeListingTag((PublishListingParmBundle) bundle);
        }
        return bundle;
    }

    /**
     * Matches the tag case-insensitively against the tag_list array and stores the array's
     * spelling, so lower-case input takes the array's casing. A null, empty or unmatched tag
     * becomes "".
     */
    private static void normalizeListingTag(PublishListingParmBundle paramBundle) {
        String[] propertyTags = RenrenApplication.getContext().getResources().getStringArray(R.array.tag_list);
        boolean isSupport = false;
        String parsedTagText = paramBundle.tag;
        for (String tagText : propertyTags) {
            if (!TextUtils.isEmpty(parsedTagText)) {
                if (parsedTagText.equalsIgnoreCase(tagText)) {
                    paramBundle.tag = tagText;
                    isSupport = true;
                }
            }
        }

        if (!isSupport) {
            paramBundle.tag = "";
        }

        // An "Open House" tag is kept only when openHouse holds at least one entry and is cleared
        // otherwise, so this must run after fillOpenHouse.
        if ((paramBundle.openHouse == null || paramBundle.openHouse.isEmpty()) && !TextUtils.isEmpty(paramBundle.tag) && paramBundle.tag.equalsIgnoreCase("Open House")) {
            paramBundle.tag = "";
        }
    }


}
