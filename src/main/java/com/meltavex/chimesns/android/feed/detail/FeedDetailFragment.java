/*
 * Shows a single feed post with its comment list, a floating comment input bar and a title bar
 * that changes as the list scrolls. getArgs turns the fragment arguments into a
 * FeedDetailFragmentBuilder and a FeedDetailLoader, so getContentLayout and onViewCreated depend
 * on it having run first. onViewCreated builds the views, registers on EventBus and starts the
 * loads; the loader calls back into onFeedModelLoaded, which creates the FeedPresenter, and into
 * onCommentsLoaded, which fills the adapter. EventBus events posted elsewhere edit the same
 * comment data set and presenter in place until onDestroyView unregisters. The reply target, the
 * refresh versus load-more flag and the owner relation are fields shared by the handlers.
 */
package com.meltavex.chimesns.android.feed.detail;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputView;
import com.meltavex.chimesns.android.feed.comment.CommentDataSet;
import com.meltavex.chimesns.android.feed.comment.CommentModel;
import com.meltavex.chimesns.android.feed.comment.CommentRecyclerAdapter;
import com.meltavex.chimesns.android.feed.detail.loader.FeedDetailLoader;
import com.meltavex.chimesns.android.feed.event.FeedAddCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteEvent;
import com.meltavex.chimesns.android.feed.event.FeedLikeChangeEvent;
import com.meltavex.chimesns.android.feed.event.InternalShareEvent;
import com.meltavex.chimesns.android.feed.event.UnFollowEvent;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.DiscoverFeedRelationUpdateCallback;
import com.meltavex.chimesns.android.feed.view.FeedView;
import com.meltavex.chimesns.android.feed.view.FeedViewHolder;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.relation.DefaultRelationUpdateCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the input bar, the comment rows, the loader, the presenter's view
 * calls, the "more" action sheet, pull-to-refresh and load-more, so most entry points are the
 * overridden callbacks below.
 */
