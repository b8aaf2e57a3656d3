/*
 * Binds search result rows for a list view, showing each FriendItem's avatar, name, city and
 * description with the search words colored, plus one action button chosen from the row's
 * innerOrOuter, relation and invite fields. Callers load rows and the search key together through
 * setDataAndNotify. getView then hands each row to setConvertView, which takes its views from the
 * tag set at inflation. Button clicks go out to profile or chat screens, a RelationUpdateManager
 * built for each bind, or goToInvite, whose network reply updates the row and may run the account
 * upgrade step. Results that change a relation or send an invite are reported to the
 * NetworkSearchClickCallBack, if one is set.
 */
package com.meltavex.chimesns.android.network;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.SelectorTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Search result rows. Name, city and description show the search words in color. Rows with
 * innerOrOuter == 1 (agents on the app) get follow or chat buttons; every other row gets an invite button.
 */
public class ExpandNetworkSearchResultAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setDataAndNotify copies the caller's items in, so later changes to the
     * caller's list do not reach the rows.
     */
    private ArrayList<FriendItem> mData = new ArrayList<>();
    private NetworkSearchClickCallBack mCallback;
    /**
     * Set only by setDataAndNotify. It is both the text highlighted in rows and the value sent
     * with each invite request.
     */
    private String mSearchKey;

    private String mFromPage = "";

    public ExpandNetworkSearchResultAdapter(Activity context, String masterType) {
        mContext = context;
        mFromPage = masterType;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FriendItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemHolder holder;
        if (convertView == null) {
            // The holder is stored in the view's tag. A recycled convertView keeps its tag, so
            // setConvertView can read the holder back on either path.
            view = mInflater.inflate(R.layout.expand_network_search_result_list_item, null);
            holder = new ItemHolder();
            holder.headImage = (RoundedImageView) view
                    .findViewById(R.id.head);
            holder.nameView = (TextView) view
                    .findViewById(R.id.name);
            holder.desView = (TextView) view
                    .findViewById(R.id.des);
            holder.cityView = (TextView) view
                    .findViewById(R.id.city);
            holder.followButton = (SelectorTextView) view
                    .findViewById(R.id.follow_btn);
            holder.inviteButton = (SelectorTextView) view
                    .findViewById(R.id.invite_btn);
            holder.chatButton = (SelectorTextView) view
                    .findViewById(R.id.common_friends_chat_btn);
            view.setTag(holder);

        }
        FriendItem item = getItem(position);
        setConvertView(view, item);
        return view;
    }

    // 刷新使用方法
    public void setDataAndNotify(ArrayList<FriendItem> data, String searchKey) {
        mSearchKey = searchKey;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setClickCallback(NetworkSearchClickCallBack callback) {
        mCallback = callback;
    }

    private void setConvertView(final View convertView, final FriendItem item) {

        // A view whose tag is not an ItemHolder is returned with nothing bound.
        if (!(convertView.getTag() instanceof ItemHolder)) {
            return;
        }
        final ItemHolder holder = (ItemHolder) convertView.getTag();

        if (holder.headImage != null) {
            // Cleared before anything else so a recycled row never keeps the previous person's
            // avatar. setHead leaves it empty when the new item has no URL.
            holder.headImage.setImageDrawable(null);
        }
        if (item == null) {
            return;
        }

        if (TextUtils.isEmpty(item.name)) {
            // highLightKeyword calls toLowerCase on its target, so an empty or null name is
            // written back onto the item as "" first.
            item.name = "";
        }
        holder.nameView.setText(highLightKeyword(item.name));

        if (!TextUtils.isEmpty(item.location)) {
            holder.cityView.setVisibility(View.VISIBLE);
            holder.cityView.setText(
                    highLightKeyword(item.location));
        } else {
            holder.cityView.setVisibility(View.GONE);
        }

        // Four cases: both subtitles give "subtitle2 / subtitle", only subtitle2 gives it alone,
        // only subtitle gives "Agent / subtitle", and neither gives "Agent". Only subtitle is
        // highlighted.
        if (!TextUtils.isEmpty(item.subtitle2)
                && !TextUtils.isEmpty(item.subtitle)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(item.subtitle2);
            spannableString.append(" / ");
            spannableString.append(highLightKeyword(item.subtitle));
            holder.desView.setText(spannableString);
        } else {
            if (!TextUtils.isEmpty(item.subtitle2)) {
                holder.desView
                        .setText(item.subtitle2);
            } else {
                if (!TextUtils.isEmpty(item.subtitle)) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append("Agent / ");
                    spannableString.append(highLightKeyword(item.subtitle));
                    holder.desView.setText(spannableString);
                } else {
                    holder.desView.setText("Agent");
                }
            }
        }

        if (item.innerOrOuter == 1) {
            holder.inviteButton.setVisibility(View.GONE);
            // The signed-in user's own row gets neither follow nor chat. Otherwise chat replaces
            // follow when the relation is DOUBLE_WATCH or privacy is 1 with followRelation 2.
            if (AccountUtil.isCurrentUser(item.userId)) {
                holder.followButton.setVisibility(View.GONE);
                holder.chatButton.setVisibility(View.GONE);
            } else {
                if (item.relationStatus == RelationStatus.DOUBLE_WATCH || (item.relationInfo.privacy == 1 && item.relationInfo.followRelation == 2)) {
                    holder.followButton.setVisibility(View.GONE);
                    holder.chatButton.setVisibility(View.VISIBLE);
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.chatButton.setVisibility(View.GONE);
                }
            }

            // Listeners are set again on every bind because rows are recycled, and a stale
            // listener would act on a different item.
            holder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GTMEventSender.EventBuilder().setCategory("Network").setAction("Search").setLabel("Chat").send();
                    ChatContentFragment.show(mContext, item.userId, item.name, 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileFragment.show(mContext, item.userId);
                }
            });

            // A new manager is created on every bind and is given the follow button and the item's
            // privacy. Its callback tells mCallback only when the relation actually changed.
            new RelationUpdateManager(mContext, item, holder.followButton, CommentUtils.buildTimedKey(CommentConstants.expandNetwork, item.userId, "", ""), new IRelationCallback() {
                @Override
                public void onRelationResult(final boolean relationChanged, RelationStatus status, JsonObject jsonObject) {

                    if (relationChanged && mCallback != null) {
                        mCallback.onFriendItemSelected(item);
                    }
                }
            }, item.relationInfo.privacy);
        } else {
            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.inviteButton.setTextSize(9);
            holder.followButton.setVisibility(View.GONE);
            holder.chatButton.setVisibility(View.GONE);
            updateInviteStatus(holder, item.inviteStatus);

            // Clears a profile click listener that a recycled row may still carry from an
            // innerOrOuter == 1 item.
            convertView.setOnClickListener(null);

            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToInvite(item, holder);
                }
            });
        }

        // Runs after both branches, so it overrides their choices and hides follow and invite on a
        // row whose userId equals Variables.userId.
        if (item.userId == Variables.userId) {
            holder.followButton.setVisibility(View.GONE);
            holder.inviteButton.setVisibility(View.GONE);
        }

        String headUrl = item.headUrl;

        setHead(holder.headImage, headUrl);
    }

    /*inviteStatus 1 already invite*/
    private void updateInviteStatus(ItemHolder holder, int inviteStatus) {
        if (inviteStatus == 1) {
            holder.inviteButton.setText("Invited");
            holder.inviteButton.setTextColor(AppUtils.getColor2(R.color.preview_text));
            holder.inviteButton.setBackground(AppUtils.getDrawable2(R.drawable.list_relation_disable_btn_bg));
        } else {
            holder.inviteButton.setText("Invite");
            holder.inviteButton.setTextColor(AppUtils.getColor2(R.color.white));
            holder.inviteButton.setBackground(AppUtils.getDrawable2(R.drawable.list_relation_blue_btn_bg));
        }
    }

    /**
     * Splits the search key on whitespace and colors every case-insensitive occurrence of each
     * word, matched literally. Example: key "san jo" on "San Jose" colors "San" (0–3) and "Jo"
     * (4–6). A key with leading spaces such as " san" splits into "" and "san", which is why empty
     * words are skipped.
     */
    private SpannableStringBuilder highLightKeyword(String target) {
        SpannableStringBuilder spannableResult = new SpannableStringBuilder(target);
        String[] patterns = mSearchKey.split("\\s+");

        for (String pattern : patterns) {
            if (!pattern.isEmpty() && target.toLowerCase().contains(pattern.toLowerCase())) {
                // the keyword is matched literally, not as a regular expression
                Pattern p = Pattern.compile(Pattern.quote(pattern.toLowerCase()));
                // Matching runs on a lowercased copy, and the span offsets are applied to the
                // original text.
                Matcher m = p.matcher(spannableResult.toString().toLowerCase());
                int color = mContext.getResources().getColor(R.color.relation_btn_common_blue);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spannableResult.setSpan(
                            new ForegroundColorSpan(color), start,
                            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableResult;

    }


    class ItemHolder {
        public RoundedImageView headImage;
        public TextView nameView;
        public TextView desView;
        public TextView cityView;
        public SelectorTextView followButton;
        public SelectorTextView inviteButton;
        public SelectorTextView chatButton;
    }

    /**
     * An empty URL returns before loading, so the image stays as cleared by setConvertView. The
     * default head drawable is shown while loading and on failure.
     */
    protected void setHead(final AutoAttachRecyclingImageView headImage, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadOptions options = new LoadOptions();
        options.loadingImage = R.drawable.common_default_head;
        options.failImage = R.drawable.common_default_head;

        headImage.loadImage(url, options, null);
    }

    private void goToInvite(final FriendItem item, final ItemHolder holder) {

        // Already invited: a toast is shown and no request is sent.
        if (item.inviteStatus == 1) {
            Methods.showToastById(R.string.already_invited);
            return;
        }
        NetworkHttpService.postInvite(item.inviteId, Constants.FEED_CODE_71, item.sourceType, mSearchKey, new DefaultResponse() {

            @Override
            public void handleObject(INetRequest request, JsonObject jsonObject) {
                // Item and button updates run inside the Runnable given to AppUtils.post2. The
                // item is marked invited before the button is refreshed, so a later rebind shows
                // "Invited" as well.
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast("Invitation sent");
                        item.inviteStatus = 1;
                        updateInviteStatus(holder, item.inviteStatus);
                        //send Upgrade message
                        upgradeuser_set();
                        if (mCallback != null) {
                            mCallback.onFriendItemAction(item);
                        }
                    }
                });
            }

            @Override
            public void handleResult(INetRequest request, JsonValue response, boolean ok) {
                // The response is cast to JsonObject before its error code is read.
                final int errorCode = HttpResponseUtil.getErrorCode((JsonObject) response);

                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 70001 marks the row invited just as success does, but without
                        // the toast, the upgrade step or the callback.
                        if (errorCode == 70001) {
                            item.inviteStatus = 1;
                            updateInviteStatus(holder, item.inviteStatus);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts unsetState and asks the server to upgrade the account when it is not yet upgraded. On
     * success it sets upgradeUser to 1 and posts UpgradeUserEvent and then defaultState. An
     * already upgraded account gets defaultState right away.
     */
    private void upgradeuser_set() {
        if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
            //1.set upgrade
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));

            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public void handleObject(INetRequest request, JsonObject jsonObject) {
                    //2.set upgrade success
                    if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;
                        EventBus.getDefault().post(new UpgradeUserEvent());
                        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
                    }
                }

                @Override
                public void handleResult(INetRequest request, JsonValue response, boolean ok) {
                    // A failed request only runs the default handling, so no defaultState event
                    // follows the earlier unsetState.
                    super.handleResult(request, response, ok);
                }
            });
        } else {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
        }
    }
}
