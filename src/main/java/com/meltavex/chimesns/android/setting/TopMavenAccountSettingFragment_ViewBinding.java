/*
 * Connects the account settings fragment to its layout. It looks up six required views by id and
 * casts the cells to CellView. Clicks on the change-password row, the close-account row and the
 * close-account note go to the fragment; unbind clears these fields and listeners.
 */
package com.meltavex.chimesns.android.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.CellView;

public class TopMavenAccountSettingFragment_ViewBinding implements Unbinder {
  private TopMavenAccountSettingFragment target;

  private View changePasswordView;

  private View closeAccountView;

  private View closeAccountNoteView;

  public TopMavenAccountSettingFragment_ViewBinding(final TopMavenAccountSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // One view serves as both the field and the click source, so castView checks its type after
    // the lookup; a missing id or a wrong type throws.
    view = Utils.findRequiredView(source, R.id.change_password, "field 'changePswView' and method 'onChangePwdClick'");
    target.changePswView = Utils.castView(view, R.id.change_password, "field 'changePswView'", CellView.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_account, "field 'closeAccount' and method 'onCloseAccountClick'");
    target.closeAccount = Utils.castView(view, R.id.close_account, "field 'closeAccount'", CellView.class);
    closeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAccountClick();
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", CellView.class);
    // The note has its own listener calling onCloseAccountClick, so tapping either the row or the
    // note opens the close-account screen.
    view = Utils.findRequiredView(source, R.id.close_account_note, "field 'closeAccountNote' and method 'onCloseAccountClick'");
    target.closeAccountNote = view;
    closeAccountNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAccountClick();
      }
    });
    // The email switches get no click listener here; the fragment sets their switch listeners
    // itself.
    target.switch_allow_email = Utils.findRequiredViewAsType(source, R.id.switch_allow_email, "field 'switch_allow_email'", CellView.class);
    target.switch_subscribe_email = Utils.findRequiredViewAsType(source, R.id.switch_subscribe_email, "field 'switch_subscribe_email'", CellView.class);
  }

  @Override
  public void unbind() {
    TopMavenAccountSettingFragment target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePswView = null;
    target.closeAccount = null;
    target.phoneNumber = null;
    target.closeAccountNote = null;
    target.switch_allow_email = null;
    target.switch_subscribe_email = null;

    // Only the three clickable views hold listeners, so only those are cleared here.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    closeAccountView.setOnClickListener(null);
    closeAccountView = null;
    closeAccountNoteView.setOnClickListener(null);
    closeAccountNoteView = null;
  }
}
