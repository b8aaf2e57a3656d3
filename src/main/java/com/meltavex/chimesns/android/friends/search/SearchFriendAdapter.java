/*
 * Shows friend and people search results as a list with several row kinds: section separators,
 * friend rows, followed-account rows, ID-matched rows and a load-more row. Results enter through
 * setLocalSearchFriendsList, setNetSearchFriendsList or addFriendsList, which fill mFriendList and
 * refresh the list. getView maps each item's itemType to a view type, inflates or reuses a row,
 * and hands it to the binder for that type. The binders read shared state set elsewhere:
 * mSearchMode, isLocalSearchMode and isSendBusinessCard decide what taps do and which action
 * button appears. A relation listener registered in the constructor patches items' relationStatus
 * in place and redraws the list.
 */
package com.meltavex.chimesns.android.friends.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.BaseCommonFriendsListAdapter;
import com.meltavex.chimesns.android.friends.CommonFriendItemViewHolder;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationSynchManager;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * View type ids run from 0 to 8, which fits under the 10 that getViewTypeCount reports.
 */
public class SearchFriendAdapter extends BaseCommonFriendsListAdapter {
    /**
     * These ids are what getItemViewType returns, so each must stay below getViewTypeCount().
     */
    private static final int TYPE_FRIEND_ITEM = 1;
    private static final int TYPE_FRIEND_GROUP_ITEM = 5;
    private static final int TYPE_ACCOUNT_ITEM = 6;
    private static final int TYPE_FOCUS_ITEM=7;
    private static final int TYPE_SPECIFIC_ID_ITEM=8;

    /**
     * Set at the start of every getView call to whether the next row has a different view type.
     * The binders read it during that same call, so it is only meaningful while one row is being
     * bound.
     */
    private boolean istypeChange;

    /*下列类型需要专门处理getItemType*/
    private static final int TYPE_PAGE_ITEM = 2;
    /**
     * getItemType returns this for itemType 16 and for itemType 0 items flagged as page or LBS;
     * getView binds nothing for it.
     */
    private static final int TYPE_LBS_GROUP_ITEM = 3;

    private static final int TYPE_SEPARATOR_MORE = 4;//加载更多
    /**
     * Rows of this type are created with itemType 20, by setLocalSearchFriendsList or by whoever
     * builds the net result list.
     */
    private static final int TYPE_SEPARATOR_TAG = 0;

    /**
     * The single list behind every row. The set methods replace its contents, addFriendsList
     * appends, and the relation listener and follow callback change items inside it in place.
     */
    private List<FriendItem> mFriendList = new ArrayList<FriendItem>();
    /**
     * 0 makes a tap on a friend row open chat and, together with local mode, hides the action
     * button; 1 changes the local separator title; any other value opens the profile on tap.
     */
    private int mSearchMode = 0;
    // 区别本地搜索和全站搜索
    private boolean isLocalSearchMode = true;
    // 区分是否为发送名片状态，不能跳转了，要取得用户信息
    private boolean isSendBusinessCard = false;
    // 按照用户id搜索
    private long searchByUserId = Variables.userId;
    private String searchByUserName = "";
    Bundle args = new Bundle();
    private Context context = null;
    private String mFromPage = "";

    /**
     * Passed as the only element of the String array given to RelationUtils.singleWatchUser when a
     * follow is started from a row.
     */
    private String mFrom;

    private RelationSynchManager.IRelationChangedListener mRelationListener;

