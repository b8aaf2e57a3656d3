/*
 * Shows a self introduction card that collapses long text. bind shows the edit control only when
 * the entry belongs to the current user, and shows a grey prompt when the text is empty. Other
 * text is capped at five lines and checked on the first draw. If that text was cut, limitLines
 * shortens it further and the mask appears. Tapping the content toggles between the full and
 * collapsed text.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;

public class SelfIntroInfoView extends ProfileSubInfoBaseView {

    TextView mContentView;
    View mContentMask;
    View mEditView;

    public SelfIntroInfoView(Fragment fragment, ViewGroup parent, boolean editable) {
        // The flag picks the owner layout or the visitor layout. Both must contain the edit,
        // intro_content and intro_content_mask ids that the binding requires.
        super(fragment, parent, editable ? R.layout.profile_selfintro_info_self_view: R.layout.profile_selfintro_info_visitor_view);
    }

    @Override
    public final void bind(ProfileSubInfo subInfo) {
        SelfIntroductionInfo selfIntroductionInfo = (SelfIntroductionInfo) subInfo;
        boolean editable = AccountUtil.isCurrentUser(selfIntroductionInfo.getUserId());
        mEditView.setVisibility(editable ? View.VISIBLE : View.GONE);
        String content = selfIntroductionInfo.getSelfIntroContent();
        // These are reset on each bind because a recycled view may still hold expanded or
        // collapsed state from another entry.
        mContentView.setMaxLines(5);
        mContentMask.setVisibility(View.GONE);
        if (TextUtils.isEmpty(content)) {
            mContentView.setText(R.string.profile_add_self_intro);
            mContentView.setTextColor(0xFFD2D5DC);
        } else {
            mContentView.setText(content);
            mContentView.setTextColor(mContentView.getResources().getColor(R.color.profile_info_secondary));
            mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    boolean result = true;
                    // The listener runs only once: it removes itself on the first pre-draw, when
                    // the layout for the new text exists.
                    mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Layout layout = mContentView.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if (lineCount > 0) {
                            // The text counts as cut when the last laid-out line carries an
                            // ellipsis or the layout has more than five lines.
                            if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0 || layout.getLineCount() > 5) {
                                // Returning false cancels this frame, so the next draw uses the
                                // reduced maxLines.
                                result = false;
                                limitLines();
                                mContentMask.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    // Collapses the text, dropping trailing blank lines among the first five
    final void limitLines() {
        Layout layout = mContentView.getLayout();
        if (layout == null) {
            return;
        }
        int lines = 4;
        String all = mContentView.getText().toString();
        while (lines >= 2) {
            int start = layout.getLineStart(lines);
            int end = layout.getLineEnd(lines);
            String line = all.substring(start, end);
            if (line.trim().length() != 0) {
                break;
            }
            lines--;
        }
        mContentView.setMaxLines(lines + 1);
    }

    void onEditClick() {
        if (callback != null) {
            callback.onSubInfoCancel();
        }
    }

    void onContentClick() {
        // Expands only when the text is collapsed and the mask is showing. Text that fit in five
        // lines has its mask hidden, so it is left alone.
        if (mContentView.getMaxLines() != Integer.MAX_VALUE && mContentMask.getVisibility() == View.VISIBLE) {
            mContentView.setMaxLines(Integer.MAX_VALUE);
            mContentMask.setVisibility(View.GONE);
        } else if (mContentView.getMaxLines() == Integer.MAX_VALUE) {
            limitLines();
            mContentMask.setVisibility(View.VISIBLE);
        }
    }
}
