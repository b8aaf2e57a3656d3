/*
 * Holds one post from a third-party platform and builds it either from a JSON object or from a
 * Twitter SDK Tweet. Both builders fill id, author, type, message, creation time, share count and
 * images. fromJson takes type and the author fields from its caller. fromTweet also fills
 * likeCount and createdTimeText. Neither builder sets seq, the flags, picture, storyUrl,
 * lastUpdated, the comment, view and reaction counts, accountsByType, link or listing.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBean {
    // 三方平台帖子id
    public String id;
    // 三方平台帖子type
    public int type;
    public String authorName;
    public String authorImageUrl;
    public String caption;

    // 创建时间戳
    public long createdTimestamp;
    /**
     * Filled only by fromTweet, with the tweet's raw time string.
     */
    public String createdTimeText;

    public long seq;
    public String message;
    public byte statusFlag;
    public byte visibilityFlag;
    public String picture;
    public String storyUrl;
    public long lastUpdated;
    public int likeCount;
    public int shareCount;
    public int commentCount;
    public int viewCount;
    public int reactionCount;

    /**
     * Null when no image source was found. fromJson can also leave it as an empty list when
     * attachments exist but none is a photo.
     */
    public List<ImgBean> images;
    public Map<Integer, List<SocialAccount>> accountsByType;

    public LinkBean link;
    public ListingBean listing;

    /**
     * type, authorName and authorImageUrl come from the caller, not the JSON. A missing id throws
     * JSONException.
     */
    public static FeedBean fromJson(int type, JSONObject jsonObject, String authorName, String authorImageUrl) throws JSONException {
        FeedBean feedBean = new FeedBean();

        feedBean.id = jsonObject.getString("id");

        feedBean.authorName = authorName;
        feedBean.authorImageUrl = authorImageUrl;
        feedBean.type = type;

        if (jsonObject.has("message")) {
            feedBean.message = jsonObject.getString("message");
        }

        try {
            // Only ParseException is caught, so a missing created_time still throws JSONException
            // out of fromJson. A time that fails to parse is only logged and leaves
            // createdTimestamp at 0. The Z in the pattern expects an offset written like +0000.
            String time = jsonObject.getString("created_time");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            feedBean.createdTimestamp = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (jsonObject.has("shares")) {
            // shares is optional, but once present it must hold count.
            JSONObject shares = jsonObject.getJSONObject("shares");
            feedBean.shareCount = shares.getInt("count");
        }

        if (jsonObject.has("attachments")) {
            JSONObject attachment = jsonObject.getJSONObject("attachments");
            JSONArray attachments = attachment.getJSONArray("data");
            // An empty data array returns early and leaves images null.
            if (attachments == null || attachments.length() <= 0) {
                return feedBean;
            }

            // albums keep their photos in the first attachment's subattachments
            if (attachments.getJSONObject(0).has("subattachments")) {
                // Only the first attachment is checked for subattachments. When it has them, their
                // data array replaces the whole list, so any later top-level attachments are not
                // read.
                attachments = attachments.getJSONObject(0).getJSONObject("subattachments").getJSONArray("data");
            }

            if (attachments == null || attachments.length() <= 0) {
                return feedBean;
            }

            // From here images is non-null, even if no entry turns out to be a photo.
            feedBean.images = new ArrayList<>();

            for (int i = 0; i < attachments.length(); i++) {
                JSONObject attachmentObj = attachments.getJSONObject(i);
                // Every entry must have a type, and entries of any other type are skipped. A photo
                // must carry media.image with src, height and width, or the parse throws.
                if ("photo".equals(attachmentObj.getString("type"))) {
                    JSONObject media = attachmentObj.getJSONObject("media");
                    JSONObject image = media.getJSONObject("image");
                    ImgBean img = new ImgBean();
                    img.url = image.getString("src");
                    img.height = image.getInt("height");
                    img.width = image.getInt("width");
                    feedBean.images.add(img);
                }
            }

        }

        return feedBean;
    }

    public static FeedBean fromTweet(Tweet tweet) {
        FeedBean feedBean = new FeedBean();

        feedBean.id = String.valueOf(tweet.id);
        feedBean.authorName = tweet.user.name;
        feedBean.authorImageUrl = tweet.user.profileImageUrl;
        // Every tweet gets type 2, where fromJson takes its type from the caller.
        feedBean.type = 2;
        feedBean.message = tweet.text;
        feedBean.createdTimeText = tweet.createdAt;

        try {
            // Locale.US lets the English day and month names in the tweet time parse on devices
            // with another default locale. A parse failure leaves createdTimestamp at 0.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            feedBean.createdTimestamp = simpleDateFormat.parse(tweet.createdAt).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        feedBean.shareCount = tweet.retweetCount;
        feedBean.likeCount = tweet.favoriteCount;

        // images stays null when extended media is null or empty. Each media entry adds its https
        // URL and the width and height of its large size.
        if (tweet.extendedEntities.media != null && !tweet.extendedEntities.media.isEmpty()) {
            feedBean.images = new ArrayList<>();
            for (MediaEntity mediaEntity : tweet.extendedEntities.media) {
                ImgBean img = new ImgBean();
                img.url = mediaEntity.mediaUrlHttps;
                img.height = mediaEntity.sizes.large.h;
                img.width = mediaEntity.sizes.large.w;
                feedBean.images.add(img);
            }
        }


        return feedBean;
    }

}
