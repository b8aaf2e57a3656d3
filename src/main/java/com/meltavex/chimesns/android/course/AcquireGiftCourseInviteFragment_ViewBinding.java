/*
 * Butter Knife binding for AcquireGiftCourseInviteFragment: the constructor looks up each required
 * view in the inflated layout, stores it in the fragment's fields, and wires debounced click
 * listeners for select-all, invite and back to the fragment's handler methods. unbind() reverses
 * this by nulling the fragment fields and detaching the three listeners. The constructor must run
 * before unbind(), and unbind() may run only once.
 */
package com.meltavex.chimesns.android.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;

public class AcquireGiftCourseInviteFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind(), so null here means the bindings were already
   * released.
   */
  private AcquireGiftCourseInviteFragment target;

  /**
   * Each clickable view is kept here so unbind() can remove its listener, even for views the
   * fragment holds no field for.
   */
  private View selectAllView;

  private View inviteView;

  private View backView;

  public AcquireGiftCourseInviteFragment_ViewBinding(final AcquireGiftCourseInviteFragment target,
      View source) {
    this.target = target;

    View view;
    // A "required" lookup fails with an exception naming the field when the id is absent, so a
    // layout missing any of these views breaks binding at once.
    target.inviteDesc = Utils.findRequiredViewAsType(source, R.id.invite_desc, "field 'inviteDesc'", TextView.class);
    target.mCourseRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_course_recyclerView, "field 'mCourseRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAllView' and method 'onSelectAllClick'");
    target.mSelectAllView = view;
    selectAllView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllClick();
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.translateView = Utils.findRequiredView(source, R.id.translate_view, "field 'translateView'");
    target.mInviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'mInviteLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.invite, "field 'mInviteView' and method 'onInviteClick'");
    // The view is looked up as a plain View for the listener, then cast separately because the
    // fragment field is typed as Button.
    target.mInviteView = Utils.castView(view, R.id.invite, "field 'mInviteView'", Button.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteClick();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    // Back is bound only to a method, so the fragment gets no field for it and only backView keeps
    // the reference.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AcquireGiftCourseInviteFragment target = this.target;
    // A second unbind() throws rather than failing on the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views of a destroyed layout.
    target.inviteDesc = null;
    target.mCourseRecyclerView = null;
    target.mSelectAllView = null;
    target.mGridView = null;
    target.translateView = null;
    target.mInviteLayout = null;
    target.mInviteView = null;
    target.mEmptyView = null;

    // Listeners are detached because each anonymous listener captures target.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
