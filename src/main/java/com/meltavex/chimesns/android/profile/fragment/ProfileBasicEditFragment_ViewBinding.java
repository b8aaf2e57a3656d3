/*
 * Binds the views of the basic profile edit layout into fields of ProfileBasicEditFragment and
 * routes taps on four other views to its handler methods. The constructor looks up each view by
 * id, assigns seven fragment fields, and keeps its own reference to each clickable view so that
 * unbind can detach the listeners later. unbind undoes that work by nulling the fragment fields
 * and clearing every listener, and it may run only once per binding.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;

public class ProfileBasicEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ProfileBasicEditFragment target;

  /**
   * The clickable views are held only here, not on the fragment, so that unbind can remove their
   * listeners.
   */
  private View cityEditView;

  private View changeHeadView;

  private View changeCoverView;

  private View areasInputView;

  public ProfileBasicEditFragment_ViewBinding(final ProfileBasicEditFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is missing or the view has the wrong
    // type, and it names the quoted field in the message. A layout without any of these views
    // therefore fails at bind time rather than later.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    target.mNameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'mNameInput'", TextInputLayout.class);
    target.mCityInput = Utils.findRequiredViewAsType(source, R.id.city_input, "field 'mCityInput'", TextInputLayout.class);
    target.mLicenseInput = Utils.findRequiredViewAsType(source, R.id.license_input, "field 'mLicenseInput'", TextInputLayout.class);
    target.mAreasRecyclerView = Utils.findRequiredViewAsType(source, R.id.areas_list, "field 'mAreasRecyclerView'", RecyclerView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", EmptyErrorView.class);
    view = Utils.findRequiredView(source, R.id.city_edit, "method 'onCityClicked'");
    cityEditView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap calls onCityClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_head, "method 'onChangeHeadClick'");
    changeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_cover, "method 'onChangeCoverClick'");
    changeCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeCoverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.areas_input, "method 'onAreasClick'");
    areasInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAreasClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileBasicEditFragment target = this.target;
    // A second call fails at once instead of nulling fields on a fragment that may since have been
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mHeadImage = null;
    target.mNameInput = null;
    target.mCityInput = null;
    target.mLicenseInput = null;
    target.mAreasRecyclerView = null;
    target.mErrorLayout = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the fragment through the anonymous listeners.
    cityEditView.setOnClickListener(null);
    cityEditView = null;
    changeHeadView.setOnClickListener(null);
    changeHeadView = null;
    changeCoverView.setOnClickListener(null);
    changeCoverView = null;
    areasInputView.setOnClickListener(null);
    areasInputView = null;
  }
}
