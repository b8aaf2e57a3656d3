/*
 * Base for a feed-item view holder. The constructors inflate the subclass layout and find the
 * comment-list views. initViews binds the annotated views and shrinks text and avatar for the
 * horizontal layout. bindViews fills the name, title, time, avatar, content, counters and follow
 * button from a FeedModel, and stores the item and presenter. Taps on like, comment, share, the
 * avatar, the more menu or the item are forwarded to that presenter or open profile and detail
 * screens. So initViews must precede bindViews, and bindViews must precede any tap or count
 * update. A pre-draw listener added on each bind trims long content to a line limit once layout is
 * known.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.utils.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputView;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.DefaultRelationUpdateCallback;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the more-menu sheet, the floating comment input and the content
 * pre-draw pass. Subclasses supply the layout through getLayoutRes and may hook onPreDrawSon after
 * truncation.
 */
public abstract class BaseFeedViewHolder<T extends FeedModel, P extends FeedPresenter> implements FeedViewHolder<T, P>, ActionSheetDialog.OnActionClickListener, BottomFloatInputView.OnInputTextListener, ViewTreeObserver.OnPreDrawListener {

    /**
     * Values for mOrientation: HORIZONTAL selects smaller text and avatar in initViews and a
     * two-line content limit in onPreDraw, VERTICAL a three-line limit.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    /**
     * Found by id in the constructor; bindViews hides both together, guarded only by the split
     * line's null check.
     */
    private final View mCommentSplitLineView;
    private final View mCommentContainner;
    protected View mRootView;
    public Activity mActivity;
    // 横屏或竖屏的
    protected int mOrientation = VERTICAL;
    @BindView(R.id.feed_item_head)
    protected ImageView headImage;
    @BindView(R.id.feed_item_head_more)
    protected ImageView headMoreBtn;
    @BindView(R.id.feed_item_user_name)
    protected TextView userName;
    @BindView(R.id.feed_item_user_title)
    protected TextView userTitle;
    @BindView(R.id.feed_item_relation_btn)
    protected SelectorTextView relationBtn;
    @BindView(R.id.feed_item_time)
    protected TextView feedTime;
    @BindView(R.id.feed_item_content)
    public TextView feedContentTV;
    //点赞图标
    @BindView(R.id.feed_item_like_btn_tv)
    protected TextView likeBtn;
    //点赞所在的linearlayout
    @BindView(R.id.feed_item_like_lin)
    protected LinearLayout likeLinear;

    @BindView(R.id.feed_item_comment_btn_tv)
    protected TextView commentBtn;

    @BindView(R.id.feed_item_comment_btn_lin)
    protected LinearLayout commentLinear;

    @BindView(R.id.feed_item_share_btn_tv)
    protected TextView shareBtn;

    //分享所在的linearlayout
    @BindView(R.id.feed_item_share_lin)
    protected LinearLayout shareLinear;

    /**
     * Found by id in the constructor; no data is bound to these here.
     */
    protected TextView mShowAllCommentView;
    protected LinearLayout mCommentListContainner;
    /**
     * Set by bindViews; click handlers, count updaters and menus read them, so they are null until
     * the first bind.
     */
    protected T mFeedItem;
    protected P mPresenter;
    protected View mImageView;
    /**
     * Reply target: when mReplayName is non-empty, onBottomInputSend prefixes the comment with it
     * and passes mReplayId; both are cleared after every send.
     */
    private String mReplayName;
    private long mReplayId;
    /**
     * Whether the holder shows a list item; it affects when the follow button is hidden and which
     * tracking key a follow request carries.
     */
    private boolean mIsListItemView = true;

    /**
     * Vertical layout shown as a list item.
     */
    public BaseFeedViewHolder(Activity activity, ViewGroup parent) {
        this(activity, parent, VERTICAL);
    }

    /**
     * getLayoutRes is called here, inside the base constructor, so a subclass must return it
     * without relying on its own fields, which are not yet initialized; attachToRoot false leaves
     * adding the view to the caller.
     */
    public BaseFeedViewHolder(Activity activity, ViewGroup parent, int orientation) {
        mActivity = activity;
        mOrientation = orientation;
        mRootView = LayoutInflater.from(mActivity).inflate(getLayoutRes(), parent, false);
        mCommentContainner = mRootView.findViewById(R.id.feed_item_comment_list_all_comments);
        mCommentListContainner = mRootView.findViewById(R.id.feed_item_comment_list_containner);
        mShowAllCommentView = mRootView.findViewById(R.id.feed_item_comment_list_show_all_comments);
        mCommentSplitLineView = mRootView.findViewById(R.id.feed_item_split_line_comment_list_split);
        mIsListItemView = true;
    }

