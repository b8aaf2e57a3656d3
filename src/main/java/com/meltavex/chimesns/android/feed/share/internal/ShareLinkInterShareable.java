/*
 * Shareable for a shared link or article, built on the photo base but with its own layout and bind
 * step. The bind step shows an optional thumbnail with a divider, the owner user name as the main
 * text cut to three lines, and the owner content in the URL view. Its outside link is always built
 * from the source uid and source id.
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
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.RoundTransform;

public class ShareLinkInterShareable extends PhotoInterShareable {
    /**
     * Recreates instances through the Parcel constructor, so the field order comes from the base
     * class.
     */
    public static final Creator<ShareLinkInterShareable> CREATOR = new Creator<ShareLinkInterShareable>() {
        public final ShareLinkInterShareable createFromParcel(Parcel source) {
            return new ShareLinkInterShareable(source);
        }

        public final ShareLinkInterShareable[] newArray(int size) {
            return new ShareLinkInterShareable[size];
        }
    };
    public final String SHARE_LINK_HEAD = "https://share.sample.example/share/";
    /**
     * These four are set by ShareLinkInterShareable_ViewBinding when onBindPublishView calls
     * ButterKnife.bind.
     */
    ImageView mImg;
    View mLine;
    TextView mShareContent;
    TextView mShareUrl;

    protected int getDefautRes() {
        return R.drawable.rss_article_default_img;
    }

    public int getShareSourceType() {
        return 21;
    }

    /**
     * Leaves all ids at zero and all texts null until set some other way.
     */
    public ShareLinkInterShareable() {
    }

    public ShareLinkInterShareable(long sourceId, long sourceUid, String sourceUserName, String sourceContent, String photoUrl, long ownerUid, String ownerUserName, String ownerContent, long shareId, long feedId, long photoId) {
        super(sourceId, sourceUid, sourceUserName, sourceContent, photoUrl, ownerUid, ownerUserName, ownerContent, shareId, feedId, photoId);
    }

    public ShareLinkInterShareable(Parcel source) {
        super(source);
    }

    /**
     * Ignores any owner ids. A source uid of 7 and a source id of 99 give prefix + 7/99.
     */
    public String getThirdShareLink() {
        return "https://share.sample.example/share/" + this.mSourceUid + "/" + this.mSourceId;
    }

    public View onCreatePublishView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.publish_share_article_compnt, container, false);
    }

    /**
     * Requires the article layout from onCreatePublishView, because binding needs
     * share_preview_image, line, share_content and share_url.
     */
    public void onBindPublishView(View root) {
        ButterKnife.bind((Object) this, root);
        // Both an empty URL and one ending in .svg hide the image together with its divider. Any
        // other URL shows both and loads the image with the article default drawable as
        // placeholder and error image.
        if (TextUtils.isEmpty(this.mPhotoUrl) || (!TextUtils.isEmpty(this.mPhotoUrl) && this.mPhotoUrl.endsWith(".svg"))) {
            this.mImg.setVisibility(View.GONE);
            this.mLine.setVisibility(View.GONE);
        } else {
            this.mImg.setVisibility(View.VISIBLE);
            this.mLine.setVisibility(View.VISIBLE);
            RoundTransform transform = new RoundTransform(RenrenApplication.getContext(), 6.0f);
            transform.setRoundedCorners(false, true, false, true);
            GlideApp.with(RenrenApplication.getContext()).asDrawable().load(this.mPhotoUrl).apply(new RequestOptions().error(R.drawable.rss_article_default_img).placeholder(R.drawable.rss_article_default_img).transform(transform)).into(this.mImg);
        }
        // The owner user name goes to the main text, and the owner content is shown in the URL
        // view below.
        this.mShareContent.setText(getOwnerUserName());
        // Waits for layout so the line count is known, and removes itself first so it runs only
        // once.
        this.mShareContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ShareLinkInterShareable.this.mShareContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (ShareLinkInterShareable.this.mShareContent.getLineCount() > 3) {
                    // Keeps three lines. If the third line ends at offset 90, the text becomes the
                    // first 87 characters plus an ellipsis.
                    ShareLinkInterShareable.this.mShareContent.setText(((Object) ShareLinkInterShareable.this.mShareContent.getText().subSequence(0, ShareLinkInterShareable.this.mShareContent.getLayout().getLineEnd(2) - 3)) + "…");
                }
            }
        });
        this.mShareUrl.setText(getOwnerContent());
    }
}