public class FeedDetailFragment extends BaseFragment implements BottomFloatInputView.OnInputTextListener,
        BottomFloatInputView.OnLikeClickListener, BottomFloatInputView.OnShareClickListener,
        CommentRecyclerAdapter.OnCommentClickListener, FeedDetailLoader.Callback, FeedView,
        ActionSheetDialog.OnActionClickListener, OnPullRefreshListener, LoadMoreListener {
    private static final String TAG = "FeedDetailFragment";

    /**
     * Built from the fragment arguments in getArgs; its mFeedType, mFrom and mOwnerId fields steer
     * the layout, list type and relation lookups.
     */
    private FeedDetailFragmentBuilder mBuilder;
    /**
     * Last set delivered by onCommentsLoaded; the add and delete event handlers change its
     * comments list and total in place, and it stays null until the first load arrives.
     */
    private CommentDataSet mCommentDataSet;
    private CommentRecyclerAdapter mAdapter;
    /**
     * Holds the user being replied to, with 0 meaning a plain comment; onCommentClick sets it, and
     * a send or cancel clears it along with mReplyUserName.
     */
    private long mReplyUserId;
    private String mReplyUserName;
    private FeedModel mFeedModel;
    private FeedViewHolder mFeedViewHolder;

    @BindView(R.id.rv_comment_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.full_pull_refresh_layout)
    PullToRefreshLayout mRefreshLayout;
    private BottomFloatInputView mBottomFloatInputView;
    /**
     * True for the first load and for pull-to-refresh, false after load-more; onCommentsLoaded and
     * onCommentLoadFailed use it to choose between prepareLoad and finishLoad.
     */
    private boolean isRefresh = true;

    /**
     * Stays null until onFeedModelLoaded runs and is replaced on every feed reload, so the input
     * and event handlers check it before use.
     */
    private FeedPresenter mFeedPresenter;
    private FeedDetailLoader mLoader;
    /**
     * Relation between the current user and the feed owner (mOwnerId); replaced by the profile
     * response and by RelationUpdateEvent, and read by the scroll listener to choose between the
     * follow button and the more button.
     */
    private PrivacyRelationInfo mNewRelation = new PrivacyRelationInfo();

    @BindView(R.id.feed_name)
    TextView mName;
    @BindView(R.id.feed_head)
    RoundedImageView mHead;
    @BindView(R.id.feed_root)
    FrameLayout mRootView;
    @BindView(R.id.feed_gradual_layout)
    FrameLayout mGradualLayout;
    @BindView(R.id.status_bar)
    RelativeLayout statusBarView;
    @BindView(R.id.title_divider)
    View titleDividerView;
    @BindView(R.id.feed_middle_back)
    IconTextView back;
    @BindView(R.id.feed_more_action)
    ImageView moreBtn;
    @BindView(R.id.feed_follow)
    SelectorTextView followBtn;

    /**
     * Comment count label, added as the second header; it is always shown or hidden opposite
     * mFootView.
     */
    private XTextView mTotalCountTV;

    /**
     * Empty-list footer; visible only while the loaded comment list has no entries.
     */
    private View mFootView;

    private int mKeyHeight;

    /**
     * Entry point for building this screen; the builder's arguments are read back later by
     * FeedDetailFragmentBuilder.obtain in getArgs.
     */
    public static FeedDetailFragmentBuilder from(Context context) {
        return new FeedDetailFragmentBuilder(context);
    }

    /**
     * Builds a copy/delete sheet for one comment. Copy is always offered, and delete only when the
     * comment's author is the signed-in user.
     */
    private void showCommentActionSheet(CommentModel commentModel) {
        List<ActionSheetDialog.ActionItem> actionItemList = new ArrayList<>();
        actionItemList.add(new ActionSheetDialog.ActionItem(R.id.comment_action_copy,
                getResources().getString(R.string.comment_action_copy)));
        if (AccountUtil.isCurrentUser(commentModel.getUserId())) {
            ActionSheetDialog.ActionItem deleteActionItem = new ActionSheetDialog.ActionItem(R.id.comment_action_delete,
                    getResources().getString(R.string.comment_action_delete), ActionSheetDialog.TEXT_COLOR_RED);
            actionItemList.add(deleteActionItem);
        }
        // Passing a presized array fills it directly, so the sheet gets one or two items in the
        // order they were added.
        ActionSheetDialog.ActionItem[] mActionItems = actionItemList.toArray(new ActionSheetDialog.ActionItem[actionItemList.size()]);
        ActionSheetDialog dlg = new ActionSheetDialog(getContext());
        dlg.setItems(mActionItems, new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem actionitem, int flag) {
                switch (actionitem.itemKey) {
                    case R.id.comment_action_copy:
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Puts the comment text on the clipboard as plain text, labelled with the
                        // feed_detail_comment string.
                        cmb.setPrimaryClip(ClipData.newPlainText(AppUtils.getString2(R.string.feed_detail_comment), commentModel.getCommentContent()));
                        Toast.makeText(getContext(), AppUtils.getString2(R.string.feed_detail_comment_copy), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.comment_action_delete:
                        // Only the comment id goes to the presenter; the list itself changes when
                        // the resulting FeedDeleteCommentEvent reaches onDeleteCommentEvent.
                        mFeedPresenter.deleteComment(commentModel.getCommentId());
                        break;
                }
            }
        });
        dlg.show();
    }


    /**
     * Registering this fragment as the loader callback routes results to onFeedModelLoaded,
     * onCommentsLoaded and the two failure methods.
     */
    @Override
    public void getArgs(Bundle bundle) {
        mBuilder = FeedDetailFragmentBuilder.obtain(bundle);
        mLoader = mBuilder.createDetailLoader();
        mLoader.setCallback(this);
    }

    /**
     * Feed type 601 gets its own layout; onViewCreated and the scroll listener also switch on the
     * same value.
     */
    @Override
    public int getContentLayout() {
        if (601 == mBuilder.mFeedType) {
            return R.layout.feed_detail_listing_fragment;
        } else {
            return R.layout.feed_detail_fragment;
        }
    }

    /**
     * Worked cases: on the user's own feed the sheet is [delete]; on another user's feed with a
     * non-zero id whose list type is neither 1 nor 3 it is [hide, block]; otherwise it is [block].
     * The block label is formatted with the author's name.
     */
    protected ActionSheetDialog.ActionItem[] getMoreActionItems() {
        List<ActionSheetDialog.ActionItem> needMenuItem = new ArrayList<>();
        ActionSheetDialog.ActionItem actionItem = null;
        if (mFeedModel.getUserId() == AccountManager.INSTANCE.getAccount().userId.longValue()) {
            actionItem = new ActionSheetDialog.ActionItem(R.id.feed_more_action_delete,
                    getActivity().getResources().getString(R.string.feed_action_delete),
                    ActionSheetDialog.TEXT_COLOR_RED);
        } else {
            // Hide is added before the shared item, so it appears above block in the sheet.
            if (mFeedModel.getFeedId() != 0 && mFeedModel.getFeedListType() != 1 && mFeedModel.getFeedListType() != 3) {
                needMenuItem.add(
                        new ActionSheetDialog.ActionItem(R.id.feed_more_action_hide,
                                getActivity().getResources().getString(R.string.feed_action_hide),
                                ActionSheetDialog.TEXT_COLOR_RED)
                );
            }
            actionItem = new ActionSheetDialog.ActionItem(R.id.feed_more_action_block,
                    getActivity().getResources().getString(R.string.feed_action_block, mFeedModel.getUserName()),
                    ActionSheetDialog.TEXT_COLOR_BLUE);
        }
        needMenuItem.add(actionItem);
        return needMenuItem.toArray(new ActionSheetDialog.ActionItem[needMenuItem.size()]);
    }

    @Override
    public String getScreenName() {
        return "Feed Details";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Handles only the "more" sheet, because onMoreClick passes this fragment as its listener; the
     * comment sheet uses its own anonymous listener.
     */
    @Override
    public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem actionItem, int flag) {
        switch (actionItem.itemKey) {
            case R.id.feed_more_action_block:
                mFeedPresenter.blockUser();
                break;
            case R.id.feed_more_action_delete:
                mFeedPresenter.deleteFeed();
                break;
            case R.id.feed_more_action_hide:
                mFeedPresenter.hideFeed();
                break;
        }
    }

    /**
     * Runs on the main thread for a comment added anywhere. The presenter's count is updated only
     * when the event's feedId matches this post's source id, while the local list gets the new
     * comment at the top with total increased by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(FeedAddCommentEvent event) {
        if (mFeedModel != null && mFeedModel.getSourceId() == event.feedId && mFeedPresenter != null) {
            mFeedPresenter.setCommentCount2(event.position);
        }
        if (mCommentDataSet != null && mAdapter != null) {
            CommentModel comment = event.comment;
            mCommentDataSet.comments.add(0, comment);
            mCommentDataSet.total++;
            List<CommentModel> commentModels = mCommentDataSet.comments;
            if (commentModels.size() == 0) {
                mTotalCountTV.setVisibility(View.GONE);
                mFootView.setVisibility(View.VISIBLE);
            } else {
                mTotalCountTV.setVisibility(View.VISIBLE);
                mFootView.setVisibility(View.GONE);
            }
            mAdapter.setCommentList(commentModels);
            // Clears the input once the new comment is shown locally.
            mBottomFloatInputView.setText("");
        }
        // Asks the loader for the first page again whether or not a data set was loaded yet; the
        // result comes back through onCommentsLoaded.
        mLoader.loadComments(true);
    }

    /**
     * Closes the hosting activity rather than popping a back stack.
     */
    public void onBackClick() {
        getActivity().finish();
    }

    /**
     * 输入框的取消事件取消评论回复信息
     *
     * @param editTextView
     */
    @Override
    public void onBottomInputCancel(CharSequence editTextView) {
        // Only acts when a reply target is set: the hint returns to the plain comment prompt and
        // the target is dropped, so the next send is a top-level comment.
        if (mReplyUserId > 0) {
            mBottomFloatInputView.setEditHintText(AppUtils.getString2(R.string.feed_detail_comment));
            mReplyUserId = 0;
            mReplyUserName = null;
        }
    }

    @Override
    public void onBottomInputLikeClick(IconTextView tv) {
        if (mFeedPresenter != null) {
            mFeedPresenter.toggleLike();
        }
    }

    /**
     * Example: replying to a user named N with text "hi" sends the feed_replied_to string followed
     * by "N: hi", together with N's id; without a reply name the text is sent unchanged with id 0.
     */
    @Override
    public void onBottomInputSend(CharSequence content) {
        if (mFeedPresenter != null) {
            String finalContent;
            if (TextUtils.isEmpty(mReplyUserName)) {
                finalContent = content.toString();
            } else {
                finalContent = getString(R.string.feed_replied_to) + mReplyUserName + ": " + content.toString();
            }

            mFeedPresenter.addComment(finalContent, mReplyUserId);
        }
        // Reply state is cleared even when no presenter exists yet, so a failed send never carries
        // the target over.
        mReplyUserId = 0;
        mReplyUserName = null;
    }

    @Override
    public void onBottomInputShareClick(IconTextView tv) {
        if (mFeedPresenter != null) {
            mFeedPresenter.share();
        }
    }

    /**
     * A comment with user id 0, or one written by the signed-in user, opens the action sheet. Any
     * other comment switches the input bar into reply mode for its author and opens it.
     */
    @Override
    public void onCommentClick(CommentModel commentModel) {
        if (commentModel.getUserId() == 0 || AccountUtil.isCurrentUser(commentModel.getUserId())) {
            showCommentActionSheet(commentModel);
        } else {
            mReplyUserId = commentModel.getUserId();
            mReplyUserName = commentModel.getUserName();
            // Only the hint is shortened: a 25-character name shows its first 20 characters, while
            // mReplyUserName keeps the full name for the sent text.
            String userNameMax = commentModel.getUserName().length() > 20 ? commentModel.getUserName().substring(0, 20) : commentModel.getUserName();
            mBottomFloatInputView.setEditHintText(AppUtils.getString2(R.string.feed_detail_reply) + userNameMax);
            mBottomFloatInputView.show();
        }
    }

    /**
     * On a first load that left the adapter empty, load-more is prepared as finished and empty
     * (prepareLoad(false, true)); otherwise finishLoad(true) keeps more pages available for
     * another attempt.
     */
    @Override
    public void onCommentLoadFailed(int errorCode, String errorMsg) {
        dismissProgressBar();
        Methods.showToastWithFlag(errorMsg, true);
        if (isRefresh && mAdapter.getItemCount() == 0) {
            mAdapter.getLoadMoreController().prepareLoad(false, true);
        } else {
            mAdapter.getLoadMoreController().finishLoad(true);
        }

    }

    @Override
    public void onCommentLongClick(CommentModel commentModel) {
        showCommentActionSheet(commentModel);
    }

    /**
     * Replaces the held data set with the new one and shows either the count label or the empty
     * footer. A refresh stops the pull spinner and resets load-more from hasMore and a zero total,
     * and a load-more page just ends that load with hasMore.
     */
    @Override
    public void onCommentsLoaded(CommentDataSet commentDataSet) {
        mCommentDataSet = commentDataSet;
        dismissProgressBar();
        List<CommentModel> commentModels = commentDataSet.comments;
        if (commentModels.size() == 0) {
            mTotalCountTV.setVisibility(View.GONE);
            mFootView.setVisibility(View.VISIBLE);
        } else {
            mTotalCountTV.setVisibility(View.VISIBLE);
            mFootView.setVisibility(View.GONE);
        }
        mAdapter.setCommentList(commentModels);
        if (isRefresh) {
            mRefreshLayout.setRefreshing(false);
            mAdapter.getLoadMoreController().prepareLoad(commentDataSet.hasMore, commentDataSet.total == 0);
        } else {
            mAdapter.getLoadMoreController().finishLoad(commentDataSet.hasMore);
        }
    }

    /**
     * Finds the first comment whose id equals the event's id by a linear scan. Only a match
     * removes it and lowers total, but the label, footer and adapter are refreshed either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentEvent(FeedDeleteCommentEvent event) {
        if (mFeedModel != null && mFeedModel.getSourceId() == event.feedId && mFeedPresenter != null) {
            mFeedPresenter.setCommentCount2(event.position);
        }
        if (mCommentDataSet != null && mAdapter != null) {
            long delCommentId = event.commentId;
            int removeIndex = -1;
            if (!mCommentDataSet.comments.isEmpty()) {
                for (int i = 0; i < mCommentDataSet.comments.size(); i++) {
                    if (mCommentDataSet.comments.get(i).getCommentId() == delCommentId) {
                        removeIndex = i;
                        break;
                    }
                }
            }
            if (removeIndex >= 0) {
                mCommentDataSet.comments.remove(removeIndex);
                mCommentDataSet.total--;
            }
            List<CommentModel> commentModels = mCommentDataSet.comments;
            if (commentModels.size() == 0) {
                mTotalCountTV.setVisibility(View.GONE);
                mFootView.setVisibility(View.VISIBLE);
            } else {
                mFootView.setVisibility(View.GONE);
                mTotalCountTV.setVisibility(View.VISIBLE);
            }
            mAdapter.setCommentList(commentModels);
        }
    }

    /**
     * Pairs with the register call in onViewCreated, so no event handler touches views after they
     * are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike the other handlers this one matches on feed id, not source id, and leaves the screen
     * through onBackPressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedDelete(FeedDeleteEvent event) {
        if (mFeedModel != null && mFeedModel.getFeedId() == event.feedId) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Likes from other screens are matched by source id and forwarded to the presenter, which
     * reports back through updateLikeCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedLikeChangeEvent(FeedLikeChangeEvent event) {
        if (mFeedModel != null && mFeedModel.getSourceId() == event.feedId && mFeedPresenter != null) {
            mFeedPresenter.setLiked(event.liked);
        }
    }

    /**
     * Without a feed there is nothing to show, so the screen closes; the activity check covers a
     * callback that arrives after the fragment is detached.
     */
    @Override
    public void onFeedModelLoadFailed(int errorCode, String errorMsg) {
        Methods.showToastWithFlag(errorMsg, false);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stamps the list type from the builder. The first load gets a fresh PrivacyRelationInfo(0, 1,
     * 1), and later reloads carry over the previous relation so a refresh keeps it.
     */
    @Override
    public void onFeedModelLoaded(FeedModel feedModel) {
        feedModel.setFeedListType(mBuilder.mFrom);
        if (mFeedModel == null) {
            mFeedModel = feedModel;
            mFeedModel.setRelation(new PrivacyRelationInfo(0, 1, 1));
        } else {
            feedModel.setRelation(mFeedModel.getRelation());
            mFeedModel = feedModel;
        }
        // Every load makes a new presenter and rebinds the card, so handlers always act on the
        // latest model.
        mFeedPresenter = mLoader.createPresenter(feedModel);
        mFeedPresenter.setView(this);
        mFeedViewHolder.bindViews(feedModel, mFeedPresenter);
        mBottomFloatInputView.setLiked(mFeedModel.isLiked());
        if (mFeedModel.getCommentable() != null) {
            // Restores any draft kept on the commentable object into the input bar, parsing
            // emotion codes into spans.
            mBottomFloatInputView.setText(EmotionSpanParser.parseEmotions(mContext, mFeedModel.getCommentable().getName()));
        }
        // Fetches the owner's profile to learn the relation; only a successful response that has
        // relationInfo changes anything.
        ProfileHttpService.getProfileInfo(mBuilder.mOwnerId, new INetResponse() {
            @Override
            public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                if (Methods.isResponseSuccessWithFlag(jsonObject, false)) {
                    if (jsonObject.has("relationInfo")) {
                        mNewRelation = new PrivacyRelationInfo(jsonObject.getObject("relationInfo"));
                        // The broadcast also reaches this fragment's own onRelationUpdate, because
                        // its userId is mOwnerId, which rebinds the card with the new relation.
                        EventBus.getDefault().post(new RelationUpdateEvent(mBuilder.mOwnerId, jsonObject.getObject("relationInfo")));
                        // View changes are posted through the application handler instead of being
                        // made inside the response callback.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                View moreOptView = mFeedViewHolder.getView().findViewById(R.id.feed_more_opt_btn);
                                SelectorTextView relationView =
                                        (SelectorTextView) mFeedViewHolder.getView().findViewById(R.id.feed_relation_btn);
                                // The in-card more button shows for the user's own feed, a
                                // DOUBLE_WATCH status or followRelation 2; in every other case the
                                // relation button is wired up and shown instead.
                                if (AccountUtil.isCurrentUser(mFeedModel.getUserId()) || mNewRelation.getRelationStatus() == RelationStatus.DOUBLE_WATCH
                                        || mNewRelation.followRelation == 2) {
                                    if (moreOptView != null) {
                                        moreOptView.setVisibility(View.VISIBLE);
                                    }
                                    if (relationView != null) {
                                        relationView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (moreOptView != null) {
                                        moreOptView.setVisibility(View.GONE);
                                    }
                                    if (relationView != null) {
                                        // Links the relation button to the owner's id and current
                                        // status, with a key built from the feedDetail and page
                                        // constants and a flag set when privacy is 0.
                                        RelationUpdateManager mRelationHelper = new RelationUpdateManager(getActivity(), new DefaultRelationUpdateCallback(relationView),
                                                mNewRelation.getRelationStatus(), mFeedModel.getUserId(), CommentUtils.buildTimedKey(CommentConstants.feedDetail, mFeedModel.getUserId(), CommentConstants.page, ""), null, mNewRelation.privacy == 0);
                                        relationView.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Counts shares made inside the app for this post, matched by source id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternalShareEvent(InternalShareEvent event) {
        if (mFeedModel != null && mFeedModel.getSourceId() == event.feedId && mFeedPresenter != null) {
            mFeedPresenter.incrementShareCount();
        }
    }

    @Override
    public void onLoadMore() {
        // Marks the next result as an extra page, so onCommentsLoaded takes the finishLoad path.
        isRefresh = false;
        mLoader.loadComments(isRefresh);
    }

    /**
     * The sheet's items depend on mFeedModel, so this needs the feed to be loaded first.
     */
    public void onMoreClick() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.setItems(getMoreActionItems(), this);
        actionSheetDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and then hands the typed text to the commentable's addComment;
        // onResume later refills the input from its getName.
        KeyboardUtil.hideKeyboard(mBottomFloatInputView.getEditText());
        if (mFeedModel != null && mFeedModel.getCommentable() != null) {
            String inputStr = mBottomFloatInputView.getEditText().getText().toString();
            mFeedModel.getCommentable().addComment(inputStr);
        }
    }

    public void onProfileClick() {
        // Opens the profile of the feed's author, read from the loaded model.
        ProfileFragment.show(getContext(), mFeedModel.getUserId());
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and reloads both the post and its comments, keeping the
        // current draft on the commentable object that onFeedModelLoaded reads back.
        isRefresh = true;
        mLoader.loadFeedModel();
        mLoader.loadComments(isRefresh);
        if (mFeedModel != null && mFeedModel.getCommentable() != null) {
            String inputStr = mBottomFloatInputView.getEditText().getText().toString();
            mFeedModel.getCommentable().addComment(inputStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        // Ignores updates for anyone other than the feed owner. A matching update is stored,
        // written into the model and rebinds the card, and it toggles the in-card more button by
        // the same rule as the profile response.
        if (event.userId == mBuilder.mOwnerId) {
            mNewRelation = event.relationInfo;
            if (mFeedModel != null) {
                mFeedModel.setRelation(mNewRelation);
                mFeedViewHolder.bindViews(mFeedModel, mFeedPresenter);
                View view = mFeedViewHolder.getView().findViewById(R.id.feed_more_opt_btn);
                if (AccountUtil.isCurrentUser(mFeedModel.getUserId()) || mNewRelation.getRelationStatus() == RelationStatus.DOUBLE_WATCH
                        || mNewRelation.followRelation == 2) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFeedModel != null && mFeedModel.getCommentable() != null) {
            // Restores the draft saved by onPause into the input bar.
            mBottomFloatInputView.setText(EmotionSpanParser.parseEmotions(mContext, mFeedModel.getCommentable().getName()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnFollowEvent(UnFollowEvent event) {
        // Closes the screen on any unfollow event; no user or feed id is checked.
        getActivity().finish();
    }

    /**
     * Order matters here: views are bound first, then the adapter, card header and input bar are
     * built. EventBus is registered before the loads start, so events raised during loading are
     * received.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (601 == mBuilder.mFeedType) {
            // For feed type 601 the system window insets become margins on the root view; for
            // example, a navigation bar inset lifts the content above it. Consuming the insets
            // keeps child views from applying them again.
            mRootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int bottomMagin = insets.getSystemWindowInsetBottom(); // 虚拟键盘的偏移量
                    int leftMargin = insets.getSystemWindowInsetLeft();
                    int rightMargin = insets.getSystemWindowInsetRight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
                    layoutParams.setMargins(leftMargin, 0, rightMargin, bottomMagin);
                    mRootView.setLayoutParams(layoutParams);
                    return insets.consumeSystemWindowInsets();
                }
            });

            mGradualLayout.setVisibility(View.VISIBLE);
            // The gradient overlay spans the status bar plus a 44dp title bar.
            mGradualLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Methods.getStatusBarHeight() + DisplayUtil.dpToPx(44.0F)));
            titleDividerView.setVisibility(View.GONE);
            back.setTextColor(AppUtils.getColor2(R.color.white));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusBarView.getLayoutParams();
            // With the status bar made transparent below, the title row is pushed down by the
            // status bar height so it doesn't sit under it.
            layoutParams.setMargins(0, Methods.getStatusBarHeight(), 0, 0);
            statusBarView.setLayoutParams(layoutParams);

            StatusBarUtil.setTransparent(getActivity());
            StatusBarColorUtil.setStatusBarColor(getActivity(), 0, false);

            mRefreshLayout.setStrictScroll(true);
        }

        // Gives the default relation a friendRelation of 1 before any profile response arrives.
        mNewRelation.friendRelation = 1;
        mBottomFloatInputView = new BottomFloatInputView(view);
        mBottomFloatInputView.setLikeEnabled(true);
        mBottomFloatInputView.setShareEnabled(true);
        mBottomFloatInputView.setMaxTextLength(240);
        mBottomFloatInputView.setOnInputTextListener(this);
        mBottomFloatInputView.setOnLikeClickListener(this);
        mBottomFloatInputView.setOnShareClickListener(this);
        mRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new CommentRecyclerAdapter(getActivity());
        // Auto-loading with this fragment as the listener triggers onLoadMore when the list end is
        // reached.
        mAdapter.getLoadMoreController().setAutoLoad(true);
        mAdapter.getLoadMoreController().setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // The post card goes in as the first header and the count label as the second, so the
        // count sits between the card and the comments.
        mFeedViewHolder = mLoader.createViewHolder(getActivity(), mAdapter.getHeaderLayout());
        mAdapter.addHeaderView(mFeedViewHolder.getView());
        mFeedViewHolder.initViews(mFeedViewHolder.getView());
        mTotalCountTV = (XTextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.feed_detail_comment_count_label, mAdapter.getHeaderLayout(), false);
        // Tapping the empty-list footer opens the input bar so the first comment can be written.
        mFootView = AppUtils.inflate2(R.layout.feed_comment_tempty);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomFloatInputView.show();
            }
        });
        mAdapter.addFooterView(mFootView);
        mAdapter.addHeaderView(mTotalCountTV);
        mAdapter.setOnCommentClickListener(this);
        EventBus.getDefault().register(this);
        mLoader.loadFeedModel();
        mLoader.loadComments(isRefresh);
        showProgressBar();

        // Switches the title bar as the list scrolls. For ordinary feeds, the first item within
        // 60dp of the top shows a plain "Post" title; scrolled past that, the author head and name
        // appear with either a follow or a more button. Feed type 601 always takes the first
        // branch and uses a 236dp threshold instead.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = layoutManager.findViewByPosition(firstItemPosition);
                int itemHeight = firstVisiableChildView.getTop();
                // Example for an ordinary feed: a card top at -50dp stays within 60dp and shows
                // "Post", while -80dp shows the author header.
                if ((firstItemPosition == 0 && Math.abs(itemHeight) <= Methods.dipToPx(60)) || 601 == mBuilder.mFeedType) {
                    if (601 != mBuilder.mFeedType) {
                        mHead.setVisibility(View.GONE);
                        mName.setText("Post");
                        moreBtn.setVisibility(View.GONE);
                        followBtn.setVisibility(View.GONE);
                    } else {
                        mName.setText(null);
                        mHead.setVisibility(View.GONE);
                        moreBtn.setVisibility(View.GONE);
                        followBtn.setVisibility(View.GONE);
                        // In 601 mode, once the first visible child's top lies more than 236dp
                        // above the list top, the bar turns white and shows the author; below that
                        // it stays transparent with a white back icon.
                        if (Math.abs(itemHeight) > Methods.dipToPx(236)) {
                            statusBarView.setBackgroundColor(0xffffffff);
                            back.setTextColor(AppUtils.getColor2(R.color.preview_name));
                            titleDividerView.setVisibility(View.VISIBLE);
                            StatusBarColorUtil.setStatusBarColor(getActivity(), 0xffffffff, true);
                            mHead.setVisibility(View.VISIBLE);
                            mHead.loadImage(mFeedModel.getHeadUrl());
                            mName.setText(mFeedModel.getUserName());
                            // Here the follow button also stays hidden when the model's own
                            // relation is DOUBLE_WATCH, not just mNewRelation.
                            if (!AccountUtil.isCurrentUser(mBuilder.mOwnerId) && mNewRelation.getRelationStatus() != RelationStatus.DOUBLE_WATCH
                                    && mFeedModel.getRelation().getRelationStatus() != RelationStatus.DOUBLE_WATCH
                                    && mNewRelation.followRelation != 2) {

                                followBtn.setVisibility(View.VISIBLE);
                                moreBtn.setVisibility(View.GONE);
                                RelationUpdateManager mRelationHelper = new RelationUpdateManager(getActivity(), new DiscoverFeedRelationUpdateCallback(followBtn),
                                        mFeedModel.getRelation().getRelationStatus(), mFeedModel.getUserId(), CommentUtils.buildTimedKey(CommentConstants.feedDetail, mFeedModel.getUserId(), CommentConstants.bar, ""), null, mNewRelation.privacy == 0);
                            } else {
                                followBtn.setVisibility(View.GONE);
                                moreBtn.setImageResource(R.drawable.icon_feed_head_more_btn);
                                moreBtn.setVisibility(View.VISIBLE);
                            }

                        } else {
                            statusBarView.setBackgroundColor(Color.TRANSPARENT);
                            back.setTextColor(AppUtils.getColor2(R.color.white));
                            titleDividerView.setVisibility(View.GONE);
                            StatusBarColorUtil.setStatusBarColor(getActivity(), 0, false);
                        }
                    }
                } else {
                    mHead.setVisibility(View.VISIBLE);
                    mHead.loadImage(mFeedModel.getHeadUrl());
                    mName.setText(mFeedModel.getUserName());

                    // The ordinary-feed rule checks only mNewRelation, not the relation stored on
                    // the feed model.
                    if (AccountUtil.isCurrentUser(mBuilder.mOwnerId) || mNewRelation.followRelation == 2
                            || mNewRelation.getRelationStatus() == RelationStatus.DOUBLE_WATCH) {
                        followBtn.setVisibility(View.GONE);
                        moreBtn.setVisibility(View.VISIBLE);
                    } else {
                        followBtn.setVisibility(View.VISIBLE);
                        moreBtn.setVisibility(View.GONE);
                        RelationUpdateManager mRelationHelper = new RelationUpdateManager(getActivity(), new DiscoverFeedRelationUpdateCallback(followBtn),
                                mFeedModel.getRelation().getRelationStatus(), mFeedModel.getUserId(), CommentUtils.buildTimedKey(CommentConstants.feedDetail, mFeedModel.getUserId(), CommentConstants.bar, ""), null, mNewRelation.privacy == 0);
                    }
                }
            }
        });
    }

    /**
     * Counts the entries of the loaded comment list, taking zero when the list is null.
     */
    @Override
    public void updateCommentCount() {
        List<CommentModel> commentModels = mCommentDataSet.comments;
        int commentCount = 0;
        if (commentModels != null) {
            commentCount = mCommentDataSet.comments.size();
        }
    }

    /**
     * Refreshes the card's like count and sets the input bar's like state from the model.
     */
    @Override
    public void updateLikeCount() {
        if (mFeedViewHolder != null) {
            mFeedViewHolder.updateLikeCount();
        }
        mBottomFloatInputView.setLiked(mFeedModel.isLiked());
    }

    /**
     * Called by the presenter after a share change, for example from incrementShareCount; only the
     * card shows the count.
     */
    @Override
    public void updateShareCount() {
        if (mFeedViewHolder != null) {
            mFeedViewHolder.updateShareCount();
        }
    }
}
