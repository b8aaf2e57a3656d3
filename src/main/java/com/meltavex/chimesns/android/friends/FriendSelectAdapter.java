/*
 * Binds the rows of a friend-selection list. getView inflates or reuses a row by view type and
 * passes item rows to setConvertView and separator rows to the parent's separator binding.
 * setConvertView fills name, subtitle, city and head image, then shows either the action button or
 * the chat link based on the relation state. It wires three click paths: chat opens a single chat,
 * the action button is driven by a RelationUpdateManager, and the whole row goes to the registered
 * selection listener. setParams supplies the tab and the viewed user id that choose the relation
 * key; until it is called, both are zero.
 */
package com.meltavex.chimesns.android.friends;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.network.connection.ConnectionPageFragment;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;

public class FriendSelectAdapter extends CommonFriendListAdapter {
    private BaseFragment mBaseFragment;
    /**
     * Tab chosen through setParams; 1 picks the follows key when the relation key is built, and
     * any other value picks the follower key.
     */
    private int mSelectedTab;
    /**
     * Id of the user whose list is shown; it is compared with Variables.userId to tell the
     * viewer's own network from another user's profile.
     */
    private long mUserId;
    /**
     * Receives the FriendItem of a tapped row; while null, row taps do nothing.
     */
    private OnFriendItemSelectListener mFriendItemSelectListener;

    public interface OnFriendItemSelectListener {
        void onFriendItemClick(FriendItem friendItem);
    }

    /**
     * Hands list state to the parent and keeps the fragment; the tab, the viewed user and the row
     * listener are set separately.
     */
    public FriendSelectAdapter(Activity activity, BaseFragment baseFragment, CommonFriendListDataHolder holder, CommonFriendListView listView, CommonFriendListLayoutHolder layoutHolder, boolean manageOperate) {
        super(activity, holder, listView, layoutHolder, manageOperate);
        mBaseFragment = baseFragment;
    }

