/*
 * Connects a MeFragment instance to the views of its inflated layout, in the Butter Knife style.
 * The constructor looks up each view by resource id under the given source. It assigns the views
 * the fragment keeps to its fields and wires click listeners that call back into the fragment.
 * Every view that gets a listener is also held here. unbind() reverses all of this and may run
 * only once per binding. Several ids share a handler, so the profile, following and follower
 * actions each have two tap targets.
 */
package com.meltavex.chimesns.android.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set to null by unbind(), and that null is how a
   * second unbind() call is detected.
   */
  private MeFragment target;

  /**
   * Each view that gets a click listener is kept here, including the ones the fragment has no
   * field for. This lets unbind() remove listeners whose anonymous classes capture the fragment
   * through target.
   */
  private View profileLayoutView;
  private View verifyStatusView;
  private View followingCountView;
  private View followingTitleView;
  private View followerCountView;
  private View followerTitleView;
  private View connectLayoutView;
  private View validLicenseView;
  private View leadsView;
  private View autoPostView;
  private View meProfileView;
  private View sentView;
  private View scheduledView;
  private View coursesView;
  private View accountSettingsView;
  private View settingsView;
  private View feedbackView;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the quoted string only
    // names the field and method in that error message. Since mProfileLayout is a plain View, no
    // cast is needed.
    view = Utils.findRequiredView(source, R.id.profile_layout, "field 'mProfileLayout' and method 'onProfileClick'");
    target.mProfileLayout = view;
    profileLayoutView = view;
    // The debouncing listener runs doClick for a tap and drops any further click on debounced
    // views until the re-enable step it posts to the main thread has run, so a fast double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    // findRequiredViewAsType combines the lookup with a checked cast, so a layout that puts
    // another view class at this id fails at bind time rather than at first use.
    target.mHead = Utils.findRequiredViewAsType(source, R.id.profile_head, "field 'mHead'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_verify_status, "field 'mVerifyStatus' and method 'OnClickRealName'");
    // When a view needs both a typed field and a listener, the untyped lookup is kept for the
    // listener and castView supplies the typed field; both refer to the same object.
    target.mVerifyStatus = Utils.castView(view, R.id.profile_verify_status, "field 'mVerifyStatus'", ImageView.class);
    verifyStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRealName();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mName'", TextView.class);
    target.mTitleAtCompany = Utils.findRequiredViewAsType(source, R.id.profile_title_at_company, "field 'mTitleAtCompany'", TextView.class);
    // mMeFollowLayout is bound for the fragment's use only and gets no listener, so it is not held
    // here and unbind() only nulls the fragment's field for it.
    target.mMeFollowLayout = Utils.findRequiredView(source, R.id.profile_friends, "field 'mMeFollowLayout'");
    view = Utils.findRequiredView(source, R.id.following_count, "field 'mFollowingCount' and method 'onFollowingClick'");
    target.mFollowingCount = Utils.castView(view, R.id.following_count, "field 'mFollowingCount'", TextView.class);
    followingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingClick();
      }
    });
    // The title repeats the count's handler, so tapping either the number or its caption calls
    // onFollowingClick(); the follower pair below works the same way with onFollowerClick().
    view = Utils.findRequiredView(source, R.id.following_title, "field 'mFollowingTitle' and method 'onFollowingClick'");
    target.mFollowingTitle = Utils.castView(view, R.id.following_title, "field 'mFollowingTitle'", TextView.class);
    followingTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follower_count, "field 'mFollowerCount' and method 'onFollowerClick'");
    target.mFollowerCount = Utils.castView(view, R.id.follower_count, "field 'mFollowerCount'", TextView.class);
    followerCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follower_title, "field 'mFollowerTitle' and method 'onFollowerClick'");
    target.mFollowerTitle = Utils.castView(view, R.id.follower_title, "field 'mFollowerTitle'", TextView.class);
    followerTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_connect_layout, "field 'mMeConnectLayout' and method 'onConnectClick'");
    target.mMeConnectLayout = view;
    connectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClick();
      }
    });
    // These two views are display-only fields with no listener, like mHead, mName and
    // mTitleAtCompany above.
    target.mMyConnectionTV = Utils.findRequiredViewAsType(source, R.id.see_my_connections, "field 'mMyConnectionTV'", TextView.class);
    target.mMeFriendHead = Utils.findRequiredViewAsType(source, R.id.me_friend_head, "field 'mMeFriendHead'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.valid_licenseId_layout, "field 'validLicenseIdLayout' and method 'onValidLicenseClick'");
    target.validLicenseIdLayout = view;
    validLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidLicenseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_leads, "field 'mLeadsLayout' and method 'onMyLeadsClick'");
    target.mLeadsLayout = view;
    leadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyLeadsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_auto_post, "field 'mAutoPostLayout' and method 'onAutoPostClick'");
    target.mAutoPostLayout = view;
    autoPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoPostClick();
      }
    });
    target.mProfileMarkingSuiteStatus = Utils.findRequiredViewAsType(source, R.id.profile_marking_suite_status, "field 'mProfileMarkingSuiteStatus'", TextView.class);
    // me_profile has no fragment field, so the description names only the method. It is the second
    // view that calls onProfileClick(), alongside profile_layout.
    view = Utils.findRequiredView(source, R.id.me_profile, "method 'onProfileClick'");
    meProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    // From here on each row is bound purely for its click handler, and the held field is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.me_sent, "method 'onMyPostsClick'");
    sentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyPostsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_scheduled, "method 'onMyPublishClick'");
    scheduledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyPublishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_courses, "method 'onMyCoursesClick'");
    coursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCoursesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_account_settings, "method 'onSocialAccountsClick'");
    accountSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSocialAccountsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_settings, "method 'onSettingClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_feedback, "method 'onFeedBackClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedBackClick();
      }
    });
  }

  /**
   * Reading target into a local and nulling the field before any clearing means a repeated call
   * sees null and throws IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is nulled here, so the fragment no longer refers
    // to these views; a field added to the constructor needs a matching line here.
    target.mProfileLayout = null;
    target.mHead = null;
    target.mVerifyStatus = null;
    target.mName = null;
    target.mTitleAtCompany = null;
    target.mMeFollowLayout = null;
    target.mFollowingCount = null;
    target.mFollowingTitle = null;
    target.mFollowerCount = null;
    target.mFollowerTitle = null;
    target.mMeConnectLayout = null;
    target.mMyConnectionTV = null;
    target.mMeFriendHead = null;
    target.validLicenseIdLayout = null;
    target.mLeadsLayout = null;
    target.mAutoPostLayout = null;
    target.mProfileMarkingSuiteStatus = null;

    // Each held view loses its listener before the reference is dropped, because the listener
    // captures the fragment and would otherwise keep it reachable from the view.
    profileLayoutView.setOnClickListener(null);
    profileLayoutView = null;
    verifyStatusView.setOnClickListener(null);
    verifyStatusView = null;
    followingCountView.setOnClickListener(null);
    followingCountView = null;
    followingTitleView.setOnClickListener(null);
    followingTitleView = null;
    followerCountView.setOnClickListener(null);
    followerCountView = null;
    followerTitleView.setOnClickListener(null);
    followerTitleView = null;
    connectLayoutView.setOnClickListener(null);
    connectLayoutView = null;
    validLicenseView.setOnClickListener(null);
    validLicenseView = null;
    leadsView.setOnClickListener(null);
    leadsView = null;
    autoPostView.setOnClickListener(null);
    autoPostView = null;
    meProfileView.setOnClickListener(null);
    meProfileView = null;
    sentView.setOnClickListener(null);
    sentView = null;
    scheduledView.setOnClickListener(null);
    scheduledView = null;
    coursesView.setOnClickListener(null);
    coursesView = null;
    accountSettingsView.setOnClickListener(null);
    accountSettingsView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
