/*
 * Connects the privacy fragment's three option views to its fields and click handlers, and
 * disconnects them on unbind. findRequiredView throws when a view id is missing from the layout.
 * Each listener is a DebouncingOnClickListener, which ignores a second click that comes in quick
 * succession.
 */
package com.meltavex.chimesns.android.feed.privacy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FeedPrivacySelectFragment_ViewBinding implements Unbinder {
  private FeedPrivacySelectFragment target;

  /**
   * Separate references are kept so unbind can remove the listeners after the fragment's fields
   * have been cleared.
   */
  private View publicView;

private View friendsView;

private View privateView;

  public FeedPrivacySelectFragment_ViewBinding(final FeedPrivacySelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_view, "field 'mPublicView' and method 'onPublicClick'");
    target.mPublicView = view;
    publicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_view, "field 'mFriendsView' and method 'onFriendsClick'");
    target.mFriendsView = view;
    friendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.private_view, "field 'mPrivateView' and method 'onPrivacyClick'");
    target.mPrivateView = view;
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedPrivacySelectFragment target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublicView = null;
    target.mFriendsView = null;
    target.mPrivateView = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the fragment.
    publicView.setOnClickListener(null);
    publicView = null;
    friendsView.setOnClickListener(null);
    friendsView = null;
    privateView.setOnClickListener(null);
    privateView = null;
  }
}
