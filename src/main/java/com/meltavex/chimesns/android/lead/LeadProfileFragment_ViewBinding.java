/*
 * Looks up a fixed set of views in an inflated layout and stores them in fields of a
 * LeadProfileFragment, then clears those same fields on unbind so the fragment stops holding the
 * views. The constructor runs with the layout root, and unbind may succeed only once after it.
 */
package com.meltavex.chimesns.android.lead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.IconTextView;

public class LeadProfileFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were filled. Unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private LeadProfileFragment target;

    public LeadProfileFragment_ViewBinding(LeadProfileFragment target, View source) {
        this.target = target;
        // Each lookup finds the view by id under source and casts it to the given class.
        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
        // type, and the quoted field name appears in that error message.
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
        target.tvRegDate = Utils.findRequiredViewAsType(source, R.id.tv_reg_date, "field 'tvRegDate'", TextView.class);
        target.tvLastVisit = Utils.findRequiredViewAsType(source, R.id.tv_last_visit, "field 'tvLastVisit'", TextView.class);
        target.tvAddNote = Utils.findRequiredViewAsType(source, R.id.tv_add_note, "field 'tvAddNote'", TextView.class);
        target.noteContent = Utils.findRequiredViewAsType(source, R.id.note_content, "field 'noteContent'", TextView.class);
        target.noteTime = Utils.findRequiredViewAsType(source, R.id.note_time, "field 'noteTime'", TextView.class);
        target.noteMore = Utils.findRequiredViewAsType(source, R.id.note_more, "field 'noteMore'", IconTextView.class);
        target.tvMoreNotes = Utils.findRequiredViewAsType(source, R.id.tv_more_notes, "field 'tvMoreNotes'", TextView.class);
        target.layoutNote = Utils.findRequiredViewAsType(source, R.id.layout_note, "field 'layoutNote'", RelativeLayout.class);
        // Typed as the ViewGroup supertype, so any container view with this id passes the cast.
        target.layoutAddOneEmpty = Utils.findRequiredViewAsType(source, R.id.layout_add_one_empty, "field 'layoutAddOneEmpty'", ViewGroup.class);
        target.tvPreQualified = Utils.findRequiredViewAsType(source, R.id.tv_pre_qualified, "field 'tvPreQualified'", TextView.class);
    }

    @Override
    public void unbind() {
        LeadProfileFragment target = this.target;
        // A second unbind fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same twelve fields the constructor set, so the fragment drops its references
        // to the view tree.
        target.llPhone = null;
        target.llEmail = null;
        target.tvRegDate = null;
        target.tvLastVisit = null;
        target.tvAddNote = null;
        target.noteContent = null;
        target.noteTime = null;
        target.noteMore = null;
        target.tvMoreNotes = null;
        target.layoutNote = null;
        target.layoutAddOneEmpty = null;
        target.tvPreQualified = null;
    }
}
