/*
 * Base for shareables built around one preview image and a text line. Its ids, names and texts
 * come either from the long constructor or from a Parcel, read in the same order writeToParcel
 * writes them, and the getters return them unchanged. createPublishTask combines these ids with
 * the subclass's getShareSourceType. On the publish screen, onCreatePublishView inflates the
 * layout, and onBindPublishView must then run on that root: it binds the views, loads the image
 * and builds the possibly truncated text. Subclasses supply getDefautRes, getShareSourceType and
 * getThirdShareLink.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.friends.at.AtSpanParser;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.task.PublishShareTask;
import com.meltavex.chimesns.android.publish.task.PublishTask;
import com.meltavex.chimesns.android.utils.RichTextParser;

public abstract class PhotoInterShareable implements FeedInternalShareable {
    /**
     * Fields marked with Gson's Expose are included when Gson is set to serialize only exposed
     * fields; the two view fields below are not marked.
     */
    @Expose
    protected String mPhotoUrl;
    @Expose
    protected String mSourceContent;
    @Expose
    protected long mSourceId;
    @Expose
    protected String mSourceOwnerContent;
    @Expose
    protected String mSourceOwnerUserName;
    @Expose
    protected long mSourceUid;
    @Expose
    private String mSourceUserName;
    /**
     * Filled only by the view binding during onBindPublishView. It is neither parceled nor
     * exposed, so it is null before binding and after a round trip through a Parcel.
     */
    ImageView mPreviewIV;
    @Expose
    protected long mPhotoId;
    @Expose
    protected long mShareId;
    TextView mContentTV;
    @Expose
    protected long mFeedId;
    @Expose
    protected long mSourceOwnerUid;


    /**
     * Each subclass returns the drawable resource id it treats as its default image.
     */
    protected abstract int getDefautRes();

    public PhotoInterShareable() {
    }

    /**
     * The ownerUid argument is stored as mSourceOwnerUid. The getters, the share links and the
     * preview text all test that field against zero to choose between the owner and the source.
     */
    public PhotoInterShareable(long sourceId, long sourceUid, String sourceUserName, String sourceContent, String photoUrl, long ownerUid, String ownerUserName, String ownerContent, long shareId, long feedId, long photoId) {
        this.mSourceId = sourceId;
        this.mSourceUid = sourceUid;
        this.mSourceUserName = sourceUserName;
        this.mSourceContent = sourceContent;
        this.mPhotoUrl = photoUrl;
        this.mSourceOwnerUid = ownerUid;
        this.mSourceOwnerUserName = ownerUserName;
        this.mSourceOwnerContent = ownerContent;
        this.mPhotoId = photoId;
        this.mShareId = shareId;
        this.mFeedId = feedId;
    }

    /**
     * The reads must stay in exactly the order writeToParcel writes: two longs, five strings, then
     * four longs. Changing one side without the other shifts every later field.
     */
    public PhotoInterShareable(Parcel source) {
        this.mSourceId = source.readLong();
        this.mSourceUid = source.readLong();
        this.mSourceUserName = source.readString();
        this.mSourceContent = source.readString();
        this.mPhotoUrl = source.readString();
        this.mSourceOwnerUserName = source.readString();
        this.mSourceOwnerContent = source.readString();
        this.mSourceOwnerUid = source.readLong();
        this.mShareId = source.readLong();
        this.mFeedId = source.readLong();
        this.mPhotoId = source.readLong();
    }

    public String getUserName() {
        return this.mSourceUserName;
    }

    public String getContent() {
        return this.mSourceContent;
    }

    public String getPhotoUrl() {
        return this.mPhotoUrl;
    }

    public String getOwnerUserName() {
        return this.mSourceOwnerUserName;
    }

    public String getOwnerContent() {
        return this.mSourceOwnerContent;
    }

    public long getUserId() {
        return this.mSourceUid;
    }

    public long getOwnerUid() {
        return this.mSourceOwnerUid;
    }

    public long getShareId() {
        return this.mShareId;
    }

    public long getFeedId() {
        return this.mFeedId;
    }

    public long getPhotoId() {
        return this.mPhotoId;
    }

    /**
     * The owner flag, share id and owner uid are taken from params.mShareable, not from this
     * object. When that is null they become false, 0 and 0. The flag is true only when its owner
     * uid is above zero.
     */
    public PublishTask createPublishTask(PublishParamsBundle params) {
        return new PublishShareTask(params, this.mSourceId, this.mSourceUid, getShareSourceType(), this.mPhotoId, this.mFeedId, params.mShareable != null && params.mShareable.getOwnerUid() > 0, params.mShareable != null ? params.mShareable.getShareId() : 0, params.mShareable != null ? params.mShareable.getOwnerUid() : 0);
    }

    public View onCreatePublishView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.publish_share_photo_compnt, container, false);
    }

    /**
     * Requires a root inflated from a layout that contains share_preview_image and share_content,
     * because the binding fails on a missing view.
     */
    public void onBindPublishView(final View root) {
        ButterKnife.bind((Object) this, root);
        RoundTransform transform = new RoundTransform(RenrenApplication.getContext(), 6.0f);
        transform.setRoundedCorners(false, true, false, true);
        RequestOptions options = new RequestOptions().error(R.drawable.publish_default_img).placeholder(R.drawable.publish_default_img).transform(transform);
        // An empty URL shows the default drawable directly. Otherwise Glide loads the image with
        // that same drawable as placeholder and error image, and applies the rounded-corner
        // transform.
        if (TextUtils.isEmpty(this.mPhotoUrl)) {
            this.mPreviewIV.setImageResource(R.drawable.publish_default_img);
        } else {
            GlideApp.with(RenrenApplication.getContext()).asDrawable().load(this.mPhotoUrl).apply(options).into(this.mPreviewIV);
        }
        CharSequence name = this.mSourceUserName;
        String content = this.mSourceContent;
        long uid = this.mSourceUid;
        // A non-empty owner user name switches name, text and uid to the original owner; otherwise
        // the source user's values are shown.
        if (!TextUtils.isEmpty(this.mSourceOwnerUserName)) {
            name = this.mSourceOwnerUserName;
            content = getOwnerContent();
            uid = getOwnerUid();
        }
        // Builds text such as "@amy (42):hi". The uid part is added only when it is above zero,
        // and the colon part only when the content is non-empty.
        this.mContentTV.setText("@" + name);
        if (uid > 0) {
            this.mContentTV.append(" (" + uid + ")");
        }
        if (!TextUtils.isEmpty(content)) {
            this.mContentTV.append(":" + content);
        }
        this.mContentTV.setMovementMethod(CustomLinkMovementMethod.getInstance());
        // Line counts exist only after layout, so truncation waits for the first global layout
        // pass.
        this.mContentTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first makes it run once, even though the setText calls
                // below trigger another layout.
                PhotoInterShareable.this.mContentTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (PhotoInterShareable.this.mContentTV.getLineCount() > 4) {
                    // Keeps four lines. If the fourth line ends at offset 120, endPos starts at
                    // 117 and goes through AtSpanParser.adjustOffset. When the result is still
                    // 117, the text is cut to 114 characters plus an ellipsis. A result below 3
                    // falls back to setMaxLines(4).
                    int endPos = PhotoInterShareable.this.mContentTV.getLayout().getLineEnd(3) - 3;
                    endPos = AtSpanParser.adjustOffset(PhotoInterShareable.this.mContentTV.getText().toString(), endPos);
                    if (endPos >= 3) {
                        PhotoInterShareable.this.mContentTV.setText(PhotoInterShareable.this.mContentTV.getText().subSequence(0, endPos - 3) + "…");
                    } else {
                        PhotoInterShareable.this.mContentTV.setMaxLines(4);
                    }
                }
                // Runs whether or not truncation happened, so the final text is always the
                // rich-text parse of the plain string currently shown.
                PhotoInterShareable.this.mContentTV.setText(RichTextParser.getInstance().parseRichText(root.getContext(), PhotoInterShareable.this.mContentTV.getText().toString()));
            }
        });
    }

    /**
     * Returns null, so callers must handle having no default comment.
     */
    public String getDefaultShareComment() {
        return null;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mSourceId);
        dest.writeLong(this.mSourceUid);
        dest.writeString(this.mSourceUserName);
        dest.writeString(this.mSourceContent);
        dest.writeString(this.mPhotoUrl);
        dest.writeString(this.mSourceOwnerUserName);
        dest.writeString(this.mSourceOwnerContent);
        dest.writeLong(this.mSourceOwnerUid);
        dest.writeLong(this.mShareId);
        dest.writeLong(this.mFeedId);
        dest.writeLong(this.mPhotoId);
    }
}
