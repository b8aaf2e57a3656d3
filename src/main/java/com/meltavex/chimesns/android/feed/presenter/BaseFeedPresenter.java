/*
 * Carries out the actions a user can take on one feed item: like, share, comment, unfollow, hide,
 * block and delete. Subclasses supply the model and an optional view through getFeedModel and
 * getFeedView. Each action changes the model locally, calls an HTTP service, or both. It then
 * tells the rest of the app by posting an event on the default EventBus. Several methods skip view
 * refreshes when no view is attached. The comment callbacks call getFeedView().getActivity()
 * without a check, so they expect a view to be attached when the result arrives.
 */
package com.meltavex.chimesns.android.feed.presenter;

import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.MyNewCommentModel;
import com.meltavex.chimesns.android.feed.event.FeedAddCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteEvent;
import com.meltavex.chimesns.android.feed.event.FeedLikeChangeEvent;
import com.meltavex.chimesns.android.feed.event.UnFollowEvent;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.share.FeedShareDialog;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.feed.view.FeedView;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFeedPresenter<T extends FeedView> implements FeedPresenter<T> {

    protected abstract FeedModel getFeedModel();

    protected abstract FeedView getFeedView();

    @Override
    public final void setLiked(boolean liked) {
        // Setting the current state is a no-op, so the count can only move by one per real change.
        if (getFeedModel().isLiked() == liked) {
            return;
        }
        // The count is adjusted from the old liked state before setIsLiked overwrites it. For
        // example, unliked with 5 likes and setLiked(true) gives 6.
        int likeCount = getFeedModel().getLikeCount();
        if (getFeedModel().isLiked()) {
            likeCount--;
        } else {
            likeCount++;
        }
        getFeedModel().setIsLiked(liked);
        getFeedModel().setLikeCount(likeCount);
        FeedView feedView = getFeedView();
        if (feedView != null) {
            feedView.updateLikeCount();
        }
    }

    @Override
    public final void toggleLike() {
        // The analytics action is read before toggling, so it names the action the user just took.
        new GTMEventSender.EventBuilder().setCategory("Feed").setAction(getFeedModel().isLiked() ? "Unlike" : "Like").send();
        // The local state flips first, so the view updates right away. The request is sent without
        // a callback, so a failed request does not roll the state back.
        if (getFeedModel().isLiked()) {
            setLiked(false);
            FeedHttpService.removeLikeUser(getFeedModel().getLikeGidStr(), getFeedModel().getUserId());
        } else {
            setLiked(true);
            FeedHttpService.addLikeUser(getFeedModel().getLikeGidStr(), getFeedModel().getUserId());
        }
        // Listeners receive the state after the toggle.
        EventBus.getDefault().post(new FeedLikeChangeEvent(getFeedModel().getSourceId(), getFeedModel().isLiked()));
    }

    @Override
    public final void share() {
        // Nothing happens unless a view is attached and the model has a shareable with an internal
        // shareable.
        if (getFeedView() != null && getFeedModel().getShareable() != null && getFeedModel().getShareable().getInternalShareable() != null) {
            FeedShareDialog feedShareDialog = new FeedShareDialog(getFeedView().getActivity());
            feedShareDialog.show(getFeedModel().getShareable());
        }
    }

    @Override
    public final void incrementShareCount() {
        if (getFeedModel() != null) {
            getFeedModel().setShareCount(getFeedModel().getShareCount() + 1);
        }
        if (getFeedView() != null) {
            getFeedView().updateShareCount();
        }
    }

    @Override
    public final void setCommentCount2(int commentCount) {
        if (getFeedModel() != null) {
            getFeedModel().setCommentCount(commentCount);
        }
        if (getFeedView() != null) {
            getFeedView().updateCommentCount();
        }
    }

    @Override
    public final void addComment(final String commentText, long replyId) {
        // Without a commentable the reply is dropped silently and no callback runs.
        if (getFeedModel().getCommentable() == null) {
            return;
        }
        getFeedModel().getCommentable().replyComment(commentText, replyId, new FeedCommentable.OnCommentCallback() {
            @Override
            public void onFailure(String message) {
                Toast.makeText(getFeedView().getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Methods.showToastById(R.string.reply_success);
                // The event carries the model's count plus one, for example 4 becomes 5. The
                // model's own comment count is not changed here, so listeners must apply the new
                // value.
                getFeedModel().getCommentable().addComment("");
                EventBus.getDefault().post(new FeedAddCommentEvent(getFeedModel().getSourceId(), getFeedModel().getCommentCount() + 1, new MyNewCommentModel(commentText)));
            }
        });
    }

    @Override
    public final void deleteComment(final long commentId) {
        if (getFeedModel().getCommentable() == null) {
            return;
        }
        getFeedModel().getCommentable().deleteComment(commentId, new FeedCommentable.OnCommentCallback() {
            @Override
            public void onFailure(String message) {
                Toast.makeText(getFeedView().getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(getFeedView().getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                // The count sent to listeners is the model's count minus one; the model itself is
                // left as is.
                FeedDeleteCommentEvent event = new FeedDeleteCommentEvent(getFeedModel().getSourceId(), getFeedModel().getCommentCount() - 1, commentId);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 和当前关系人取消相互关注
     */
    @Override
    public final void unfollow() {
        RelationHttpService.removeFriend(getFeedModel().getUserId(), new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                // Only a JsonObject response that passes the flag check counts as success. Any
                // other response does nothing.
                if ((jsonValue instanceof JsonObject) && Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                    // The toast is posted through the application handler, not shown directly from
                    // the callback.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RenrenApplication.getContext(), R.string.unfollow_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                    long userId = getFeedModel().getUserId();
                    getFeedModel().getRelation();
                    // After the removal, the relation with this user is broadcast as
                    // SINGLE_WATCHED, followed by a general UnFollowEvent.
                    RelationUtils.broadcastRelationChange(userId, RelationStatus.SINGLE_WATCHED);
                    EventBus.getDefault().post(new UnFollowEvent());
                }
            }
        });
    }

    @Override
    public final void hideFeed() {
        new GTMEventSender.EventBuilder().setCategory("Feed").setAction("More Actions").setLabel("Hide").send();

        // The feed is hidden by marking it read on the server. Listeners then drop it on any
        // response, without the response content being checked.
        FeedHttpService.readFeed(getFeedModel().getFeedId(),new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                EventBus.getDefault().post(new FeedDeleteEvent(getFeedModel().getFeedId()));
            }
        });


    }

    @Override
    public final void blockUser() {
        new GTMEventSender.EventBuilder().setCategory("Feed").setAction("More Actions").setLabel("Block").send();
        //列表类型为1或3时，拉黑用用户关系拉黑接口。
        if (getFeedModel().getFeedListType() == 1 || getFeedModel().getFeedListType() == 3) {
            // The user id is narrowed to int for this call. On success, an EventCenter event with
            // code 1021 carries the user id.
            FriendHttpService.blockUser((int) getFeedModel().getUserId(), Constants.ERROR_CODE_NEGATIVE_ONE, new INetResponse() {
                @Override
                public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    if (Methods.isResponseSuccessDefault(jsonObject)) {
                        EventBus.getDefault().post(new EventCenter<>(1021, getFeedModel().getUserId()));
                    }
                }
            });
        } else {
            //其他列表拉黑用朋友拉黑接口。
            FriendHttpService.banFriend(String.valueOf(getFeedModel().getUserId()), new DefaultResponse() {
                @Override
                public void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
                    // The success toast is posted through the application handler, as in unfollow.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RenrenApplication.getContext(), R.string.block_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void deleteFeed() {
        new GTMEventSender.EventBuilder().setCategory("Feed").setAction("More Actions").setLabel("Delete").send();
        // The response is ignored.
        FeedHttpService.deleteFeed(getFeedModel().getFeedId(), new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {

            }
        });
        // The delete event is posted as soon as the request is issued, without waiting for the
        // server, so the item disappears even if deletion fails.
        EventBus.getDefault().post(new FeedDeleteEvent(getFeedModel().getFeedId()));
    }
}
