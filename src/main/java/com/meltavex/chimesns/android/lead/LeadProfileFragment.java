/*
 * Fills the Details tab of a lead from a LeadDetailInfo and opens the note screens from it. The
 * data can arrive before or after the views exist: setLeadDetailInfo always stores it but fills
 * views only once they are bound, and onViewCreated replays the stored value. Each fill rebuilds
 * the phone and email rows from scratch, so repeated calls do not stack rows. The three note links
 * read leadDetailInfo when tapped, so they act on the latest data handed in.
 */
package com.meltavex.chimesns.android.lead;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.IconTextView;

/**
 * The Details tab of a lead: phones, emails, sign-up and last visit dates, pre-qualification and
 * the newest note. LeadDetailFragment hands the data in through setLeadDetailInfo.
 */
public class LeadProfileFragment extends BaseFragment {

    LinearLayout llPhone;
    LinearLayout llEmail;
    TextView tvRegDate;
    TextView tvLastVisit;
    TextView tvAddNote;
    TextView noteContent;
    TextView noteTime;
    IconTextView noteMore;
    TextView tvMoreNotes;
    RelativeLayout layoutNote;
    ViewGroup layoutAddOneEmpty;
    TextView tvPreQualified;

    /**
     * Null until the first setLeadDetailInfo call; until then the note links do nothing.
     */
    private LeadDetailInfo leadDetailInfo;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_lead_profile;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are used right below, so binding has to come first.
        ButterKnife.bind(this, view);
        tvAddNote.setOnClickListener(v -> {
            if (leadDetailInfo != null) {
                LeadNoteEditFragment.show(getContext(), leadDetailInfo.leadId);
            }
        });
        noteMore.setOnClickListener(v -> {
            // Opens the newest note, the same notes.get(0) shown in layoutNote.
            if (leadDetailInfo != null && !leadDetailInfo.notes.isEmpty()) {
                LeadNoteEditFragment.show(getContext(), leadDetailInfo.notes.get(0));
            }
        });
        tvMoreNotes.setOnClickListener(v -> {
            if (leadDetailInfo != null) {
                LeadNotesFragment.show(getContext(), leadDetailInfo.leadId);
            }
        });
        // Replays data that came in before the views existed.
        if (leadDetailInfo != null) {
            setLeadDetailInfo(leadDetailInfo);
        }
    }

    /**
     * May arrive before the views exist; they are then filled in onViewCreated.
     */
    public void setLeadDetailInfo(LeadDetailInfo leadDetailInfo) {
        this.leadDetailInfo = leadDetailInfo;
        // A null llPhone means the views are not bound yet; the call then only stores the data.
        if (llPhone == null) {
            return;
        }
        // Clearing first makes a second call replace the rows instead of adding to them.
        llPhone.removeAllViews();
        if (leadDetailInfo.phoneList != null) {
            for (final String phone : leadDetailInfo.phoneList) {
                TextView phoneView = new TextView(getContext());
                phoneView.setText(phone);
                // Each row captures its own number, so a tap dials the number shown on that row.
                phoneView.setOnClickListener(v -> Methods.dialPhone(getContext(), phone));
                llPhone.addView(phoneView);
            }
        }
        llEmail.removeAllViews();
        if (leadDetailInfo.emailList != null) {
            for (final String email : leadDetailInfo.emailList) {
                TextView emailView = new TextView(getContext());
                emailView.setText(email);
                emailView.setOnClickListener(v -> Methods.sendEmail(getContext(), email));
                llEmail.addView(emailView);
            }
        }
        // A time of 0 or less leaves the field empty.
        tvRegDate.setText(leadDetailInfo.registerTime > 0 ? DateUtils.formatDate(leadDetailInfo.registerTime) : "");
        tvLastVisit.setText(leadDetailInfo.lastVisit > 0 ? DateUtils.formatDate(leadDetailInfo.lastVisit) : "");
        // preQualify: 1 yes, 2 no, 0 other, as on the edit screen.
        tvPreQualified.setText(leadDetailInfo.preQualify == 1 ? R.string.lead_pre_qualified_yes
                : leadDetailInfo.preQualify == 2 ? R.string.lead_pre_qualified_no : R.string.lead_pre_qualified_other);

        // A null notes list counts as having no notes.
        boolean hasNotes = leadDetailInfo.notes != null && !leadDetailInfo.notes.isEmpty();
        layoutNote.setVisibility(hasNotes ? View.VISIBLE : View.GONE);
        layoutAddOneEmpty.setVisibility(hasNotes ? View.GONE : View.VISIBLE);
        // The newest note is shown inline, so the more link appears only when there are others:
        // with 1 note it is hidden, with 3 it is shown. With none, the add-one prompt replaces
        // layoutNote.
        tvMoreNotes.setVisibility(hasNotes && leadDetailInfo.notes.size() > 1 ? View.VISIBLE : View.GONE);
        if (hasNotes) {
            LeadNoteInfo note = leadDetailInfo.notes.get(0);
            noteContent.setText(note.content);
            noteTime.setText(note.create_time > 0 ? DateUtils.formatDateTime(note.create_time) : "");
        }
    }
}
