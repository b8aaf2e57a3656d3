/*
 * Binds CloseAccountFragment's radio group, six reason buttons, password field and submit button
 * from the inflated layout, and sends submit taps to onSubmitClick. unbind sets every bound field
 * on the fragment to null and detaches the submit listener, and throws if it is called a second
 * time.
 */
package com.meltavex.chimesns.android.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class CloseAccountFragment_ViewBinding implements Unbinder {
  private CloseAccountFragment target;

  /**
   * Holds the submit view so that unbind can remove its listener after the fragment's reference is
   * cleared.
   */
  private View view;

  public CloseAccountFragment_ViewBinding(final CloseAccountFragment target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mHaveSecondAccount = Utils.findRequiredViewAsType(source, R.id.have_second_account, "field 'mHaveSecondAccount'", RadioButton.class);
    target.mConcernedData = Utils.findRequiredViewAsType(source, R.id.concerned_data, "field 'mConcernedData'", RadioButton.class);
    target.mNoPerpleFollow = Utils.findRequiredViewAsType(source, R.id.no_people_follow, "field 'mNoPerpleFollow'", RadioButton.class);
    target.mMuchAds = Utils.findRequiredViewAsType(source, R.id.much_ads, "field 'mMuchAds'", RadioButton.class);
    target.mGetTrouble = Utils.findRequiredViewAsType(source, R.id.get_trouble, "field 'mGetTrouble'", RadioButton.class);
    target.mSomethingElse = Utils.findRequiredViewAsType(source, R.id.something_else, "field 'mSomethingElse'", RadioButton.class);
    target.mETPWD = Utils.findRequiredViewAsType(source, R.id.continue_pwd, "field 'mETPWD'", EditText.class);
    // A single lookup serves both the field and the click method, which is why its description
    // names both.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitClick'");
    target.mSubmitBtn = view;
    // The debouncing listener drops repeat taps that arrive before the first is handled, in
    // addition to onSubmitClick disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    CloseAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching
    // views that were already set to null.
    this.target = null;

    target.mRadioGroup = null;
    target.mHaveSecondAccount = null;
    target.mConcernedData = null;
    target.mNoPerpleFollow = null;
    target.mMuchAds = null;
    target.mGetTrouble = null;
    target.mSomethingElse = null;
    target.mETPWD = null;
    target.mSubmitBtn = null;

    view.setOnClickListener(null);
    view = null;
  }
}
