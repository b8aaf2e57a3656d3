/*
 * Connects a referral-publishing fragment to its inflated layout: the constructor finds each
 * required view by id in the source view, casts it where a specific widget type is needed, stores
 * it in the fragment's fields and attaches debounced click listeners that call the fragment's
 * handler methods. Clickable views are also kept in private fields here, since five of them (the
 * price min, price max, bed, bath and fee rows) have no fragment field, and unbind needs every one
 * of them to detach its listener. Create one binding per inflated view; unbind then clears the
 * fragment's fields and listeners and may run only once.
 */
package com.meltavex.chimesns.android.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.IconTextView;

public class PublishReferralFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PublishReferralFragment target;

  /**
   * Each view* field below holds a clickable view only so unbind can remove its listener.
   */
  private View viewBack;

  private View viewTextPost;

  private View viewAddLocation;

  private View viewLeadType;

  private View viewPropertyType;

  private View viewAll;

  private View viewConnections;

  private View viewPriceMin;

  private View viewPriceMax;

  private View viewBed;

  private View viewBath;

  private View viewFee;

  /**
   * Every id must be present in source: a missing one makes the lookup throw with the quoted
   * description in its message, and fields assigned before that point stay set on target.
   */
  public PublishReferralFragment_ViewBinding(final PublishReferralFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable lookup before it is copied into its view* field.
    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBack' and method 'onBackPress'");
    target.mBack = view;
    viewBack = view;
    // ButterKnife's debouncing listener ignores taps that arrive before the previous tap's
    // handling has finished, so a quick double tap calls onBackPress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so it keeps the fragment reachable until unbind
        // removes the listener.
        target.onBackPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_right, "field 'mTextPost' and method 'onPostClick'");
    target.mTextPost = view;
    viewTextPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_location, "field 'mAddLocationLL' and method 'onAddLocationClick'");
    // castView checks that the view already found is a LinearLayout; the same object is then kept
    // in viewAddLocation for listener removal.
    target.mAddLocationLL = Utils.castView(view, R.id.ll_add_location, "field 'mAddLocationLL'", LinearLayout.class);
    viewAddLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddLocationClick();
      }
    });
    // Views without handlers are fetched and typed in one call, and unbind only nulls them again.
    target.mLocationParentLL = Utils.findRequiredViewAsType(source, R.id.ll_location_parent, "field 'mLocationParentLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_lead_type, "field 'mLeadTypeLL' and method 'onLeadTypeClick'");
    target.mLeadTypeLL = Utils.castView(view, R.id.ll_lead_type, "field 'mLeadTypeLL'", LinearLayout.class);
    viewLeadType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeadTypeClick();
      }
    });
    target.mLeadTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_lead_type, "field 'mLeadTypeTv'", XTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_property_type, "field 'mPropertyTypeLL' and method 'onPropertyTypeClick'");
    target.mPropertyTypeLL = Utils.castView(view, R.id.ll_property_type, "field 'mPropertyTypeLL'", LinearLayout.class);
    viewPropertyType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPropertyTypeClick();
      }
    });
    target.mPropertyTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_property_type, "field 'mPropertyTypeTv'", XTextView.class);
    // The price, bed, bath and fee inputs get no listeners here; their clickable rows are bound
    // further down.
    target.mPriceMinEt = Utils.findRequiredViewAsType(source, R.id.et_price_min, "field 'mPriceMinEt'", EditText.class);
    target.mPriceMaxEt = Utils.findRequiredViewAsType(source, R.id.et_price_max, "field 'mPriceMaxEt'", EditText.class);
    target.mEtBed = Utils.findRequiredViewAsType(source, R.id.et_bed, "field 'mEtBed'", EditText.class);
    target.mEtBath = Utils.findRequiredViewAsType(source, R.id.et_bath, "field 'mEtBath'", EditText.class);
    target.mReferralFeeEt = Utils.findRequiredViewAsType(source, R.id.et_referral_fee, "field 'mReferralFeeEt'", EditText.class);
    // The all row routes to onAgentClick, and the connections row below routes to onBrokerClick.
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'mAllLL' and method 'onAgentClick'");
    target.mAllLL = Utils.castView(view, R.id.ll_all, "field 'mAllLL'", LinearLayout.class);
    viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connections_only, "field 'mConnectionsLL' and method 'onBrokerClick'");
    target.mConnectionsLL = Utils.castView(view, R.id.ll_connections_only, "field 'mConnectionsLL'", LinearLayout.class);
    viewConnections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrokerClick();
      }
    });
    target.mAllIcon = Utils.findRequiredViewAsType(source, R.id.icon_all, "field 'mAllIcon'", IconTextView.class);
    target.mConnectionsIcon = Utils.findRequiredViewAsType(source, R.id.icon_connections_only, "field 'mConnectionsIcon'", IconTextView.class);
    target.mMoreInfoEt = Utils.findRequiredViewAsType(source, R.id.et_more_info, "field 'mMoreInfoEt'", EditText.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_count_left, "field 'mLeftTv'", XTextView.class);
    // From here on, rows are bound only for clicks: the fragment has no field for them, so
    // viewPriceMin and the following view* fields are their only reference in this binding.
    view = Utils.findRequiredView(source, R.id.ll_price_min, "method 'onPriceMinClick'");
    viewPriceMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPriceMinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price_max, "method 'onPriceMaxClick'");
    viewPriceMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPriceMaxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bed, "method 'onBedClick'");
    viewBed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bath, "method 'onBathClick'");
    viewBath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBathClick();
      }
    });
    // ll_detail3 is the row that triggers onFeeClick.
    view = Utils.findRequiredView(source, R.id.ll_detail3, "method 'onFeeClick'");
    viewFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeClick();
      }
    });
  }

  /**
   * Releases every view reference held by the fragment and by this binding, and detaches all
   * twelve listeners.
   */
  @Override
  public void unbind() {
    PublishReferralFragment target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released; the rest of the method works
    // through the local copy.
    this.target = null;

    target.mTitleTv = null;
    target.mBack = null;
    target.mTextPost = null;
    target.mAddLocationLL = null;
    target.mLocationParentLL = null;
    target.mLeadTypeLL = null;
    target.mLeadTypeTv = null;
    target.mPropertyTypeLL = null;
    target.mPropertyTypeTv = null;
    target.mPriceMinEt = null;
    target.mPriceMaxEt = null;
    target.mEtBed = null;
    target.mEtBath = null;
    target.mReferralFeeEt = null;
    target.mAllLL = null;
    target.mConnectionsLL = null;
    target.mAllIcon = null;
    target.mConnectionsIcon = null;
    target.mMoreInfoEt = null;
    target.mLeftTv = null;

    // Removing each listener drops the fragment reference it captured and stops later taps on
    // views that outlive the binding from reaching the fragment's handlers.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTextPost.setOnClickListener(null);
    viewTextPost = null;
    viewAddLocation.setOnClickListener(null);
    viewAddLocation = null;
    viewLeadType.setOnClickListener(null);
    viewLeadType = null;
    viewPropertyType.setOnClickListener(null);
    viewPropertyType = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewConnections.setOnClickListener(null);
    viewConnections = null;
    viewPriceMin.setOnClickListener(null);
    viewPriceMin = null;
    viewPriceMax.setOnClickListener(null);
    viewPriceMax = null;
    viewBed.setOnClickListener(null);
    viewBed = null;
    viewBath.setOnClickListener(null);
    viewBath = null;
    viewFee.setOnClickListener(null);
    viewFee = null;
  }
}
