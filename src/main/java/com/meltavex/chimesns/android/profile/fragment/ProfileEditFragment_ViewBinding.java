/*
 * Looks up the four views ProfileEditFragment uses and assigns them to its fields, throwing at
 * bind time if any is missing or has the wrong type. unbind nulls those fields and clears the
 * stored target, so a second call throws IllegalStateException.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.view.ContactInfoEditView;
import com.meltavex.chimesns.android.profile.view.SelfIntroInfoEditView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class ProfileEditFragment_ViewBinding implements Unbinder {
  private ProfileEditFragment target;

  public ProfileEditFragment_ViewBinding(ProfileEditFragment target, View source) {
    this.target = target;

    target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLayout'", KeyboardLinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mContactInfoView = Utils.findRequiredViewAsType(source, R.id.edit_contact_info, "field 'mContactInfoView'", ContactInfoEditView.class);
    target.mSelfIntroView = Utils.findRequiredViewAsType(source, R.id.edit_self_intro, "field 'mSelfIntroView'", SelfIntroInfoEditView.class);
  }

  @Override
  public void unbind() {
    ProfileEditFragment target = this.target;
    // A null target means the bindings were already released; checking it first keeps a repeated
    // call from touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardLayout = null;
    target.mScrollView = null;
    target.mContactInfoView = null;
    target.mSelfIntroView = null;
  }
}