    /**
     * ctx must be an Activity, because the relation listener casts it to post work to the UI
     * thread. The click handlers also cast mContext to SearchFriendActivity and BaseActivity.
     */
    public SearchFriendAdapter(final Context ctx, String fromPage, int searchMode, String from) {
        super(ctx);
        this.context = ctx;
        mFromPage = fromPage;
        this.mSearchMode = searchMode;
        mFrom = from;

        // Finds the row for the changed user and updates its relationStatus. notifyDataSetChanged
        // goes through runOnUiThread, so the callback may arrive on any thread.
        mRelationListener = new RelationSynchManager.IRelationChangedListener() {
            @Override
            public void onRelationChanged(long frenId, RelationStatus preStatus, final RelationStatus newStatus) {
                if (mFriendList == null || mFriendList.size() <= 0) {
                    return;
                }
                for (FriendItem item : mFriendList) {
                    // Only an item whose current status equals preStatus matches. The loop stops
                    // at the first match even when its status already equals newStatus. For
                    // example, with user 42 at NO_WATCH and a change from NO_WATCH to
                    // SINGLE_WATCH, that item is updated and the list is redrawn once.
                    if (item.userId == frenId && item.relationStatus == preStatus) {
                        if (item.relationStatus != newStatus) {
                            item.relationStatus = newStatus;
                            ((Activity)ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    }
                }
            }
        };
        // The listener is registered under a fixed key string for as long as the
        // RelationSynchManager instance keeps it.
        RelationSynchManager.getInstance().addListener("key_key_search_friend", mRelationListener);
    }

    /**
     * The name is stored as given, with no check.
     */
    public void setSearchFriendByUserId(long userId, String name) {
        this.searchByUserId = userId;
        this.searchByUserName = name;
    }

    public void setSendBusinessCard(boolean isSendCard) {
        this.isSendBusinessCard = isSendCard;
    }

    /**
     * Sorts the local results into three buckets: page or LBS items, account items, and the rest.
     * Each non-empty bucket gets a separator item with itemType 20 put at its front. Only the last
     * bucket is copied into mFriendList, so page, LBS and account items do not show in local
     * results. For example, [friendA, pageB, friendC] becomes [separator, friendA, friendC].
     */
    public void setLocalSearchFriendsList(List<FriendItem> friendList) {
        this.isLocalSearchMode = true;
        this.mFriendList.clear();
        List<FriendItem> hostItemList = new ArrayList<FriendItem>();
        List<FriendItem> pageItemList = new ArrayList<FriendItem>();
        List<FriendItem> adItemList = new ArrayList<FriendItem>();

        // A null or empty input leaves the list cleared, and the refresh below still runs, which
        // shows an empty list.
        if (friendList != null && friendList.size() > 0) {
            for (FriendItem f : friendList) {
                if (f.isLbsItem || f.isPageItem) {
                    pageItemList.add(f);
                } else if (f.isAccountItem){
                    adItemList.add(f);
                } else {
                    hostItemList.add(f);
                }
            }
            if (hostItemList.size() > 0) {
                FriendItem item = new FriendItem();
                // itemType 20 maps to TYPE_SEPARATOR_TAG in getItemType, so this synthetic item
                // renders as a section header.
                item.itemType = 20;
                hostItemList.add(0, item);
            }
            if (pageItemList.size() > 0) {
                FriendItem item = new FriendItem();
                item.itemType = 20;
                pageItemList.add(0, item);
            }
            if (adItemList.size() > 0) {
                FriendItem item = new FriendItem();
                item.itemType = 20;
                adItemList.add(0, item);
            }
            mFriendList.addAll(hostItemList);
            if (hostItemList.size() == 0 && pageItemList.size() == 0 && adItemList.size() == 0) {
                mFriendList.addAll(friendList);
                FriendItem item = new FriendItem();
                item.itemType = 20;
                mFriendList.add(0, item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with friendList unchanged and inserts no separators. Headers and load-more
     * rows appear only if friendList already holds items with itemType 20 or 21.
     */
    public void setNetSearchFriendsList(List<FriendItem> friendList) {
        isLocalSearchMode = false;
        this.mFriendList.clear();
        if (friendList != null) {
            this.mFriendList.addAll(friendList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of results to the rows already there. It also switches to net mode,
     * which changes how the action buttons and separators are bound.
     */
    public void addFriendsList(List<FriendItem> friendList) {
        isLocalSearchMode = false;
        if (friendList != null) {
            this.mFriendList.addAll(friendList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest id that getItemType can return, which is 8, or ListView's
        // recycler would index out of range.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        FriendItem item = (FriendItem) getItem(position);
        return getItemType(item);
    }

    /**
     * Maps the item's itemType to a view type; the item flags matter only when itemType is 0. For
     * example, itemType 0 with isPageItem gives 3, itemType 0 with isAccountItem gives 6, 20 gives
     * 0, and an unlisted value such as 99 falls to TYPE_FRIEND_ITEM.
     */
    private int getItemType(FriendItem item) {
        switch (item.itemType) {
            case 0:
                if (item.isPageItem || item.isLbsItem) {
                    return TYPE_LBS_GROUP_ITEM;
                } else if (item.isAccountItem){
                    return TYPE_ACCOUNT_ITEM;
                } else {
                    return TYPE_FRIEND_ITEM;
                }
            case 1:
                return TYPE_PAGE_ITEM;
            case 16:
                return TYPE_LBS_GROUP_ITEM;
            case 20:
                return TYPE_SEPARATOR_TAG;
            case 21:
                return TYPE_SEPARATOR_MORE;
            case 22:
                return TYPE_ACCOUNT_ITEM;
            case 23:
                return TYPE_FOCUS_ITEM;
            case 24:
                return TYPE_SPECIFIC_ID_ITEM;
            default:
                return TYPE_FRIEND_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed before istypeChange, because the check that follows compares it
        // with the next row's type.
        int type = getItemViewType(position);

        /*修改分割线的显示概念  */
        istypeChange = false;
        // The last row has no next row, so istypeChange stays false for it.
        if (position < getCount() - 1) {
            int nextType = getItemViewType(position + 1);

            if (nextType != type) {
                istypeChange = true;
            }
        }

        //防止重用
        if (convertView != null && convertView.getTag() instanceof LoadMoreItemHolder) {
            convertView = null;
        }
        if (convertView != null && convertView.getTag() instanceof SeparatorViewHolder) {
            convertView = null;
        }

        switch (type) {
            case TYPE_SEPARATOR_TAG: { //分割条
                if (convertView == null) {
                    SeparatorViewHolder holder = new SeparatorViewHolder();
                    // Inflated with a null parent, so the layout's root layout params are not
                    // applied against the list.
                    convertView = mInflater.inflate(R.layout.vc_0_0_1_friends_list_tag_separator, null);
                    holder.separatorText = (TextView) convertView.findViewById(R.id.friend_list_tag_separator_text_view);
                    convertView.setTag(holder);
                }
                setSeparatorConvertView(convertView, position);
                break;
            }
            case TYPE_FRIEND_ITEM: {
                if (convertView == null) {
                    CommonFriendItemViewHolder holder = new CommonFriendItemViewHolder();

                    convertView = mInflater.inflate(R.layout.vc_0_0_1_common_friends_list_item, null);
                    holder.bindViews(convertView);
                    convertView.setTag(holder);
                }
                setFriendContentView(convertView, position);
                break;
            }
            // Group, page/LBS and account types bind nothing here, and the convertView passed in
            // is returned as it is.
            case TYPE_FRIEND_GROUP_ITEM: {
                break;
            }
            case TYPE_PAGE_ITEM:
            case TYPE_LBS_GROUP_ITEM: { // 公共主页/lbs
                break;
            }
            case TYPE_SEPARATOR_MORE: { //加载更多
                if (convertView == null) {
                    LoadMoreItemHolder holder = new LoadMoreItemHolder();
                    convertView = mInflater.inflate(R.layout.vc_0_0_1_friends_search_result_load_more_item, null);
                    holder.loadMoreIcon = (ImageView) convertView.findViewById(R.id.search_result_load_more_icon);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.search_result_load_more_progress);
                    convertView.setTag(holder);
                }
                setLoadMoreConvertView(convertView, position);
                break;
            }
            case TYPE_ACCOUNT_ITEM: {
                break;
            }
            case TYPE_FOCUS_ITEM: {
                if (convertView == null) {
                    FocusMembersItemHolder holder = new FocusMembersItemHolder();
                    convertView = mInflater.inflate(R.layout.wo_tab_fensi_care_item, null);
                    holder.avatar = (RoundedImageView) convertView.findViewById(R.id.common_friends_item_head);
                    holder.name = (TextView) convertView.findViewById(R.id.common_friends_item_name);
                    holder.idText = (TextView) convertView.findViewById(R.id.common_friends_item_id);
                    holder.content = (TextView) convertView.findViewById(R.id.common_friends_item_content);
                    //判断是否加V
                    holder.authIcon = (ImageView) convertView.findViewById(R.id.auth_icon);
                    holder.desc = (TextView) convertView.findViewById(R.id.common_friends_item_desc);
                    holder.city = (TextView) convertView.findViewById(R.id.common_friends_item_city);
                    holder.actionText = (TextView) convertView.findViewById(R.id.tv_action);
                    holder.applyText = (TextView) convertView.findViewById(R.id.tv_apply);
                    holder.rightLine = (ImageView) convertView.findViewById(R.id.right_line);
                    holder.divider = (ImageView) convertView.findViewById(R.id.common_friends_item_divider);
                    holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);
                    convertView.setTag(holder);

                }
                setPersonalConvertView(convertView, position);
                break;
            }
            // Uses the same layout and holder as TYPE_FRIEND_ITEM, so ListView may hand either
            // type's recycled view to the other's binder path only if the types match; binding
            // differs in setSpecificIDContentView.
            case TYPE_SPECIFIC_ID_ITEM: {
                if (convertView == null) {
                    CommonFriendItemViewHolder holder = new CommonFriendItemViewHolder();

                    convertView = mInflater.inflate(R.layout.vc_0_0_1_common_friends_list_item, null);
                    holder.bindViews(convertView);
                    convertView.setTag(holder);
                }
                setSpecificIDContentView(convertView, position);
                break;
            }
            default: {
                break;
            }
        }
        return convertView;
    }

    class ViewHolder {

    }

    class SeparatorViewHolder {
        TextView separatorText;
    }

    class LoadMoreItemHolder {
        ProgressBar progressBar;
        ImageView loadMoreIcon;
    }

    /**
     * Binds a standard friend row. It returns early if the view's tag is not a
     * CommonFriendItemViewHolder. Images are cleared first, so a row whose item is null or has an
     * empty name keeps no stale avatar but keeps its old text.
     */
    private void setFriendContentView(View convertView, final int position) {
        if (!(convertView.getTag() instanceof CommonFriendItemViewHolder)) {
            return;
        }
        final CommonFriendItemViewHolder commonFriendItemViewHolder = (CommonFriendItemViewHolder) convertView.getTag();
        commonFriendItemViewHolder.clearImages();

        final FriendItem item = (FriendItem) getItem(position);
        if (item == null || TextUtils.isEmpty(item.name)) {
            return;
        }

        if (!istypeChange) {
            getCount();
        }
        commonFriendItemViewHolder.dividerView.setVisibility(View.GONE);
        commonFriendItemViewHolder.rightLine.setVisibility(View.GONE);

        // The name text comes from PinyinSearch.highlightName(item), not from item.name directly.
        commonFriendItemViewHolder.nameText.setText(PinyinSearch.highlightName(item));

        final String content = item.description;
        if (!TextUtils.isEmpty(content)) {
            commonFriendItemViewHolder.contentText.setVisibility(View.VISIBLE);
            // The description is parsed as HTML, so markup in it is rendered, not shown literally.
            commonFriendItemViewHolder.contentText.setText(Html.fromHtml(content));
        } else {
            commonFriendItemViewHolder.contentText.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In business-card mode a tap broadcasts the chosen user's card, with account type
                // 10 for legacy ids and 0 otherwise. It then hides the keyboard, broadcasts the
                // finish action to the friends list and closes this activity. Otherwise mode 0
                // opens a chat and any other mode opens the profile.
                if (isSendBusinessCard) {
                    int accountType = Methods.isLegacyUserId(item.userId) ? 10 : 0;
                    String url = ChatUtil.getResizedImageUrl(item.userId);
                    ChatContentFragment.broadcastBusinessCardInfo(item.userId, item.name, url, item.description, accountType, 0);
                    ((SearchFriendActivity) mContext).hideKeyboard();
                    mContext.sendBroadcast(new Intent("FriendsListFragment_finish_self_action"));
                    ((BaseActivity) mContext).finish();
                } else if (mSearchMode == 0) {
                    goToChat(item.name, item.userId);
                } else {
                    ProfileFragment.show(RenrenApplication.getContext(), item.userId);
                    long userId = Variables.userId;
                }
            }
        });

        // Local friend search shows no action button. Otherwise friends get a blue chat button
        // that opens chat with their head URL. Non-friends get a relation status button, hidden
        // for legacy ids, wired by handleConcernEvent.
        if (mSearchMode == 0 && isLocalSearchMode) {
            commonFriendItemViewHolder.actionButton.setVisibility(View.GONE);
        } else {
            if (item.isFriend) {
                commonFriendItemViewHolder.actionButton.setVisibility(View.VISIBLE);
                commonFriendItemViewHolder.actionButton.setTextAppearance(RenrenApplication.getContext(),
                        R.style.common_blue_small_button);
                commonFriendItemViewHolder.actionButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
                commonFriendItemViewHolder.actionButton.setText(R.string.list_chat_hint);
                commonFriendItemViewHolder.chatButton.setVisibility(View.GONE);
                commonFriendItemViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToChat(item.headUrl, item.name, item.userId);
                    }
                });
            } else {
                commonFriendItemViewHolder.actionButton.setVisibility(Methods.isLegacyUserId(item.userId) ? View.GONE : View.VISIBLE);
                commonFriendItemViewHolder.chatButton.setVisibility(View.GONE);
                RelationUtils.bindStatusButton(commonFriendItemViewHolder.actionButton, item.relationStatus);
                handleConcernEvent(commonFriendItemViewHolder.actionButton, item);
            }
        }

        // This runs after the branch above and overrides it: the user's own row and business-card
        // mode never show the action or chat buttons.
        if (item.userId == Variables.userId || this.isSendBusinessCard) {
            commonFriendItemViewHolder.actionButton.setVisibility(View.GONE);
            commonFriendItemViewHolder.chatButton.setVisibility(View.GONE);
        }

        String headUrl = item.headUrl;
        // setHead is called last, after clearImages emptied the holder's images at the start of
        // the bind.
        setHead(commonFriendItemViewHolder.headImage, headUrl);
    }

    /**
     * One instance is shared by every row whose status is SINGLE_WATCH; it only shows a toast.
     */
    private View.OnClickListener watchedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RelationUtils.showToast(R.string.has_watched_dialog_hint);
        }
    };

    /**
     * Shared by rows whose status is APPLY_WATCH; it only shows a toast, so the button takes no
     * action.
     */
    private View.OnClickListener applyingListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            RelationUtils.showToast(R.string.no_operate_on_apply_watch);
        }
    };

    public void setSearchMode(int searchMode) {
        this.mSearchMode = searchMode;
    }

    /**
     * Opens a single chat. It passes the current unread single-and-discuss notification count from
     * Session, with 1 as the fourth argument. The action buttons use a three-argument goToChat
     * instead.
     */
    private void goToChat(String friendName, long friendID) {
        int secretList = Session.sUnReadNotificationSingleAndDiscussCount;
        ChatContentFragment.show(mContext, friendID, friendName, 1, secretList,
                MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }

    /**
     * Wires the relation button by status. SINGLE_WATCH and APPLY_WATCH get the shared toast
     * listeners, and NO_WATCH starts a follow. No listener is set here for any other status.
     */
    private void handleConcernEvent(TextView textView, final FriendItem item){
        final TextView watchButton = textView;
        final Activity activity = (Activity)mContext;
        switch (item.relationStatus){
            case SINGLE_WATCH :
                textView.setOnClickListener(watchedListener);
                break;
            case APPLY_WATCH :
                textView.setOnClickListener(applyingListener);
                break;
            case NO_WATCH :  //只是加关注
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mFrom goes in as the only extra argument. On success the new status is
                        // written into the FriendItem, so later binds show it. The captured button
                        // is then restyled on the UI thread and given the matching toast listener.
                        RelationUtils.singleWatchUser(activity, item.userId, "", false, new IRelationCallback() {  //加关注
                            @Override
                            public void onRelationResult(boolean success, final RelationStatus status, JsonObject result) {
                                if (success) {
                                    item.relationStatus = status;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RelationUtils.bindStatusButton(watchButton, item.relationStatus);
                                            switch (item.relationStatus) {
                                                case SINGLE_WATCH:
                                                    watchButton.setOnClickListener(watchedListener);
                                                    break;
                                                case APPLY_WATCH :
                                                    watchButton.setOnClickListener(applyingListener);
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }
                        }, new String[]{mFrom});
                    }
                });
                break;
        }
    }

    /**
     * Holds the views of a followed-account row. getView fills every field from
     * wo_tab_fensi_care_item when it inflates that layout.
     */
    public static class FocusMembersItemHolder{
        public RoundedImageView avatar;
        public TextView name;
        public TextView idText;
        public TextView content;
        public ImageView authIcon; //是否加v
        public TextView desc;//描述
        public TextView city;
        public TextView actionText; //加关注
        public TextView applyText; //确认关注
        /**
         * Set to the row index by setPersonalConvertView on every bind.
         */
        public int position=0;
        ImageView rightLine;
        ImageView divider;
        LinearLayout nameLayout;
    }

    private void setPersonalConvertView(View convertView, final int position) {
        FocusMembersItemHolder focusHolder = null;
        if (convertView != null && convertView.getTag() instanceof FocusMembersItemHolder) {
            focusHolder = (FocusMembersItemHolder) convertView.getTag();
        }
        if(focusHolder == null){
            return;
        }

        // 我关注的人
        final FriendItem item =mFriendList.get(position);
        focusHolder.position=position;
        if (!istypeChange) {
            getCount();
            focusHolder.divider.setVisibility(View.GONE);
        }
        //划线
        focusHolder.rightLine.setVisibility(View.GONE);
        String headUrl = item.headUrl;
        setHead(focusHolder.avatar, headUrl);
        // 设置名字
        focusHolder.name.setText(item.name);
        // Counts below 100000 are shown as an integer, with negatives shown as 0. Larger counts
        // are shown in units of 10000 with one decimal, truncated, and a trailing ".0" is dropped.
        // For example, 123456 gives num 123, then 12.3, shown as "12.3万位粉丝". 200000 gives 200,
        // then "20.0", then "20万位粉丝". 129999 gives 12.9.
        if (item.count < 100000) {
            focusHolder.content.setText((item.count >= 0 ? item.count: 0) + "位粉丝");
        } else if (item.count >= 100000) {
            long num = item.count / 1000;
            DecimalFormat myformat = new DecimalFormat("#####0.0");
            if(String.valueOf(myformat.format(num / 10d)).endsWith(".0")){
                focusHolder.content.setText(myformat.format(num / 10d).substring(0, myformat.format(num / 10d).length() - 2) + "万" +
                        "位粉丝");
            }else{
                focusHolder.content.setText(myformat.format(num / 10d) + "万" + "位粉丝");
            }
        }

        // The space left for the "@id" text is the screen's short side minus 75dp, minus the name
        // width capped at 80dp, minus 10dp. When the count is non-zero, the width of the follower
        // text plus 10dp is also taken off. For example, at 3x density on 1080px with a 300px
        // name: 1080-225-240-30 = 585, and a 150px count text leaves 405.
        if (focusHolder.name != null && !TextUtils.isEmpty(item.name)) {
            // 计算名字的宽度
            int width = (int) focusHolder.name.getPaint().measureText(item.name);
            int idWidth;
            if (width > Methods.dipToPx(80)) {
                // 目前允许最大是80 px
                idWidth = Variables.screenShortSide - Methods.dipToPx(75) - Methods.dipToPx(80) - Methods.dipToPx(10);
            } else {
                idWidth = Variables.screenShortSide - Methods.dipToPx(75) - width - Methods.dipToPx(10);
            }

            // 计算粉丝的文字宽度
            if (focusHolder.content != null && item.count != 0) {
                int num = (int) focusHolder.content.getPaint().measureText(focusHolder.content.getText().toString());
                idWidth -= num + Methods.dipToPx(10);
            }

            // With no room the ID line is hidden. Otherwise it shows "@specificId", or "@userId"
            // when that is empty, ellipsized at the end. If both are missing it is hidden.
            if (idWidth > 0) {
                if (!TextUtils.isEmpty(item.specificId)) {
                    CharSequence idText = TextUtils.ellipsize("@" + item.specificId, focusHolder.idText.getPaint(), idWidth, TextUtils.TruncateAt.END);
                    focusHolder.idText.setText(idText);
                    focusHolder.idText.setVisibility(View.VISIBLE);
                } else if (item.userId != 0) {
                    CharSequence idText = TextUtils.ellipsize("@" + item.userId, focusHolder.idText.getPaint(), idWidth, TextUtils.TruncateAt.END);
                    focusHolder.idText.setText(idText);
                    focusHolder.idText.setVisibility(View.VISIBLE);
                } else {
                    focusHolder.idText.setVisibility(View.GONE);
                }
            } else {
                focusHolder.idText.setVisibility(View.GONE);
            }
        }

        // 设置 desc
        focusHolder.desc.setVisibility(View.VISIBLE);
        focusHolder.desc.setText(item.description);

        // The layout's visibility follows item.description, which is read before the checkedFlag
        // override. So with checkedFlag 1 and an empty description, the classification text is set
        // but its layout is hidden.
        if(TextUtils.isEmpty(item.description)){
            focusHolder.nameLayout.setVisibility(View.GONE);
        } else {
            focusHolder.nameLayout.setVisibility(View.VISIBLE);
        }

        if(item.checkedFlag==1){
            focusHolder.desc.setText(item.classification);
        }

        // The auth icon and action text are always hidden in this list, whatever the item holds.
        focusHolder.authIcon.setVisibility(View.GONE);

        focusHolder.actionText.setVisibility(View.GONE);
        // A tap on a followed-account row always opens the profile, even in business-card mode.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFragment.show(mContext, item.userId);
            }
        });
    }

    /**
     * 特定id匹配的条目
     */
    private void setSpecificIDContentView(View convertView, final int position){
        // Binds a row matched by a specific ID, using the friend layout. It shows a plain name, no
        // description, and an "@id" line sized to the space that is left.
        if (!(convertView.getTag() instanceof CommonFriendItemViewHolder)) {
            return;
        }

        final CommonFriendItemViewHolder commonFriendItemViewHolder = (CommonFriendItemViewHolder) convertView.getTag();
        commonFriendItemViewHolder.clearImages();

        final FriendItem item = (FriendItem) getItem(position);
        if (item == null) {
            return;
        }
        // A null or empty name is replaced by "" on the shared FriendItem itself, so later binds
        // and callers see "".
        if (TextUtils.isEmpty(item.name)) {
            item.name = "";
        }

        if (!istypeChange) {
            getCount();
            commonFriendItemViewHolder.dividerView.setVisibility(View.GONE);
        }

        //划线
        commonFriendItemViewHolder.rightLine.setVisibility(View.GONE);

        commonFriendItemViewHolder.nameText.setText(item.name);
        commonFriendItemViewHolder.descText.setVisibility(View.GONE);
        commonFriendItemViewHolder.contentText.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSendBusinessCard) {
                    int accountType = Methods.isLegacyUserId(item.userId) ? 10 : 0;
                    String url = ChatUtil.getResizedImageUrl(item.userId);
                    ChatContentFragment.broadcastBusinessCardInfo(item.userId, item.name, url, item.description, accountType, 0);
                    ((SearchFriendActivity) mContext).hideKeyboard();
                    mContext.sendBroadcast(new Intent("FriendsListFragment_finish_self_action"));
                    ((BaseActivity) mContext).finish();
                } else {
                    ProfileFragment.show(mContext, item.userId);

                    long userId = Variables.userId;
                }
            }
        });

        // This differs from setFriendContentView: a non-friend always gets a visible status
        // button, legacy ids included.
        if (mSearchMode == 0 && isLocalSearchMode) { //本地模式
            commonFriendItemViewHolder.actionButton.setVisibility(View.GONE);
        } else {
            if (item.isFriend) { //是朋友
                commonFriendItemViewHolder.actionButton.setVisibility(View.VISIBLE);
                commonFriendItemViewHolder.actionButton.setTextAppearance(RenrenApplication.getContext(),
                        R.style.common_blue_small_button);
                commonFriendItemViewHolder.actionButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
                commonFriendItemViewHolder.actionButton.setText(R.string.list_chat_hint);
                commonFriendItemViewHolder.chatButton.setVisibility(View.GONE);
                commonFriendItemViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToChat(item.headUrl, item.name, item.userId);
                    }
                });
            } else {
                commonFriendItemViewHolder.actionButton.setVisibility(View.VISIBLE);
                RelationUtils.bindStatusButton(commonFriendItemViewHolder.actionButton, item.relationStatus);
                handleConcernEvent(commonFriendItemViewHolder.actionButton, item);
            }
        }

        if (item.userId == Variables.userId || this.isSendBusinessCard) {
            commonFriendItemViewHolder.actionButton.setVisibility(View.GONE);

            commonFriendItemViewHolder.chatButton.setVisibility(View.GONE);
        }

        // Runs after the button visibility is settled, because a visible action button takes its
        // text width plus 20dp away from the room for the ID. highlightName is called again each
        // time and not cached.
        if (commonFriendItemViewHolder.nameText != null && PinyinSearch.highlightName(item) != null
                && !TextUtils.isEmpty(PinyinSearch.highlightName(item))) {
            // 计算名字的宽度
            int width = (int) commonFriendItemViewHolder.nameText.getPaint().measureText(PinyinSearch.highlightName(item).toString());
            int idWidth;
            if (width > Methods.dipToPx(80)) {
                // 目前允许最大是80 px
                idWidth = Variables.screenShortSide - Methods.dipToPx(75) - Methods.dipToPx(80) - Methods.dipToPx(10);
            } else {
                idWidth = Variables.screenShortSide - Methods.dipToPx(75) - width - Methods.dipToPx(10);
            }

            // 计算 chat 按钮的宽度
            if (commonFriendItemViewHolder.actionButton.getVisibility() == View.VISIBLE) {
                int num = (int) commonFriendItemViewHolder.actionButton.getPaint().measureText(commonFriendItemViewHolder.actionButton.getText().toString());
                idWidth -= num + Methods.dipToPx(20);
            }

            if (idWidth > 0) {
                if (!TextUtils.isEmpty(item.specificId)) {
                    CharSequence idText = TextUtils.ellipsize("@" + item.specificId, commonFriendItemViewHolder.idText.getPaint(), idWidth, TextUtils.TruncateAt.END);
                    commonFriendItemViewHolder.idText.setText(idText);
                    commonFriendItemViewHolder.idText.setVisibility(View.VISIBLE);
                } else if (item.userId != 0) {
                    CharSequence idText = TextUtils.ellipsize("@" + item.userId, commonFriendItemViewHolder.idText.getPaint(), idWidth, TextUtils.TruncateAt.END);
                    commonFriendItemViewHolder.idText.setText(idText);
                    commonFriendItemViewHolder.idText.setVisibility(View.VISIBLE);
                } else {
                    commonFriendItemViewHolder.idText.setVisibility(View.GONE);
                }
            } else {
                commonFriendItemViewHolder.idText.setVisibility(View.GONE);
            }
        }
        String headUrl = item.headUrl;
        setHead(commonFriendItemViewHolder.headImage, headUrl);
    }

    /**
     * In local mode 0 the title starts as my_relation_friend and becomes "Your Friends" when a
     * friend or ID-matched row follows. Mode 1 uses the followed-pages title. In net mode only the
     * "Your Friends" case sets text; other headers keep the layout's own text, since separator
     * views are always inflated fresh.
     */
    private void setSeparatorConvertView(View convertView, final int position) {
        if (!(convertView.getTag() instanceof SeparatorViewHolder)) {
            return;
        }
        SeparatorViewHolder holder = (SeparatorViewHolder) convertView.getTag();

        if (isLocalSearchMode) {
            if (mSearchMode == 0) {
                holder.separatorText.setText(R.string.my_relation_friend);
                int nextItemViewType = getItemViewType(position + 1);
                if (nextItemViewType == TYPE_FRIEND_ITEM || nextItemViewType == TYPE_SPECIFIC_ID_ITEM) {
                    holder.separatorText.setText("Your Friends");
                }
            } else if (mSearchMode==1){
                holder.separatorText.setText("我关注的公共主页");
            }
        } else {
            int nextItemViewType = getItemViewType(position + 1);
            if (nextItemViewType == TYPE_FRIEND_ITEM || nextItemViewType == TYPE_SPECIFIC_ID_ITEM) {
                holder.separatorText.setText("Your Friends");
            }
        }
    }

    /**
     * The type of the row above is captured at bind time. A tap opens the full result page, with
     * the current search key and 2, only when that row is a friend or ID-matched row. After other
     * sections a tap does nothing.
     */
    private void setLoadMoreConvertView(View convertView, final int position) {
        if (!(convertView.getTag() instanceof LoadMoreItemHolder)) {
            return;
        }
        final int preType = getItemViewType(position - 1);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preType == TYPE_FRIEND_ITEM || preType == TYPE_SPECIFIC_ID_ITEM) {
                    SearchFriendResultFragment.show(mContext,
                            SearchFriendManager.getInstance().currentSearchKey,
                            2);
                }

            }
        });

    }
}