    /**
     * For a mutual-follow item, hides the action button and shows the chat link, wired to open a
     * single chat; any other status leaves the row as it was.
     */
    private void changeChatBtn(final FriendItem item, final CommonFriendItemViewHolder holder) {
        if (item.relationStatus == RelationStatus.DOUBLE_WATCH) {
            holder.actionButton.setVisibility(View.GONE);
            holder.chatText.setVisibility(View.VISIBLE);
            holder.chatText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatContentFragment.show(mContext,
                            item.userId, item.name, 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                }
            });
        }
    }

    /**
     * Fills one item row from the holder kept in the view's tag; a null view, or one tagged with
     * something else such as a separator holder, is left untouched.
     */
    private void setConvertView(View convertView, int position) {
        CommonFriendItemViewHolder holder = null;
        if (convertView != null) {
            if (convertView.getTag() instanceof CommonFriendItemViewHolder) {
                holder = (CommonFriendItemViewHolder) convertView.getTag();
            }
        }
        if (holder == null) {
            return;
        }
        final FriendItem item = getItem(position);
        // Final copy so that the relation callback below can reach this row's views.
        final CommonFriendItemViewHolder viewHolder = holder;
        holder.nameText.setText(PinyinSearch.highlightName(item));
        holder.jobCompanyText.setText(item.buildSubtitle());
        holder.cityText.setText(item.location);
        holder.clearImages();
        // Three cases: the viewer's own row gets neither control; a mutual follow, or a private
        // account whose followRelation is 2, gets the chat link; every other row gets the action
        // button.
        if (AccountUtil.isCurrentUser(item.userId)) {
            holder.actionButton.setVisibility(View.GONE);
            holder.chatText.setVisibility(View.GONE);
        } else if (item.relationStatus == RelationStatus.DOUBLE_WATCH || (item.relationInfo.privacy == 1 && item.relationInfo.followRelation == 2)) {
            holder.actionButton.setVisibility(View.GONE);
            holder.chatText.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.chatText.setVisibility(View.GONE);
        }
        // Set again on every bind so that a recycled row opens chat with the current item, not the
        // one it showed before.
        holder.chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatContentFragment.show(mContext,
                        item.userId, item.name, 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE
                );
            }
        });
        // A new manager is made on each bind, with a key built from four parts. In the viewer's
        // own list (mUserId equals Variables.userId) the parts are myNetworkSearch or myNetwork,
        // then empty when searching or follows/follower by tab, then empty. In another user's list
        // they are myNetworkSearch or profile, then otherNetwork, then follows/follower by tab.
        // Example: own list, not searching, tab 1 gives myNetwork, follows, empty.
        new RelationUpdateManager(this.mContext, item, holder.actionButton,
                CommentUtils.buildTimedKey(
                        mUserId == Variables.userId ?
                                (mDataHolder.searching ? CommentConstants.myNetworkSearch
                                        : CommentConstants.myNetwork)
                                : (mDataHolder.searching ? CommentConstants.myNetworkSearch
                                : CommentConstants.profile),
                        item.userId,
                        (mUserId == Variables.userId ?
                                (mDataHolder.searching ? ""
                                        : (mSelectedTab == 1 ? CommentConstants.follows
                                        : CommentConstants.follower))
                                : (CommentConstants.otherNetwork)),
                        mUserId == Variables.userId ? "" : (mSelectedTab == 1 ? CommentConstants.follows : CommentConstants.follower)
                ), new IRelationCallback() {

            @Override
            public void onRelationResult(boolean success, RelationStatus newStatus, JsonObject json) {
                if (success) {
                    // Only a change that ends in mutual follow swaps the button for the chat link;
                    // the swap is posted through the application handler rather than done inline.
                    if (newStatus == RelationStatus.DOUBLE_WATCH) {
                        RenrenApplication.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                viewHolder.actionButton.setVisibility(View.GONE);
                                viewHolder.chatText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // Every successful change, mutual or not, broadcasts UPDATE_DATA_ACTION so
                    // receivers of that action can refresh.
                    mContext.sendBroadcast(new Intent(ConnectionPageFragment.UPDATE_DATA_ACTION));
                }
            }
        }, item.relationInfo.privacy);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFriendItemSelectListener != null) {
                    mFriendItemSelectListener.onFriendItemClick(item);
                }
            }
        });
        // Prefers flexHeadUrl and falls back to headUrl; when both are empty, no image is
        // requested.
        String headUrl = TextUtils.isEmpty(item.flexHeadUrl) ? item.headUrl : item.flexHeadUrl;
        if (!TextUtils.isEmpty(headUrl)) {
            setHead(holder.headImage, headUrl);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View type 0 is a friend row and 1 a section separator; any other type is neither
        // inflated nor bound, so convertView comes back as passed in, possibly null.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = mInflater.inflate(R.layout.network_connection_list_item_layout, null);
                    CommonFriendItemViewHolder holder = new CommonFriendItemViewHolder();
                    holder.bindViews(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.v5_0_1_friend_item_title, null);
                    // The parent's holderSeprator field is pointed at this row's holder before
                    // binding.
                    holderSeprator = new ViewHolderSeprator();
                    holderSeprator.findViews(convertView);
                    convertView.setTag(holderSeprator);
                    break;
                default:
                    break;
            }
        } else {
            // On a reused view only separators reload their holder here; item rows read their
            // holder from the tag inside setConvertView.
            Object tag = convertView.getTag();
            switch (viewType) {
                case 1:
                    if (tag instanceof ViewHolderSeprator) {
                        holderSeprator = (ViewHolderSeprator) tag;
                    }
                    break;
                default:
                    break;
            }
        }
        switch (viewType) {
            case 0:
                setConvertView(convertView, position);
                break;
            case 1:
                setSepratorConvertView(convertView, position);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnFriendItemSelectListener(OnFriendItemSelectListener listener) {
        mFriendItemSelectListener = listener;
    }

    /**
     * Affects only rows bound afterwards, because the relation key is built at bind time.
     */
    public void setParams(int selectedTab, long userId) {
        this.mSelectedTab = selectedTab;
        this.mUserId = userId;
    }
}