    /**
     * Same setup as the three-argument constructor, but isList false selects the feedDetail/page
     * tracking key in bindViews.
     */
    public BaseFeedViewHolder(Activity activity, ViewGroup parent, int orientation, boolean isList) {
        mActivity = activity;
        mOrientation = orientation;
        mRootView = LayoutInflater.from(mActivity).inflate(getLayoutRes(), parent, false);
        mCommentContainner = mRootView.findViewById(R.id.feed_item_comment_list_all_comments);
        mCommentListContainner = mRootView.findViewById(R.id.feed_item_comment_list_containner);
        mShowAllCommentView = mRootView.findViewById(R.id.feed_item_comment_list_show_all_comments);
        mCommentSplitLineView = mRootView.findViewById(R.id.feed_item_split_line_comment_list_split);
        mIsListItemView = isList;
    }

    /**
     * Vertical layout with an explicit list flag.
     */
    public BaseFeedViewHolder(Activity activity, ViewGroup parent, boolean isList) {
        this(activity, parent, VERTICAL, isList);
    }

    @Override
    public void initViews(View view) {
        // Fills the @BindView fields from view, so view must contain those ids; the horizontal
        // resizing below depends on them.
        ButterKnife.bind(this, view);
        // A tap anywhere on the item opens its detail screen.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootClick();
            }
        });
        // Horizontal cards use 11sp content capped to 30dp tall, a 30x30dp avatar, an 11sp name
        // and a 9sp title.
        if (mOrientation == HORIZONTAL) {
            feedContentTV.setTextSize(11);
            feedContentTV.setLetterSpacing(0);
            ViewGroup.LayoutParams contentLP = feedContentTV.getLayoutParams();
            contentLP.height = DensityUtils.dpToPx(30);
            feedContentTV.setLayoutParams(contentLP);
            ViewGroup.LayoutParams headLP = headImage.getLayoutParams();
            headLP.width = DensityUtils.dpToPx(30);
            headLP.height = DensityUtils.dpToPx(30);
            headImage.setLayoutParams(headLP);
            userName.setTextSize(11);
            userTitle.setTextSize(9);
        }
    }

    @Override
    public void onBottomInputSend(CharSequence s) {
        // The analytics event is sent on every send, including empty input.
        new GTMEventSender.EventBuilder()
                .setCategory("Feed")
                .setAction("Comment")
                .setLabel("Reply")
                .send();
        // Empty input posts nothing, but the reply target below is still cleared.
        if (!TextUtils.isEmpty(s)) {
            String t = s.toString();
            // With mReplayName "X" and input "hi", the posted text is the feed_replied_to string
            // followed by "X: hi"; without a target the input is posted unchanged.
            t = TextUtils.isEmpty(mReplayName) ? t : getActivity().getString(R.string.feed_replied_to) + mReplayName + ": " + s.toString();
            mPresenter.addComment(t, mReplayId);
        }
        // Resetting makes the next send a top-level comment with id 0 unless a target is set
        // again.
        mReplayId = 0;
        mReplayName = null;
    }

    @Override
    public void onBottomInputCancel(CharSequence s) {
        // Passes the unsent text, or "" when it is null, to the item's commentable object.
        String inputText = (s == null) ? "" : s.toString();
        mFeedItem.getCommentable().addComment(inputText);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Layout inflated by every constructor; it must contain the ids bound in initViews and found
     * in the constructors.
     */
    public abstract int getLayoutRes();

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void bindViews(T feedItem, P callBack) {
        // Clearing the old text and adding the listener means onPreDraw measures this item's
        // content on the next frame.
        feedContentTV.setText("");
        feedContentTV.getViewTreeObserver().addOnPreDrawListener(this);
        mFeedItem = feedItem;
        mPresenter = callBack;
        userName.setText(feedItem.getUserName());
        // An empty work space falls back to a fixed English title; otherwise the value is rendered
        // as HTML.
        userTitle.setText(TextUtils.isEmpty(feedItem.getWokeSpace()) ? "Real estate professional" : Html.fromHtml(feedItem.getWokeSpace()));
        if (feedTime != null) {
            // Relative time text computed from the feed timestamp.
            feedTime.setText(new FeedTimeFormat(getActivity(), feedItem.getFeedTime()).getRelativeTime());
        }
        // Glide rejects a destroyed activity, so the avatar load is skipped then. The image is
        // center-cropped into a circle with a 0.5dp border in feed_head_border, and the default
        // head shows while loading and on error.
        if (headImage != null && AppUtils.isActivityAlive(mActivity)) {
            GlideApp.with(mActivity)
                    .load(feedItem.getHeadUrl())
                    .apply(new RequestOptions().optionalCenterCrop()
                    .placeholder(R.drawable.common_default_head)
                    .error(R.drawable.common_default_head)
                    .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx((float) 0.5), mActivity.getResources().getColor(R.color.feed_head_border))))
                    .into(headImage);
        }
        // Empty content is hidden in vertical cards. Horizontal cards keep the view visible with a
        // label chosen by feed type: 601 gives "Share a listing", 701 or 709 gives "Share a post",
        // and any other type gives no text.
        if (TextUtils.isEmpty(feedItem.getContentText())) {
            if (mOrientation == HORIZONTAL) {
                feedContentTV.setVisibility(View.VISIBLE);
                if (feedItem.getFeedType() == 601) {
                    feedContentTV.setText("Share a listing");
                } else if (feedItem.getFeedType() == 701 || feedItem.getFeedType() == 709) {
                    feedContentTV.setText("Share a post");
                } else {
                    feedContentTV.setText(null);
                }
            } else {
                feedContentTV.setVisibility(View.GONE);
            }
        } else {
            feedContentTV.setVisibility(View.VISIBLE);
            // Content is parsed for rich text, and the custom movement method makes its links
            // respond to taps.
            feedContentTV.setText(RichTextParser.getInstance().parseRichText((Context) getActivity(), (CharSequence) feedItem.getContentText()));
            feedContentTV.setMovementMethod(CustomLinkMovementMethod.getInstance());
            // If the text view reports a selection covering non-empty text, that text goes to
            // WebViewFragment.show; otherwise the tap behaves like a tap on the item.
            feedContentTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int selectionStart = feedContentTV.getSelectionStart();
                    int selectionEnd = feedContentTV.getSelectionEnd();
                    if (selectionStart != -1 || selectionEnd != -1) {
                        String text = feedContentTV.getText().subSequence(selectionStart, selectionEnd).toString();
                        if (!TextUtils.isEmpty(text)) {
                            WebViewFragment.show(mActivity, "", text);

                            return;
                        }
                    }
                    onRootClick();
                }
            });
        }
        // The like button's presence gates all three counters, so layouts with a like button must
        // also have comment and share buttons.
        if (likeBtn != null) {
            updateLikeCount();
            updateCommentCount();
            updateShareCount();
        }
        // The inline comment list is hidden on every bind.
        if (mCommentSplitLineView != null) {
            mCommentSplitLineView.setVisibility(View.GONE);
            mCommentContainner.setVisibility(View.GONE);
        }
        if (relationBtn != null) {
            // The follow button is hidden in these cases: list type 2 shown in a list, the
            // viewer's own post, relation status DOUBLE_WATCH, or followRelation 2. Otherwise a
            // RelationUpdateManager drives it.
            if ((mFeedItem.getFeedListType() == 2 && mIsListItemView) || (mFeedItem.getUserId() == Variables.userId) || mFeedItem.getRelation().getRelationStatus() == RelationStatus.DOUBLE_WATCH || mFeedItem.getRelation().followRelation == 2) {
                relationBtn.setVisibility(View.GONE);
            } else {
                relationBtn.setVisibility(View.VISIBLE);
                // Tracking key examples: a list item with list type 3 gives (discover, userId,
                // forYou, feed), any other list item gives (discover, userId, discussion, ""), and
                // a detail view gives (feedDetail, userId, page, ""). The last argument is true
                // when privacy is 0.
                new RelationUpdateManager(getActivity(), new DefaultRelationUpdateCallback(relationBtn), mFeedItem.getRelation().getRelationStatus(), mFeedItem.getUserId(), CommentUtils.buildTimedKey(mIsListItemView ? CommentConstants.discover : CommentConstants.feedDetail, mFeedItem.getUserId(), mIsListItemView ? (mFeedItem.getFeedListType() == 3 ? CommentConstants.forYou : CommentConstants.discussion) : CommentConstants.page, (mIsListItemView && mFeedItem.getFeedListType() == 3) ? CommentConstants.feed : ""), new IRelationCallback() {
                    @Override
                    public void onRelationResult(boolean isSucc, RelationStatus relationStatus, JsonObject jsonObject) {
                        if (isSucc) {
                            // Sent only on success, with action "Connect" when privacy is 0 and
                            // "Follow" otherwise.
                            new GTMEventSender.EventBuilder()
                                    .setCategory("Discover")
                                    .setAction((mFeedItem.getRelation().privacy == 0) ? "Connect" : "Follow")
                                    .send();
                        }
                    }
                }, mFeedItem.getRelation().privacy == 0);
            }
        }
    }

    @OnClick(R.id.feed_item_head_more)
    public void onMoreClick() {

        // The sheet's choices arrive back in onActionClick on this holder.
        ActionSheetDialog listActionSheetDialog = new ActionSheetDialog(getActivity());
        listActionSheetDialog.setItems(getMoreActionItems(), this);
        listActionSheetDialog.show();
    }

    @OnClick(R.id.feed_item_head)
    public void onHeadClick() {
        ProfileFragment.show(mActivity, mFeedItem.getUserId());
    }

    //点赞事件
    @OnClick(R.id.feed_item_like_btn_tv)
    public void onLikeBtnClick() {
        mPresenter.toggleLike();
    }

    //评论事件
    @OnClick(R.id.feed_item_comment_btn_tv)
    public void onCommentBtnClick() {
        // Input is capped at 240 characters; the result arrives in onBottomInputSend or
        // onBottomInputCancel.
        BottomFloatInputView inputDiv = new BottomFloatInputView(mActivity);
        inputDiv.setOnInputTextListener(this);
        inputDiv.setMaxTextLength(240);
        inputDiv.show(mFeedItem.getCommentable().getName());
    }

    //分享事件
    @OnClick(R.id.feed_item_share_btn_tv)
    public void onShareBtnClick() {
        mPresenter.share();
    }

    public void onRootClick() {
        // The detail screen is keyed by feed type, user, source and feed ids, and the list type
        // the item came from.
        FeedDetailFragment.from(getActivity()).of(mFeedItem.getFeedType()).with(mFeedItem.getUserId(), mFeedItem.getSourceId(), mFeedItem.getFeedId()).enter(mFeedItem.getFeedListType()).show();
    }

    /**
     * When the like and share counts are both 0, the time stays in feedTime. Otherwise it is
     * copied into text and feedTime is hidden. The comment count plays no part.
     */
    public void updateFeedTime(TextView text) {
        if (mFeedItem.getLikeCount() == 0 && mFeedItem.getShareCount() == 0) {
            text.setVisibility(View.GONE);
            feedTime.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(feedTime.getText());
            feedTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikeCount() {
        // Zero likes shows an empty, bold label; otherwise the formatted count shows in normal
        // weight.
        if (mFeedItem.getLikeCount() == 0) {
            likeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            likeBtn.setText(null);
        } else {
            likeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            likeBtn.setText(FeedUtil.formatCount(mFeedItem.getLikeCount()));
        }
        Drawable drawable;
        // The liked state picks both the text color and the icon drawable.
        if (mFeedItem.isLiked()) {
            likeBtn.setTextColor(Color.parseColor("#506ED7"));
            drawable = mActivity.getResources().getDrawable(R.drawable.list_thumb_up);
        } else {
            likeBtn.setTextColor(Color.parseColor("#8E94A6"));
            drawable = mActivity.getResources().getDrawable(R.drawable.list_thumb_up1);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set here from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        likeBtn.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void updateCommentCount() {
        // Same zero-versus-count rule as the like button.
        if (mFeedItem.getCommentCount() == 0) {
            commentBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            commentBtn.setText(null);
        } else {
            commentBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            commentBtn.setText(FeedUtil.formatCount(mFeedItem.getCommentCount()));
        }
    }

    /**
     * 分享转发数量
     */
    @Override
    public void updateShareCount() {
        // Same zero-versus-count rule as the like button.
        if (mFeedItem.getShareCount() == 0) {
            shareBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            shareBtn.setText(null);
        } else {
            shareBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            shareBtn.setText(FeedUtil.formatCount(mFeedItem.getShareCount()));
        }
    }

    protected ActionSheetDialog.ActionItem[] getMoreActionItems() {
        List<ActionSheetDialog.ActionItem> items = new ArrayList<>();
        // The author of the post is offered only delete. Anyone else is offered block, plus hide
        // when the feed id is non-zero and the list type is neither 1 nor 3.
        if (mFeedItem.getUserId() == AccountManager.INSTANCE.getAccount().userId) {
            items.add(new ActionSheetDialog.ActionItem(R.id.feed_more_action_delete, getActivity().getResources().getString(R.string.feed_action_delete), ActionSheetDialog.TEXT_COLOR_RED));
        } else {
            if (mFeedItem.getFeedId() != 0 && mFeedItem.getFeedListType() != 1 && mFeedItem.getFeedListType() != 3) {
                items.add(new ActionSheetDialog.ActionItem(R.id.feed_more_action_hide, getActivity().getResources().getString(R.string.feed_action_hide), ActionSheetDialog.TEXT_COLOR_RED));
            }
            items.add(new ActionSheetDialog.ActionItem(R.id.feed_more_action_block, getActivity().getResources().getString(R.string.feed_action_block, mFeedItem.getUserName()), ActionSheetDialog.TEXT_COLOR_BLUE));
        }
        // Presized array so toArray fills it in place.
        return items.toArray(new ActionSheetDialog.ActionItem[items.size()]);
    }

    @Override
    public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int parent) {
        // Each key maps to one presenter call, except unfollow, which first asks for confirmation.
        switch (item.itemKey) {
            case R.id.feed_more_action_delete:
                mPresenter.deleteFeed();
                break;
            case R.id.feed_more_action_hide:
                mPresenter.hideFeed();
                break;
            case R.id.feed_more_action_block:
                mPresenter.blockUser();
                break;
            case R.id.feed_more_action_unfollow:
                // The presenter's unfollow runs only on OK; cancel just closes the dialog.
                DialogBuilder builder = new DialogBuilder(mActivity);
                builder.title = mActivity.getString(R.string.confirm_unfollow);
                builder.setPositiveButton(mActivity.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.unfollow();
                    }
                }).setNegativeButton(mActivity.getString(R.string.cancel), null)
                        .build()
                        .show();
            default:
                break;
        }
    }

    @Override
    public boolean onPreDraw() {
        // The line count is valid here because pre-draw runs after layout.
        int count = feedContentTV.getLineCount();
        int maxLine = 3;
        if (mOrientation != VERTICAL) {
            maxLine = 2;
        }
        // 超过最大行数时截断并加省略号
        if (count > maxLine) {
            Layout layout = feedContentTV.getLayout();
            int end = layout.getLineEnd(maxLine - 1);
            CharSequence subText = feedContentTV.getText().subSequence(0, end - 3);
            String nText = subText + "…";
            // Concatenating into a String drops the spans, so the shortened text is parsed again
            // to restore links.
            feedContentTV.setText(RichTextParser.getInstance().parseRichText((Context) getActivity(), (CharSequence) nText));
        }
        // Removing the listener before the subclass hook keeps the truncation to one pass per
        // bind. It is removed from the window's observer, which is the one that holds it even
        // when the text view has been scrolled off and detached meanwhile.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        onPreDrawSon();
        // Returning false cancels the current draw pass, so the next frame draws the possibly
        // shortened text.
        return false;
    }

    /**
     * Runs once per bind after truncation; empty by default.
     */
    protected void onPreDrawSon() {

    }

    /**
     * Copy is always offered; delete is added only when userId is the current user.
     */
    private void showActionSheet(final int userId, final FeedEntity.CommentList comment) {
        List<ActionSheetDialog.ActionItem> items = new ArrayList<>();
        items.add(new ActionSheetDialog.ActionItem(R.id.comment_action_copy, mActivity.getResources().getString(R.string.comment_action_copy)));

        if(AccountUtil.isCurrentUser(userId)) {
            items.add(new ActionSheetDialog.ActionItem(R.id.comment_action_delete, mActivity.getResources().getString(R.string.comment_action_delete), ActionSheetDialog.TEXT_COLOR_RED));
        }

        ActionSheetDialog.ActionItem[] arrays = items.toArray(new ActionSheetDialog.ActionItem[items.size()]);

        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        dialog.setItems(arrays, new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int pos) {
                // Copy puts the comment text on the clipboard under the label "Comment" and shows
                // a toast. Delete asks the presenter to remove the comment by its id. Other keys
                // are ignored.
                switch (item.itemKey) {
                    case R.id.comment_action_copy: {
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Comment", comment.getContent());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mActivity, "Comment Copied", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case R.id.comment_action_delete: {
                        mPresenter.deleteComment(comment.getId());
                    }
                    break;
                }
            }
        });
        dialog.show();
    }

}
