/*
 * Looks up the lead detail layout's required views by id, stores them in LeadDetailFragment's
 * package-visible fields, and routes taps on the four footer icons to the fragment's click methods
 * through DebouncingOnClickListener. The constructor has to run before the fragment touches those
 * fields, which onViewCreated ensures by calling ButterKnife.bind first. unbind reverses the work:
 * it nulls each field and detaches each listener, and a second call throws.
 */
package com.meltavex.chimesns.android.lead;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.IconTextView;

public class LeadDetailFragment_ViewBinding implements Unbinder {
  private LeadDetailFragment target;

  /**
   * The clickable views are also kept here so unbind can detach their listeners after the
   * fragment's fields have been cleared. The add-note icon has no fragment field at all.
   */
  private View viewPhoneIcon;

  private View viewEmailIcon;

  private View viewMessageIcon;

  private View viewAddNoteIcon;

  /**
   * A required id missing from the layout makes the lookup fail; the quoted text names the field
   * or method that needed it.
   */
  public LeadDetailFragment_ViewBinding(final LeadDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    // One lookup serves both the typed field and the click listener, so the icon that is coloured
    // and the icon that is tapped are the same view.
    view = Utils.findRequiredView(source, R.id.phone_icon, "field 'mPhoneIcon' and method 'onClickPhone'");
    target.mPhoneIcon = Utils.castView(view, R.id.phone_icon, "field 'mPhoneIcon'", IconTextView.class);
    viewPhoneIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_icon, "field 'mEmailIcon' and method 'onClickEmail'");
    target.mEmailIcon = Utils.castView(view, R.id.email_icon, "field 'mEmailIcon'", IconTextView.class);
    viewEmailIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_icon, "field 'mMessageIcon' and method 'onClickMessage'");
    target.mMessageIcon = Utils.castView(view, R.id.message_icon, "field 'mMessageIcon'", IconTextView.class);
    viewMessageIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMessage();
      }
    });
    target.tabLeadDetails = Utils.findRequiredViewAsType(source, R.id.tab_lead_details, "field 'tabLeadDetails'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", IconTextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", XTextView.class);
    target.tvLeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_lead_title, "field 'tvLeadTitle'", XTextView.class);
    target.tvLeadType = Utils.findRequiredViewAsType(source, R.id.tv_lead_type, "field 'tvLeadType'", XTextView.class);
    target.ivLeadType = Utils.findRequiredViewAsType(source, R.id.iv_lead_type, "field 'ivLeadType'", ImageView.class);
    target.layoutLeadTitle = Utils.findRequiredViewAsType(source, R.id.layout_lead_title, "field 'layoutLeadTitle'", RelativeLayout.class);
    // Bound only for its click; the fragment never reads this view.
    view = Utils.findRequiredView(source, R.id.add_note_icon, "method 'onClickAddNote'");
    viewAddNoteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddNote();
      }
    });
  }

  /**
   * Clears everything the constructor set, so the fragment no longer points at the old views and
   * the views no longer call back into the fragment.
   */
  @Override
  public void unbind() {
    LeadDetailFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mPhoneIcon = null;
    target.mEmailIcon = null;
    target.mMessageIcon = null;
    target.tabLeadDetails = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvLeadTitle = null;
    target.tvLeadType = null;
    target.ivLeadType = null;
    target.layoutLeadTitle = null;

    // Each listener holds the fragment captured as target, so detaching them drops those
    // references from the views.
    viewPhoneIcon.setOnClickListener(null);
    viewPhoneIcon = null;
    viewEmailIcon.setOnClickListener(null);
    viewEmailIcon = null;
    viewMessageIcon.setOnClickListener(null);
    viewMessageIcon = null;
    viewAddNoteIcon.setOnClickListener(null);
    viewAddNoteIcon = null;
  }
}
