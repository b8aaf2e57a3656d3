/*
 * Binds the fields of a BaseFeedViewHolder to views found under a given root view and attaches
 * debounced click handlers, then reverses both in unbind. The constructor looks each id up in a
 * fixed order. userName, userTitle and feedContentTV go through findRequiredView or
 * findRequiredViewAsType, which fail the binding when the layout lacks them. The other ids may be
 * absent, and their fields then stay null. Each view that gets a listener is also kept in a
 * private field so unbind can detach it, and unbind can run only once per binding; a second call
 * throws.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class BaseFeedViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null and uses that null as the sign that the
   * bindings were already cleared.
   */
  private BaseFeedViewHolder target;

  /**
   * This and the following View fields hold each clicked view so unbind can remove its listener.
   * The optional ones stay null when the layout lacks the id.
   */
  private View headImageView;

  private View userNameView;

  private View userTitleView;

  private View headMoreBtnView;

  private View imMoreOptBtnView;

  private View likeLinearView;

  private View commentLinearView;

  private View shareLinearView;

  public BaseFeedViewHolder_ViewBinding(final BaseFeedViewHolder target, View source) {
    this.target = target;

    View view;
    // Plain findViewById lets the avatar be missing, so the listener is attached only inside the
    // null check. The avatar, user name and user title all call onHeadClick, so a tap on any of
    // them acts the same.
    view = source.findViewById(R.id.feed_head_image);
    target.headImage = Utils.castView(view, R.id.feed_head_image, "field 'headImage'", ImageView.class);
    if (view != null) {
      headImageView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
      // tap does not fire the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHeadClick();
        }
      });
    }
    // findRequiredView fails when the id is missing, so no null check follows. This is also why
    // unbind clears userNameView and userTitleView without checking them.
    view = Utils.findRequiredView(source, R.id.feed_user_name, "field 'userName'");
    target.userName = Utils.castView(view, R.id.feed_user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_user_title, "field 'userTitle'");
    target.userTitle = Utils.castView(view, R.id.feed_user_title, "field 'userTitle'", TextView.class);
    userTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.feedTime = Utils.findOptionalViewAsType(source, R.id.feed_time, "field 'feedTime'", TextView.class);
    // The item-level more button is stored as a plain View, with no cast. It and feed_more_opt_btn
    // below both call onMoreClick.
    view = source.findViewById(R.id.im_feed_more_opt_btn);
    target.mImageView = view;
    if (view != null) {
      imMoreOptBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoreClick();
        }
      });
    }
    view = source.findViewById(R.id.feed_more_opt_btn);
    target.headMoreBtn = Utils.castView(view, R.id.feed_more_opt_btn, "field 'headMoreBtn'", ImageView.class);
    if (view != null) {
      headMoreBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoreClick();
        }
      });
    }
    target.relationBtn = Utils.findOptionalViewAsType(source, R.id.feed_relation_btn, "field 'relationBtn'", SelectorTextView.class);
    target.feedContentTV = Utils.findRequiredViewAsType(source, R.id.feed_content_text, "field 'feedContentTV'", TextView.class);
    // For like, comment and share, the text view is bound without a listener; the click handler
    // sits on the surrounding LinearLayout instead.
    target.likeBtn = Utils.findOptionalViewAsType(source, R.id.feed_like_btn, "field 'likeBtn'", TextView.class);
    view = source.findViewById(R.id.feed_like_ll);
    target.likeLinear = Utils.castView(view, R.id.feed_like_ll, "field 'likeLinear'", LinearLayout.class);
    if (view != null) {
      likeLinearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLikeBtnClick();
        }
      });
    }
    target.commentBtn = Utils.findOptionalViewAsType(source, R.id.feed_comment_btn, "field 'commentBtn'", TextView.class);
    view = source.findViewById(R.id.feed_comment_ll);
    target.commentLinear = Utils.castView(view, R.id.feed_comment_ll, "field 'commentLinear'", LinearLayout.class);
    if (view != null) {
      commentLinearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCommentBtnClick();
        }
      });
    }
    target.shareBtn = Utils.findOptionalViewAsType(source, R.id.feed_share_btn, "field 'shareBtn'", TextView.class);
    view = source.findViewById(R.id.feed_share_ll);
    target.shareLinear = Utils.castView(view, R.id.feed_share_ll, "field 'shareLinear'", LinearLayout.class);
    if (view != null) {
      shareLinearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareBtnClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field before anything else, so a repeat call hits
    // the null check and throws IllegalStateException.
    BaseFeedViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Drops every view reference the holder keeps, so the holder no longer keeps the unbound views
    // alive.
    target.headImage = null;
    target.userName = null;
    target.userTitle = null;
    target.feedTime = null;
    target.mImageView = null;
    target.headMoreBtn = null;
    target.relationBtn = null;
    target.feedContentTV = null;
    target.likeBtn = null;
    target.likeLinear = null;
    target.commentBtn = null;
    target.commentLinear = null;
    target.shareBtn = null;
    target.shareLinear = null;

    // Listeners are removed only from views that were found. The two required views are cleared
    // without a null check, since binding guarantees them.
    if (headImageView != null) {
      headImageView.setOnClickListener(null);
      headImageView = null;
    }
    userNameView.setOnClickListener(null);
    userNameView = null;
    userTitleView.setOnClickListener(null);
    userTitleView = null;
    if (imMoreOptBtnView != null) {
      imMoreOptBtnView.setOnClickListener(null);
      imMoreOptBtnView = null;
    }
    if (headMoreBtnView != null) {
      headMoreBtnView.setOnClickListener(null);
      headMoreBtnView = null;
    }
    if (likeLinearView != null) {
      likeLinearView.setOnClickListener(null);
      likeLinearView = null;
    }
    if (commentLinearView != null) {
      commentLinearView.setOnClickListener(null);
      commentLinearView = null;
    }
    if (shareLinearView != null) {
      shareLinearView.setOnClickListener(null);
      shareLinearView = null;
    }
  }
}
