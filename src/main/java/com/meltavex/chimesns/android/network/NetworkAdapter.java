/*
 * Backs a load-more RecyclerView of FriendItem rows, binding the avatar, name, referral text,
 * connection degree and one action button per row. A row is either an invitation (isInvite == 1),
 * whose Invite button follows inviteStatus, or a user whose button is handed to
 * RelationUpdateManager. Ignoring, inviting, connecting or following, and relation-update events
 * all end by removing or changing entries in mData and calling notifyDataSetChanged. Network
 * callbacks hop back through runOnUiThread before they touch mData or views. Tapping a row opens a
 * preview screen whose page number comes from the row's position in pages of 20.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * mData is the only source for getCount and binding; setDataAndNotify replaces its contents and
 * removeData and updateRelationStatus shrink or edit it.
 */
public class NetworkAdapter extends LoadMoreAdapter<NetworkAdapter.ViewHolder> {

    private final Fragment fragment;
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<FriendItem> mData = new ArrayList<>();
    private boolean firstFull;
    private String mFromPage = "";
    private Callback callback;

	/**
	 * Passed to showForResult so the fragment can match the preview screen's result to this
	 * adapter.
	 */
	public static final int REQUEST_CODE_NETWORK = 501;

    public NetworkAdapter(Fragment fragment, Callback callback, Context context, String fromPage) {
        super(context);
        // The context must be a BaseActivity; it supplies the inflater, the Glide request scope
        // and runOnUiThread for every network callback.
        mActivity = (BaseActivity) context;
        mInflater = mActivity.getLayoutInflater();
        mFromPage = fromPage;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }


    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewByType) {
        // There is only one view type, so viewByType is ignored and every row uses the same
        // layout.
        return new ViewHolder(parent);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The first item takes the whole row
        if(firstFull){
            // The span lookup is installed only at attach time, so setFirstFull must be called
            // before the adapter is attached. With a span count of 2, position 0 gets 2 spans and
            // every other position gets 1; managers that are not grid managers are left unchanged.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return gridLayoutManager.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getCount() {
        // The item count comes only from mData.
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public AutoAttachRecyclingImageView mImgHead;
        public TextView mName;
        public TextView mDimension;
        public IconTextView mIconTextView;
        public TextView mReason;
        public ImageView iv_delete;
        public SelectorTextView operationBtn;
        // 推荐的人
        public TextView tv_referral_count;

        public ViewHolder(ViewGroup parent){
            // Inflating with attachToRoot false leaves adding the view to the RecyclerView itself,
            // as RecyclerView expects.
            super(mInflater.inflate(R.layout.may_know_people_list_item_layout, parent, false));
            itemLayout = (RelativeLayout) this.itemView.findViewById(R.id.list_item);
            mImgHead = (AutoAttachRecyclingImageView) itemView.findViewById(R.id.img_head);
            mName = (TextView) this.itemView.findViewById(R.id.name);
            mDimension = (TextView) this.itemView.findViewById(R.id.dimension);
            mIconTextView = (IconTextView) itemView.findViewById(R.id.icon_textView);
            mReason = (TextView) this.itemView.findViewById(R.id.reason);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            operationBtn = (SelectorTextView) this.itemView.findViewById(R.id.operation_btn);
            tv_referral_count = (TextView) itemView.findViewById(R.id.tv_referral_count);
        }

        /**
         * Binding is delegated to the adapter, and every listener is set again on each bind,
         * replacing those left by the row's previous item.
         */
        public void bind(FriendItem friendItem) {
            setItemView(this, friendItem);
        }
    }

    public void removeData(FriendItem friendItem) {
        // Removal uses equals on FriendItem, and removing an absent item still triggers the
        // refresh below.
        mData.remove(friendItem);
        // The callbacks fire only when exactly one entry remains after the removal: with 2 items,
        // removing one leaves size 1 and both onListEmpty and onDataRefresh run.
        if (mData.size() == 1) {
            callback.onListEmpty();
            callback.onDataRefresh();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置数据并更新
     */
    public void setDataAndNotify(ArrayList<FriendItem> list) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter; a null list makes addAll throw.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setFirstFull(boolean firstFull) {
        this.firstFull = firstFull;
    }

    private void setItemView(final ViewHolder vh, final FriendItem friendItem) {
        //设置头像大小
        int dp = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(45.0F);
        // The avatar is a square half of the screen width minus 45dp: with a width of 1080 and
        // dpToPx returning 135, the side is 945 / 2 = 472 after integer division.
        int imageSize = dp / 2;
        ViewGroup.LayoutParams layoutParams = vh.mImgHead.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        vh.mImgHead.setLayoutParams(layoutParams);

        // The default image is set first so a recycled row does not show the previous person's
        // avatar while the new one loads.
        vh.mImgHead.setImageResource(R.drawable.network_head_defult);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.network_head_defult)
                .error(R.drawable.network_head_defult)
                .transform(new GlideRoundTransform(6));
        // A null or empty headUrl loads the default drawable through Glide with the same options;
        // otherwise the URL loads with a cross-fade.
        RequestBuilder builder = !TextUtils.isEmpty(friendItem.headUrl) ?
                GlideApp.with(mActivity).load(
                friendItem.headUrl).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) : GlideApp.with(
                mActivity)
                .load(Integer.valueOf(R.drawable.network_head_defult)).apply(options);
        builder.into(vh.mImgHead);
        vh.mName.setText(friendItem.name);

        // A count of 1 gets the singular wording, more than 1 the plural, and 0 or less shows the
        // looking-for-referrals text.
        if (friendItem.referralCount > 0) {
            if (friendItem.referralCount > 1) {
                vh.tv_referral_count.setText("Have " + friendItem.referralCount + " referral leads");
            } else {
                vh.tv_referral_count.setText("Have " + friendItem.referralCount + " referral lead");
            }
        } else {
            vh.tv_referral_count.setText("Looking for referrals");
        }

        NetworkUtil.setConnectionDegree(friendItem, vh.mDimension);
        NetworkUtil.setConnectionIcon(friendItem, vh.mReason, vh.mIconTextView);


        vh.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Network")
                        .setAction("Ignore")
                        .send();
                IgnoreOrBlockUser(friendItem);
            }
        });
        vh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Network")
                        .setAction("Enter Preview Card")
                        .send();
                // Preloading is wanted near the end of each 20-item page: index 37 gives 37 % 20 =
                // 17, so needPreLoad is true, and curPage is 37 / 20 + 1 = 2. Index 0 never
                // preloads, and an item no longer in mData gives -1, which yields page 1 with no
                // preload.
                int currentIndex = mData.indexOf(friendItem);
                boolean needPreLoad = false;
                if(currentIndex == 0){
                    needPreLoad = false;
                }else{
                    int index = currentIndex % 20;
                    if(index >= 17){
                        needPreLoad = true;
                    }
                }
                int curPage = currentIndex / 20 + 1;
                PreviewNetworkFragment.showForResult(fragment,friendItem, curPage,needPreLoad, REQUEST_CODE_NETWORK);
            }
        });

        // Invitation rows get the invite button; every other row has its relation status
        // recomputed on each bind, so relationInfo must be non-null here.
        if (friendItem.isInvite == 1) {
            updateInviteStatus(vh, friendItem.inviteStatus);
            inviteListener(vh, friendItem);
        } else {
            friendItem.relationStatus = RelationUtils.resolveStatus(friendItem.relationInfo.privacy, friendItem.relationInfo.friendRelation, friendItem.relationInfo.followRelation);
            // On a confirmed relation change the analytics action is Connect when privacy is 0 and
            // Follow otherwise, after which the row is removed and a tracking point is sent.
            new RelationUpdateManager(mActivity, friendItem, vh.operationBtn, "", new IRelationCallback() {
                @Override
                public void onRelationResult(boolean isConfirmSuccess, RelationStatus status, JsonObject relationResultJson) {
                    if (isConfirmSuccess) {
                        new GTMEventSender.EventBuilder()
                                .setCategory("Network")
                                .setAction(friendItem.relationInfo.privacy == 0 ? "Connect" : "Follow")
                                .send();
                        // runOnUiThread keeps the mData change and notify on the UI thread,
                        // whichever thread delivers the relation result.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeData(friendItem);
                                RelationUtils.sendHidePointWithState(CommentUtils.buildTimedKey(CommentConstants.network,friendItem.userId,CommentConstants.agentsYouMayKnow,
                                        CommentUtils.friendKey(friendItem)), friendItem.relationInfo.privacy == 0);
                            }
                        });
                    }
                }
            }, friendItem.relationInfo.privacy);
        }
    }

    private void updateInviteStatus(ViewHolder vh, int inviteStatus) {
        // A status of 2 shows the grey Invited style; every other value shows the blue Invite
        // button.
        if (inviteStatus == 2) {
            vh.operationBtn.setText("Invited");
            vh.operationBtn.setTextColor(AppUtils.getColor2(R.color.text_black));
            vh.operationBtn.setBackground(AppUtils.getDrawable2(R.drawable.list_relation_disable_btn_bg));
        } else {
            vh.operationBtn.setText("Invite");
            vh.operationBtn.setTextColor(AppUtils.getColor2(R.color.white));
            vh.operationBtn.setBackground(AppUtils.getDrawable2(R.drawable.list_relation_blue_btn_bg));
        }
    }

    private void inviteListener(final ViewHolder vh, final FriendItem friendItem) {
        vh.operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row already at status 2 shows a toast and sends no request.
                if (friendItem.inviteStatus == 2) {
                    Methods.showToastById(R.string.already_invited);
                    return;
                }
                new GTMEventSender.EventBuilder()
                        .setCategory("Network")
                        .setAction("People You May Know")
                        .setLabel("Invite")
                        .send();

                NetworkHttpService.postInviteWithDefaults(friendItem.inviteId, Constants.FEED_CODE_3, new DefaultResponse() {
                    @Override
                    public final void handleObject(INetRequest req, JsonObject response) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The status is updated before the button is restyled, and removal
                                // is delayed by 1000 ms, so the Invited state stays visible for a
                                // second before the row disappears.
                                friendItem.inviteStatus = 2;
                                AppUtils.showPreviewToast(Constants.STATUS_INVITED,
                                        R.drawable.preview_network_show_success);
                                updateInviteStatus(vh, friendItem.inviteStatus);
                                RenrenApplication.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeData(friendItem);
                                    }
                                }, 1000);
                                // An invite triggers the account upgrade check, which may call the
                                // server once per invite until the account is upgraded.
                                upgradeuser_set();
                                CommentUtils.reportSplitPoint(CommentUtils.buildFiveFieldKey(CommentConstants.network,CommentUtils.describeFriend(friendItem),"",
                                        CommentUtils.friendKey(friendItem),friendItem.headUrl));
                            }
                        });
                    }

                    @Override
                    public final void handleResult(INetRequest req, final JsonValue jv, boolean cache) {
                        // The error code is read on the callback thread and acted on in the UI
                        // thread: 70001 marks the row as invited, 70002 removes it, and any other
                        // code changes nothing.
                        final int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jv);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (errorCode) {
                                    case 70001:
                                        friendItem.inviteStatus = 2;
                                        updateInviteStatus(vh, friendItem.inviteStatus);
                                        break;
                                    case 70002:
                                        removeData(friendItem);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void IgnoreOrBlockUser(final FriendItem friendItem) {
        // isInvite 1 deletes the invitation, 0 blocks the user, and any other value sends no
        // request.
        if (friendItem.isInvite == 1) {
            NetworkHttpService.deleteInvite(friendItem.inviteId, new DefaultResponse() {
                @Override
                public final void handleObject(final INetRequest req, final JsonObject object) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeData(friendItem);
                            AppUtils.showPreviewToast(Constants.STATUS_IGNORED,
                                    R.drawable.preview_network_show_ignore);
                        }
                    });
                }

                @Override
                public final void handleResult(final INetRequest req, final JsonValue jv, final boolean cached) {
                    // Only error code 70002 removes the row on failure; other failures leave it in
                    // place.
                    final int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jv);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (errorCode) {
                                case 70002:
                                    removeData(friendItem);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        } else if (friendItem.isInvite == 0) {
            FriendHttpService.blockUser((int) friendItem.userId, Constants.ERROR_CODE_NEGATIVE_TWO, (NetCallback) new DefaultResponse() {
                @Override
                public final void handleObject(INetRequest req, JsonObject jobj) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeData(friendItem);
                            AppUtils.showPreviewToast(Constants.STATUS_IGNORED,
                                    R.drawable.preview_network_show_ignore);
                        }
                    });
                }

                @Override
                public final void handleResult(INetRequest req, final JsonValue jv, boolean cache) {
                    // As with the invite branch, only error code 70002 removes the row when
                    // blocking fails.
                    final int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jv);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (errorCode) {
                                case 70002:
                                    removeData(friendItem);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }


    public void updateRelationStatus(RelationUpdateEvent event) {
        // Only the first item whose userId matches is handled. It is removed when followRelation
        // is 1 or 2 or friendRelation is 2; otherwise its relation fields are copied and its
        // status recomputed. The list is notified even when nothing matched.
        for (FriendItem item : mData) {
            if (item.userId == event.userId) {
                if (event.relationInfo.followRelation == 1 || event.relationInfo.followRelation == 2 || event.relationInfo.friendRelation == 2) {
                    mData.remove(item);
                } else {
                    // An item with null relationInfo is left unchanged.
                    if (item.relationInfo != null) {
                        item.relationInfo.friendRelation = event.relationInfo.friendRelation;
                        item.relationInfo.followRelation = event.relationInfo.followRelation;
                        item.relationStatus = RelationUtils.resolveStatus(item.relationInfo.privacy, event.relationInfo.friendRelation, event.relationInfo.followRelation);
                    }
                }
                // Leaving the loop right after mData.remove keeps the for-each iterator from being
                // advanced over a modified list, which would throw
                // ConcurrentModificationException.
                break;
            }
        }
        notifyDataSetChanged();
    }

    private void upgradeuser_set() {
        // An account that is not yet upgraded first gets the unset state posted, then the server
        // call; an upgraded account gets the default state posted at once.
        if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
            EventBus.getDefault().post((new SocialInviteStateEvent(
                    SocialInviteStateEvent.unsetState)));
            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public final void handleObject(INetRequest req, JsonObject jo) {
                    // The flag is checked again on success so the events are posted only by the
                    // call that sets upgradeUser to 1.
                    if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;

                        EventBus.getDefault().post((new UpgradeUserEvent()));
                        EventBus.getDefault().post(
                                (new SocialInviteStateEvent(
                                        SocialInviteStateEvent.defaultState)));

                    }
                }

                @Override
                public final void handleResult(INetRequest req, JsonValue jv, boolean cached) {
                    // A failure uses the default DefaultResponse handling, and no default-state
                    // event is posted, so the unset state stays until a later success.
                    super.handleResult(req, jv, cached);

                }
            });
        } else {
            EventBus.getDefault()
                    .post((new SocialInviteStateEvent(
                            SocialInviteStateEvent.defaultState)));
        }
    }

    /**
     * The owner is called back from removeData when a removal leaves exactly one entry.
     */
    public interface Callback {
        public void onListEmpty();
        public void onDataRefresh();
    }

}
