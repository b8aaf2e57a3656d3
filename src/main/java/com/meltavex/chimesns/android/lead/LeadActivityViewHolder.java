/*
 * Shows one lead behavior record as a list row. The constructor binds the row's views once, and
 * bindView fills them from a BehaviorInfo each time the holder is reused. The type code picks the
 * icon and the analytics label. A link URL makes the description tappable, and type 23 adds a
 * booking date. A message shows either as a preview with a "read more" link or in full. The
 * expanded state is kept on the info object itself, so it survives recycling.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.webview.WebViewFragment;

public class LeadActivityViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are filled by the view binding called in the constructor, and bindView assumes
     * none of them is null.
     */
    ImageView mBehaviorIcon;
    TextView mBehaviorTitle;
    TextView mBehaviorDesc;
    View mPreviewLayout;
    TextView mMessagePreview;
    TextView mReadMore;
    TextView mMessageAll;
    TextView mBehaviorTime;
    TextView mShowingRequestDate;

    private Context mContext;

    /**
     * The context is kept so the link click can open the web view.
     */
    LeadActivityViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Because holders are recycled, every branch here sets both the shown and the hidden state of
     * each view rather than relying on their defaults.
     */
    public void bindView(final LeadDetailInfo.BehaviorInfo info) {
        mBehaviorTitle.setText(info.subtitle);
        mBehaviorDesc.setText(info.address);
        // An empty or null address hides the description line entirely.
        mBehaviorDesc.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE : View.VISIBLE);
        String label = "";
        // Codes 12 and 10001 share the register icon, and any code not listed falls back to the
        // view icon. Both cases give the label "View".
        switch (info.type) {
            case 1:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_favorite);
                label = "Favorite";
                break;
            case 22:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_comment);
                label = "Message";
                break;
            case 10:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_save);
                label = "Save";
                break;
            case 12:
            case 10001:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_register);
                label = "View";
                break;
            case 2:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_search);
                label = "Search";
                break;
            case 23:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_book);
                label = "Book";
                break;
            default:
                mBehaviorIcon.setImageResource(R.drawable.lead_activity_icon_view);
                label = "View";
                break;
        }
        final String finalLabel = label;
        if(!TextUtils.isEmpty(info.linkUrl)){
            // setFlags replaces the paint's whole flag set, so the else branch resets it to 0 to
            // remove the underline from a recycled row.
            mBehaviorDesc.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
            mBehaviorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewFragment.show(mContext, "", info.linkUrl);
                    new GTMEventSender.EventBuilder().setCategory("Lead Details Page").setAction("Links")
                            .setLabel(finalLabel)
                            .send();
                }
            });
        }else{
            mBehaviorDesc.getPaint().setFlags(0);
            mBehaviorDesc.setOnClickListener(null);
        }

        // For type 23 the plain paint underline is cleared and the description is underlined with
        // a span over its full text instead. The description is also held to one line here,
        // against two for other types.
        if (info.type == 23) {
            mShowingRequestDate.setVisibility(View.VISIBLE);
            mBehaviorDesc.setMaxLines(1);
            mBehaviorDesc.getPaint().setFlags(0);
            String html=info.address;
            SpannableStringBuilder sp = new SpannableStringBuilder(html);
            sp.setSpan(new UnderlineSpan(), 0, html.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBehaviorDesc.setText(sp);
            mShowingRequestDate.setText("Date: " + info.bookingDate);
        } else {
            mBehaviorDesc.setMaxLines(2);
            mShowingRequestDate.setVisibility(View.GONE);
        }

        // The creation time is shown relative to now, formatted with the application context.
        mBehaviorTime.setText(new FeedTimeFormat(RenrenApplication.getContext(), info.createTime).getRelativeTime());

        // Both message views start hidden, so a row with no message shows neither.
        mMessageAll.setVisibility(View.GONE);
        mPreviewLayout.setVisibility(View.GONE);
        // flagged is set by the read-more click, so a row the user expanded reopens in full when
        // it is bound again.
        if (!TextUtils.isEmpty(info.message) && info.flagged) {
            mMessageAll.setText(info.message);
            mPreviewLayout.setVisibility(View.GONE);
            mMessageAll.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(info.message)) {
                mPreviewLayout.setVisibility(View.VISIBLE);
                mMessageAll.setVisibility(View.GONE);
                mReadMore.setVisibility(View.GONE);
                mMessagePreview.setText(info.message);
                // Whether the text was cut off is only known once the layout exists, so the check
                // runs just before the next draw.
                mMessagePreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //只执行一次，防止状态多次改变
                        mMessagePreview.getViewTreeObserver().removeOnPreDrawListener(this);
                        Layout l = mMessagePreview.getLayout();
                        int lines = 0;
                        if (l != null && l.getLineCount() > 0) {
                            // The ellipsis count of the last line is above 0 only when the preview
                            // was truncated. For example, a message that needs 5 lines in a 3-line
                            // preview gives a positive count.
                            lines = l.getEllipsisCount(l.getLineCount() - 1);
                            if (lines > 0) {
                                // setFlags wipes the anti-alias flag, so anti-aliasing is turned
                                // back on afterwards.
                                mReadMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                mReadMore.getPaint().setAntiAlias(true);
                                //展示readMore
                                mReadMore.setVisibility(View.VISIBLE);
                                // Returning false cancels this draw pass, so the frame is redrawn
                                // with "read more" visible.
                                return false;
                            }
                        }
                        return true;
                    }
                });
                mReadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writing flagged to the shared info object is what keeps the expanded
                        // state, as checked above.
                        info.flagged = true;
                        mMessageAll.setText(info.message);
                        mPreviewLayout.setVisibility(View.GONE);
                        mMessageAll.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

}
