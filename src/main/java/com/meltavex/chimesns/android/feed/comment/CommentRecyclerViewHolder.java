/*
 * Fills one comment row and reports its taps to a single OnCommentLinkClickListener. The
 * constructor binds the view fields through ButterKnife. bind copies a comment's avatar, name,
 * title, relative time and rich-text content into those views, and onClick sends taps on the
 * avatar, name, title or time to onUserClick. Taps on the content text open a web page for the
 * selected text range, or otherwise fall through to onItemClick.
 */
package com.meltavex.chimesns.android.feed.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.webview.WebViewFragment;

/**
 * 评论数据对应的item视图
 */

public class CommentRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Package-private so that the binding class in this package can assign these fields directly.
     */
    ImageView mHeadImageView;
    TextView mUserNameTV;
    TextView mUserTitleTV;
    TextView mTimeTV;
    TextView mContentTV;
    View mDivider;

    public interface OnCommentLinkClickListener {
        void onUserClick();

        void onItemClick();
    }

    OnCommentLinkClickListener mOnCommentClickListener;

    public CommentRecyclerViewHolder(View itemView, OnCommentLinkClickListener listener) {
        super(itemView);
        mOnCommentClickListener = listener;
        // Must run before bind, which dereferences these views.
        ButterKnife.bind(this, itemView);
    }

    public void bind(CommentModel comment) {
        Context context = itemView.getContext();
        // Loads the avatar URL, showing the default head image while loading and on error, and
        // crops it to a circle with a 0.4 dp border in the profile border colour.
        GlideApp.with(context)
                .load(comment.getHeadUrl())
                .apply(new RequestOptions().placeholder(R.drawable.common_default_head)
                .error(R.drawable.common_default_head)
                .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.4f), AppUtils.getColor2(R.color.profile_info_title_border))))
                .into(mHeadImageView);
        // Listeners are set again on each bind, but they all point to this holder, so rebinding
        // only replaces them with the same listener.
        mHeadImageView.setOnClickListener(this);
        mUserNameTV.setOnClickListener(this);
        mUserTitleTV.setOnClickListener(this);
        mTimeTV.setOnClickListener(this);

        mUserNameTV.setText(comment.getUserName());
        mUserTitleTV.setText(comment.getUserTitle());
        mTimeTV.setText(new FeedTimeFormat(context, comment.getCommentTime()).getRelativeTime());

        mContentTV.setText(RichTextParser.getInstance().parseRichText(context, (CharSequence) comment.getCommentContent()));
        mContentTV.setMovementMethod(CustomLinkMovementMethod.getInstance());
        //点中链接时打开网页，否则视为点击整条评论
        mContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectionStart = mContentTV.getSelectionStart();
                int selectionEnd = mContentTV.getSelectionEnd();
                // Both ends being -1 means the text has no selection, so the tap counts as a tap
                // on the whole comment.
                if (selectionStart == -1 && selectionEnd == -1) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.onItemClick();
                    }
                    return;
                } else {
                    // Takes the selected characters as the keyword; a collapsed selection, with
                    // start equal to end, gives an empty string and also falls back to
                    // onItemClick.
                    String keyword = mContentTV.getText().subSequence(selectionStart, selectionEnd).toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Passes the selected text as the last argument to the web view screen.
                        WebViewFragment.show(mContentTV.getContext(), "", keyword);
                    } else {
                        if (mOnCommentClickListener != null) {
                            mOnCommentClickListener.onItemClick();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only these four ids lead to onUserClick; any other view reaching this handler is
        // ignored.
        switch (v.getId()) {
            case R.id.head_image:
            case R.id.user_name:
            case R.id.user_title:
            case R.id.time:
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.onUserClick();
                }
                break;

            default:
                break;
        }
    }
}
