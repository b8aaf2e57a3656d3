/*
 * Shows the listing guide text with one clickable stretch that logs an analytics event and opens
 * the guide details screen. The view binding class binds mListingGuide and wires the search_text
 * view to onSearchClick; onViewCreated must bind before it sets the styled text on mListingGuide.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.TextViewClickableSpan;

public class ListingGuideFragment extends BaseFragment {
    TextView mListingGuide;

    public static ListingGuideFragment newInstance() {
        ListingGuideFragment fragment = new ListingGuideFragment();
        return fragment;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Called by the binding's debounced click listener on the search_text view, not from this
     * class; the true flag is passed straight to ListingAddressFragment.show.
     */
    public void onSearchClick() {
        ListingAddressFragment.show(getActivity(), true);
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_guide_fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // Characters 174..184 of the guide text become a link to the guide details
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(AppUtils.getString2(R.string.publisher_listing_guide));
        // Clamping keeps both ends inside the text, since setSpan throws on out-of-range indexes:
        // for a 180-char string the span is 174..180, and for a 100-char string both ends become
        // 100, giving an empty, unclickable span.
        int linkEnd = Math.min(184, spanBuilder.length());
        int linkStart = Math.min(174, linkEnd);
        spanBuilder.setSpan(new TextViewClickableSpan(AppUtils.getColor2(R.color.relation_btn_common_blue), false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before navigation, so a click is logged even if the details
                // screen then fails to open.
                new GTMEventSender.EventBuilder().setCategory("Guidance Link").setAction("Click").send();
                ListingGuideDetailFragment.show(getActivity());
            }
        }), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mListingGuide.setText(spanBuilder);
        // Without a link-handling movement method, ClickableSpan clicks on a TextView are not
        // delivered.
        mListingGuide.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }
}
