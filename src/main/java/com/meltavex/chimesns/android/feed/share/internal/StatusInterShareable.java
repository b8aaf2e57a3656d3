/*
 * Carries a status post that is being reshared inside the app. It holds the source post's id,
 * author and text, the owner post's author, uid and text, and share and feed ids. It moves between
 * components as a Parcelable, with fields written and read back in one fixed order, and the fields
 * are marked @Expose for Gson. On the publish screen it inflates a layout, binds the content
 * TextView through ButterKnife, and renders an "@name (uid):text" preview cut to about four lines.
 * Publishing goes through a PublishShareStatusTask built from the stored ids.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.friends.at.AtSpanParser;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.task.PublishShareStatusTask;
import com.meltavex.chimesns.android.publish.task.PublishTask;
import com.meltavex.chimesns.android.utils.RichTextParser;

public class StatusInterShareable implements FeedInternalShareable {
    /**
     * Prefix of the external share link built by getThirdShareLink. It is a public final instance
     * field rather than a static constant.
     */
    public final String SHARE_STTUS_LINK_HEAD = "https://share.feed-links.example/status/v7/";
    @Expose
    private long mSourceId;
    @Expose
    private long mSourceUid;
    @Expose
    private String mSourceUserName;
    @Expose
    private String mSourceContent;
    /**
     * Owner fields: when mSourceOwnerUserName is non-empty, the publish preview shows the owner's
     * name, uid and content instead of the source fields. A positive mSourceOwnerUid selects the
     * owner form of the share link.
     */
    @Expose
    private String mSourceOwnerUserName;
    @Expose
    private String mSourceOwnerContent;
    @Expose
    private long mSourceOwnerUid;
    @Expose
    private long mShareId;
    @Expose
    private long mFeedId;

    /**
     * Null until onBindPublishView binds it through ButterKnife, so the preview code may only
     * touch it after that binding.
     */
    @BindView(R.id.share_content)
    TextView mContentTV;

    public StatusInterShareable(long sourceId, long sourceUid, String sourceUserName, String sourceContent, long sourceOwnerUid, String sourceOwnerUserName, String sourceOwnerContent, long shareId, long feedId) {
        mSourceId = sourceId;
        mSourceUid = sourceUid;
        mSourceUserName = sourceUserName;
        mSourceContent = sourceContent;
        mSourceOwnerUserName = sourceOwnerUserName;
        mSourceOwnerContent = sourceOwnerContent;
        mSourceOwnerUid = sourceOwnerUid;
        mShareId = shareId;
        mFeedId = feedId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other silently scrambles the values.
     */
    public StatusInterShareable(Parcel in) {
        mSourceId = in.readLong();
        mSourceUid = in.readLong();
        mSourceUserName = in.readString();
        mSourceContent = in.readString();
        mSourceOwnerUserName = in.readString();
        mSourceOwnerContent = in.readString();
        mSourceOwnerUid = in.readLong();
        mShareId = in.readLong();
        mFeedId = in.readLong();
    }

    @Override
    public int getShareSourceType() {
        // Status shares report source type 0. The photo getters and getShareId and getFeedId below
        // also return 0 or null. The stored share and feed ids reach only the link and the publish
        // task.
        return 0;
    }

    @Override
    public long getUserId() {
        return mSourceUid;
    }

    @Override
    public String getUserName() {
        return mSourceUserName;
    }

    @Override
    public long getPhotoId() {
        return 0;
    }

    @Override
    public String getContent() {
        return mSourceContent;
    }

    @Override
    public String getPhotoUrl() {
        return null;
    }

    @Override
    public long getOwnerUid() {
        return mSourceOwnerUid;
    }

    @Override
    public String getOwnerContent() {
        return mSourceOwnerContent;
    }

    @Override
    public String getOwnerUserName() {
        return mSourceOwnerUserName;
    }

    @Override
    public long getShareId() {
        return 0;
    }

    @Override
    public long getFeedId() {
        return 0;
    }

    @Override
    public String getThirdShareLink() {
        // Example: owner uid 42 and share id 7 give prefix + "42/7". With owner uid 0, the source
        // uid 5 and source id 99 give prefix + "5/99".
        return mSourceOwnerUid > 0 ?
                SHARE_STTUS_LINK_HEAD + mSourceOwnerUid + "/" + mShareId :
                SHARE_STTUS_LINK_HEAD + mSourceUid + "/" + mSourceId;
    }

    @Override
    public String getDefaultShareComment() {
        return null;
    }

    @Override
    public PublishTask createPublishTask(PublishParamsBundle params) {

        // The owner flag is read from params.mShareable rather than from this object's own fields.
        // It is true only when that shareable is non-null and reports a positive owner uid.
        return new PublishShareStatusTask(params, mSourceId, mSourceUid, (params.mShareable != null && params.mShareable.getOwnerUid() > 0), mShareId, mSourceOwnerUid, mFeedId);
    }

    @Override
    public View onCreatePublishView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, so the parent only supplies layout params.
        return inflater.inflate(R.layout.publish_share_status_compnt, parent, false);
    }

    @Override
    public void onBindPublishView(View parentView) {

        // Assigns mContentTV from parentView. This must run before any use of mContentTV below.
        ButterKnife.bind(this, parentView);
        String userName = mSourceUserName;
        String content = mSourceContent;
        long uid = mSourceUid;

        // A non-empty owner name switches the name, content and uid together to the owner fields.
        if (!TextUtils.isEmpty(mSourceOwnerUserName)) {
            userName = mSourceOwnerUserName;
            content = getOwnerContent();
            uid = getOwnerUid();
        }
        // Builds text such as "@name (12):hello". The uid part is skipped when uid is 0 or
        // negative, and the text part when content is null or empty.
        mContentTV.setText("@" + userName);
        if (uid > 0) {
            mContentTV.append(" (" + uid + ")");
        }

        if (!TextUtils.isEmpty(content)) {
            mContentTV.append(":" + content);
        }
        mContentTV.setMovementMethod(CustomLinkMovementMethod.getInstance());
        final View view = parentView;
        // Truncation needs the laid-out line count, which exists only after layout. The listener
        // waits for the first global layout and removes itself, so it runs only once.
        mContentTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContentTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With more than four lines, take the end offset of the fourth line (index 3) and
                // step back three characters. AtSpanParser.adjustOffset then adjusts that offset.
                // Example: line end 120 gives 117; if it stays 117, the text is cut to 114
                // characters plus "…".
                if (mContentTV.getLineCount() > 4) {
                    int lineEnd = mContentTV.getLayout().getLineEnd(3);
                    int endIndex = AtSpanParser.adjustOffset(mContentTV.getText().toString(), lineEnd - 3);
                    if (endIndex >= 3) {
                        final String subString = mContentTV.getText().subSequence(0, endIndex - 3) + "…";
                        mContentTV.setText(subString);
                    } else {
                        // The adjusted offset leaves fewer than three characters to keep, so the
                        // view is capped at four lines instead of being cut.
                        mContentTV.setMaxLines(4);
                    }
                }
                // Rich text parsing runs last, on the plain String of the possibly cut text. Any
                // spans are therefore rebuilt after truncation.
                CharSequence charSequence = mContentTV.getText().toString();
                charSequence = RichTextParser.getInstance().parseRichText(view.getContext(), charSequence);
                mContentTV.setText(charSequence);
            }
        });
    }

    /**
     * Factory that Android uses to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<StatusInterShareable> CREATOR = new Parcelable.Creator<StatusInterShareable>() {

        @Override
        public StatusInterShareable[] newArray(int size) {
            return new StatusInterShareable[size];
        }

        @Override
        public StatusInterShareable createFromParcel(Parcel in) {
            return new StatusInterShareable(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is two longs, four strings, then three longs. It must match the Parcel
        // constructor's read order.
        dest.writeLong(mSourceId);
        dest.writeLong(mSourceUid);
        dest.writeString(mSourceUserName);
        dest.writeString(mSourceContent);
        dest.writeString(mSourceOwnerUserName);
        dest.writeString(mSourceOwnerContent);
        dest.writeLong(mSourceOwnerUid);
        dest.writeLong(mShareId);
        dest.writeLong(mFeedId);
    }
}
