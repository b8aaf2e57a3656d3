/*
 * Builds a three-section chat search result list: contacts, group chats and public accounts.
 * setSearchList sorts the incoming FriendItems and splits them into three section lists.
 * setShowList then flattens those lists into mShowList, adding a header row before each non-empty
 * section and a "more" row after any section longer than 20. getView picks a row type per
 * position, creates or reuses a view holder, and routes session-backed rows to
 * setSessionConvertView or setSessionConvertView1 and all other rows to setFriendContentView.
 * Tapping a "more" row flips that section's expansion flag and rebuilds mShowList; tapping a
 * result row opens ChatContentFragment.
 */
package com.meltavex.chimesns.android.friends.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.utils.DateFormat;
import com.meltavex.chimesns.android.chat.view.ChatDiscussGroupHeadView;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.friends.BaseCommonFriendsListAdapter;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.talk.db.ContactType;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatSearchAdapter extends BaseCommonFriendsListAdapter {
    private static final String TAG = "ChatSearchAdapter";
    /**
     * Search text from the latest setSearchList call, lower-cased for case-insensitive matching
     * when highlighting discussion-group names and members, so it must be non-null before such a
     * row is bound.
     */
    private String mSearchKey;
    /**
     * Flattened rows the ListView sees: header, items and optional "more" row per section.
     * getCount, getItem and getItemViewType all index into it, and only setShowList rebuilds it.
     */
    private List<FriendItem> mShowList = new ArrayList<FriendItem>();
    /**
     * Section lists filled by setSearchList in sorted order, each holding only items of one row
     * type.
     */
    private List<FriendItem> mFriendList = new ArrayList<FriendItem>();
    private List<FriendItem> mGroupList = new ArrayList<FriendItem>();
    private List<FriendItem> mAccountList = new ArrayList<FriendItem>();
    
    /**
     * Expansion state per section: false caps the section at 20 rows, true shows all. Each new
     * search resets all three to false.
     */
    private boolean friendFlag = false;
    private boolean groupFlag = false;
    private boolean accountFlag = false;
    
    /**
     * Set by casting the constructor's context, so the adapter must be created with an Activity or
     * the cast throws ClassCastException.
     */
    private Activity mActivity = null;
    
    /**
     * Holder for the "more" row, whose icon shows whether the section above is expanded.
     */
    class LoadMoreItemHolder {
        ImageView iconView;
    }
    
    class SeparatorViewHolder {
        TextView textView;
    }
    
    /**
     * Holder shared by contact, group and account rows, since all three inflate the same layout
     * and a recycled view may move between these types.
     */
    class SearchViewHolder {
        ChatDiscussGroupHeadView headView;
        ImageView sendStatusIcon;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        ImageView forbidIcon;
        View dividerLine;
        RelativeLayout lastContentLayout;
        
        /**
         * Rows are recycled, so these three views are hidden before every bind; each bind path
         * shows again only what it fills in.
         */
        public final void resetViews() {
        	sendStatusIcon.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Orders session-backed items before the rest, and among session items puts the newer
     * lastMsgTime first. Example: session times 100 and 200 compare as 1, so the 200 item sorts
     * ahead; two non-session items compare equal and keep their input order because
     * Collections.sort is stable.
     */
    class FriendItemComparator implements Comparator {
        FriendItem firstItem, secondItem;
        @Override
        public int compare(Object lhs, Object rhs) {
        	
            firstItem = (FriendItem)lhs;
            secondItem = (FriendItem)rhs;
            
			// Both from sessions: an older first item returns 1; equal times return 0; a newer
			// first item falls through to -1 below.
			if (firstItem.fromSession && secondItem.fromSession) {
				if (firstItem.session.lastMsgTime < secondItem.session.lastMsgTime) {
					return 1;
				} else if (firstItem.session.lastMsgTime == secondItem.session.lastMsgTime) {
					return 0;
				}
			} else if (!firstItem.fromSession && !secondItem.fromSession) {
				return 0;
			} else if(!firstItem.fromSession) {
				return 1;
			}
			
			return -1;
        }
    }
    
    /**
     * Row type codes returned by getItemViewType; 0 is left for unrecognised items, so
     * getViewTypeCount must be at least 6 to keep every code below the count.
     */
    private static final int TYPE_SEPARATOR_TAG = 1;
    private static final int TYPE_SEPARATOR_MORE = 2;
    private static final int TYPE_FRIEND_ITEM = 3;
    private static final int TYPE_GROUP_ITEM = 4;
    private static final int TYPE_ACCOUNT_ITEM = 5;

    public ChatSearchAdapter(Context context) {
        super(context);
        mActivity = (Activity)context;
    }

    /**
     * Maps a FriendItem's itemType to a row type: 20 is a section header, 21 a "more" row, and 0
     * is a result whose kind comes from its flags. Any other itemType yields 0.
     */
    private int getItemType(FriendItem item) {
        int type = 0;
        switch (item.itemType) {
        case 20:
            type = TYPE_SEPARATOR_TAG;
            break;
        case 21:
            type = TYPE_SEPARATOR_MORE;
            break;
        // Group flags are checked before isPublicAccount, so an item marked both as group and
        // account is treated as a group row.
        case 0:
            if (item.isDiscussionGroup || item.isGroupChat) {
                // 讨论组和群组都归为群聊
                type = TYPE_GROUP_ITEM;
            } else if (item.isPublicAccount) {
                // 公众账号
                type = TYPE_ACCOUNT_ITEM;
            } else {
                // 默认是好友聊天
                type = TYPE_FRIEND_ITEM;
            }
            break;
        default:
            break;
        }
        
        return type;
    }
    
    /**
     * Binds a result row that did not come from a session, from the FriendItem's own name, head
     * and content fields. Views whose tag is not a SearchViewHolder are left untouched.
     */
    private void setFriendContentView(View view, int position) {
        if (!(view.getTag() instanceof SearchViewHolder)) {
            return;
        }
        
        SearchViewHolder holder = (SearchViewHolder)view.getTag();
        holder.resetViews();
        
        FriendItem item = (FriendItem)getItem(position);
        // The row type decides which head and content branch setHead and setContent take.
        int itemType = getItemType(item);
        
        if (item != null && !TextUtils.isEmpty(item.name)) {
            holder.nameView.setText(PinyinSearch.highlightName(item));
            
            // 设置头像
            setHead(holder, item, itemType);
            
            // 设置右侧内容文字
            setContent(holder, item, itemType);
            
            // 设置Item的点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unread total handed to the chat screen leaves out this chat's own unread
                    // count when its notifications are on. Example: total 12, session unread 3,
                    // notifications on gives 9; muted gives 12. With no session the total is
                    // passed unchanged.
                    int unReadCount = 0;
                    int itemType = getItemType(item);
                    switch (itemType) {
                    case TYPE_FRIEND_ITEM:
                        unReadCount = 0;
                        if (item.session != null) {
                            unReadCount = Session.sUnReadNotificationSingleAndDiscussCount - (item.session.isSendNotification.booleanValue() ? item.session.unreadCount : 0);
                        } else {
                            unReadCount = Session.sUnReadNotificationSingleAndDiscussCount;
                        }
                        ChatContentFragment.show(mActivity,
                                item.userId, item.name, 1, unReadCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                        break;
                    // Group rows open only when chatRoom exists; roomId is parsed as a long, so a
                    // non-numeric id throws NumberFormatException on tap.
                    case TYPE_GROUP_ITEM:
                        if (item.chatRoom != null) {
                            ChatContentFragment.show(mActivity,
                                    Long.parseLong(item.chatRoom.roomId), item.chatRoom.roomName, item.chatRoom.groupMemberCount,
                                    Session.sUnReadNotificationSingleAndDiscussCount - (item.chatRoom.isSendNotification ? item.chatRoom.unreadCount : 0), MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                        }
                        break;
                    // Public account rows have no tap action here.
                    case TYPE_ACCOUNT_ITEM:
                        break;
                    }
                }
            });
        }
    }
    
    /**
     * Binds a session-backed row: picks the head image by session source and room type, highlights
     * the search key in the name, fills the subtitle and send-status icon, and sets the tap
     * action. The tapped chat is opened with the name computed here.
     */
    private void setSessionConvertView(View view, int position) {
    	
        SearchViewHolder holder = (SearchViewHolder)view.getTag();
        holder.resetViews();
        holder.contentView.setVisibility(View.VISIBLE);
        Session sessionItem = ((FriendItem)getItem(position)).session;
        String chatWithName = "";
        // Group sessions split into discussion groups and other group rooms; the forbid icon in
        // each branch shows when the session's notifications are off.
        if(sessionItem.source == MessageSource.GROUP) {
        	if(sessionItem.roomType == RoomType.DISCUESSION_GROUP) {

        		// 讨论组
            	getItem(position);
            	chatWithName = sessionItem.name;
            	// A composite head needs more than one member URL; with zero or one URL the
            	// single-member placeholder is shown.
            	if(sessionItem.headUrls.size()> 1) {
            		holder.headView.setUrls(sessionItem.headUrls);
            	}else{
            		holder.headView.setImageResource(R.drawable.discuss_group_single_default);
            	}
            	
                holder.forbidIcon.setVisibility(sessionItem.isSendNotification ? View.GONE : View.VISIBLE);
        	}else {
        		// LBS群聊
            	new StringBuilder("聊天Session列表 - LBS群组聊天, sessionItem.headUrls.size() = ").append(sessionItem.headUrls.size());
            	chatWithName = sessionItem.name;
            	
            	holder.headView.setImageResource(R.drawable.common_default_head);
            	// The default head is set first, so a later branch only overrides it;
            	// system-message sessions get a dedicated image and a URL is used only when one
            	// exists.
            	if(sessionItem.lastMsgType == MessageType.GROUPSYSMSG) {
            		// LBS群聊系统消息，加载对应的默认头像
            		holder.headView.setImageResource(R.drawable.v6_0_3_lbsgroup_sys_msg_session_default_img);
            	} else if(sessionItem.headUrls.size() > 0) {
	                String headUrl = sessionItem.headUrls.get(0);
            		setHead(holder.headView, headUrl);
            		
            	}
            	
                holder.forbidIcon.setVisibility(sessionItem.isSendNotification ? View.GONE : View.VISIBLE);
        	}
        } else if(sessionItem.source == MessageSource.SINGLE) {
            // 单聊
        	chatWithName = sessionItem.name;
            // Single chats use the first head URL, converted to a thumbnail URL unless it already
            // carries the resize prefix, so an already-resized URL is not converted twice.
            String headUrl = sessionItem.headUrls.size() > 0 ? sessionItem.headUrls.get(0) : null;
            if(null != headUrl) {
                if (headUrl != null && !headUrl.startsWith("http://img.chat.example/gn?op=resize&w=50&h=50&p=")) {
                    headUrl = ServiceProvider.toThumbnailUrl(headUrl);
                }
                setHead(holder.headView, headUrl);
            } else {
                holder.headView.setImageResource(R.drawable.common_default_head);
            }
            
            holder.forbidIcon.setVisibility(sessionItem.isSendNotification ? View.GONE : View.VISIBLE);
        }
        
        // An empty name falls back to a string resource so the chat screen always gets a title.
        if(TextUtils.isEmpty(chatWithName)) {
        	chatWithName = RenrenApplication.getContext().getResources().getString(R.string.FriendFactory_java_1);
        }
        
         // 讨论组：名称和所含成员分开高亮搜索关键字
        if (((FriendItem)this.getItem(position)).isDiscussionGroup && ((FriendItem)this.getItem(position)).originalNameLength != -1) {
        	
        	FriendItem fItem = (FriendItem) this.getItem(position);
            String nameStr = null;
            String containsStr = null;
            int nameLight = 0;

            // Example: name "Team,Ann Bob" with originalNameLength 4 gives nameStr "Team" and
            // containsStr "Ann Bob"; the character at index 4 is skipped.
            nameStr = fItem.name.substring(0, fItem.originalNameLength);

            containsStr = fItem.name.substring(fItem.originalNameLength+1, fItem.name.length());

            SpannableStringBuilder nameSb = new SpannableStringBuilder(nameStr);
            SpannableStringBuilder containsSb = new SpannableStringBuilder(containsStr);

            int size = 0;
            int index = 0;
            // Colors every non-overlapping, case-insensitive match in the name, resuming after
            // each hit; nameLight records that the name matched at least once.
            String tmpStr = this.mSearchKey.toLowerCase();
            String tmpStrL = nameStr.toLowerCase();
            
            // 寻找所有的相关字符
            while (index < nameStr.length()){
                if (tmpStrL.substring(index,nameStr.length()).contains(tmpStr)){
                	nameLight = 1;
                    int tmpIndex = tmpStrL.substring(index,nameStr.length()).indexOf(tmpStr);
                    size = index + tmpIndex;
                    nameSb.setSpan(new ForegroundColorSpan(this.mActivity.getResources().getColor(R.color.relation_btn_common_blue)),size,size + tmpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = size + tmpStr.length();

                }else{
                    break;
                }
                
            }
            index = 0;
            tmpStr = this.mSearchKey.toLowerCase();
            tmpStrL = containsStr.toLowerCase();
            // Same scan over the member list. Example: key "an" in "Ann Dan" colors 0..2, resumes
            // at 2, finds the next hit at 5 and colors 5..7, then stops at the end.
            while (index < containsStr.length()){
                if (tmpStrL.substring(index,containsStr.length()).contains(tmpStr)){
                	int tmpIndex = tmpStrL.substring(index,containsStr.length()).indexOf(tmpStr);
                    size = index + tmpIndex;
                    containsSb.setSpan(
                    new ForegroundColorSpan(this.mActivity.getResources().getColor(
                    R.color.relation_btn_common_blue)), size,
                    size + tmpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                   index = size + tmpStr.length();
                }else{
                   break;
                }
            }
            
            // Trims the chat title to the group-name part so the member list is not passed to the
            // chat screen; if the length does not fit the string, the title becomes empty.
            try {
                chatWithName = chatWithName.substring(0, fItem.originalNameLength);
               } catch (Exception e) {
                chatWithName = "";
                e.printStackTrace();
               }
            int cou = sessionItem.roomPeopleNum;
            
            if(cou > 0){
            	nameSb.append(" ("+cou+")");
            }
            
            holder.nameView.setText(nameSb);
            
            SpannableStringBuilder lSB = new SpannableStringBuilder("Contains:");
            
            lSB.append(containsSb);
            // When the group name itself matched, the member line is hidden; otherwise "Contains:"
            // plus the highlighted members explains why the row appeared.
            if(nameLight == 1){
            	 holder.contentView.setText("");
                 holder.lastContentLayout.setVisibility(View.GONE);
             }else{
                 holder.contentView.setText(lSB);
                 holder.lastContentLayout.setVisibility(View.VISIBLE);
             }
            
             
           
        } else {
            // 群聊显示人数，其他显示职位和公司
            if(sessionItem.source == MessageSource.GROUP){
            	holder.lastContentLayout.setVisibility(View.GONE);
            	int cou =  sessionItem.roomPeopleNum;
            	if(cou > 0){
            		 holder.nameView.setText(PinyinSearch.highlightName((FriendItem)getItem(position)) + " ("+cou+")");
        		}else{
        			   holder.nameView.setText(PinyinSearch.highlightName((FriendItem)getItem(position)));
        		}
               
                // Both rules are set and cleared on each bind because a recycled view may carry
                // the other branch's layout rule.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
                rl.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.nameView.setLayoutParams(rl);
            }else{
                // Non-group sessions keep the name at the top to leave room for a subtitle.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rl.removeRule(RelativeLayout.CENTER_VERTICAL);
                holder.nameView.setLayoutParams(rl);
                SpannableStringBuilder nameStr = new SpannableStringBuilder();
                if(!TextUtils.isEmpty(sessionItem.jobTitle)){
                    nameStr.append(sessionItem.jobTitle);
                }
                
                
                // The subtitle joins jobTitle and highlighted company text with " · " only when
                // both are present. Example: "Engineer" plus a company gives "Engineer ·
                // <company>".
                if(!TextUtils.isEmpty(sessionItem.company)){
                    if(!TextUtils.isEmpty(nameStr)){
                        nameStr.append(" · ");
                    }
                    nameStr.append(PinyinSearch.highlightText((FriendItem)getItem(position)));
                }
                
                if(!TextUtils.isEmpty(nameStr)){
                    holder.contentView.setText(nameStr);
                    holder.lastContentLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.contentView.setText("");
                    holder.lastContentLayout.setVisibility(View.GONE);
                }
                holder.nameView.setText(PinyinSearch.highlightName((FriendItem)getItem(position)));
            }
         }
        
         
         // Shows a sending or failed icon for the last message; lastMsgStatus must be non-null
         // because equals is called on it.
         if(sessionItem.lastMsgStatus.equals(MessageStatus.SEND_ING)){
             holder.sendStatusIcon.setVisibility(View.VISIBLE);
             holder.sendStatusIcon.setImageResource(R.drawable.v6_0_1_chat_sending_icon);
         }else if(sessionItem.lastMsgStatus.equals(MessageStatus.SEND_FAILED)){
             holder.sendStatusIcon.setVisibility(View.VISIBLE);
             holder.sendStatusIcon.setImageResource(R.drawable.v6_0_1_chat_sendfailed_icon);
         }else{
             holder.sendStatusIcon.setVisibility(View.GONE);
         }
        
        view.setClickable(true);
        final String finalChatWithName = chatWithName;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // System-message and public-account sessions do not open a chat on tap.
                if(sessionItem.lastMsgType != MessageType.GROUPSYSMSG
                		&& sessionItem.contactType != ContactType.PUBLIC_ACCOUNT
                		) {     
                	ChatAction action = ChatAction.NORMAL_MESSAGE;
                	// Fresh-man group rooms open with the GROUP_CHAT action; all others use
                	// NORMAL_MESSAGE.
                	if(sessionItem.roomType == RoomType.FRESH_MAN_GROUP) {
                		action = ChatAction.GROUP_CHAT;
                	}
                    ChatContentFragment.show(mActivity,
                            Long.parseLong(sessionItem.sid), finalChatWithName, sessionItem.roomPeopleNum, Session.sUnReadNotificationSingleAndDiscussCount - (sessionItem.isSendNotification ? sessionItem.unreadCount : 0), sessionItem.source, action);
                }
            }
        });
    }
    
    /**
     * Binds a session whose last message is a group invite, chosen by isFreshManGroupInvited. It
     * shows the last message time and either the last message text or a colored draft label
     * followed by the draft with emotions parsed.
     */
    private void setSessionConvertView1(View view, int position) {
    	SearchViewHolder holder = (SearchViewHolder)view.getTag();
        holder.resetViews();
        Session session = ((FriendItem)getItem(position)).session;
        this.getCount();
            // The divider is hidden on this path; it is not touched by resetViews, so a recycled
            // view keeps the hidden divider.
            holder.dividerLine.setVisibility(View.GONE);

        String headUrl = session.headUrls.size() > 0 ? session.headUrls.get(0) : null;
        setHead(holder.headView, headUrl);

        holder.nameView.setText(PinyinSearch.highlightName((FriendItem)getItem(position)));

        String lastMsgTime = DateFormat.formatChatTime(session.lastMsgTime);
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(lastMsgTime);
        holder.contentView.setVisibility(View.VISIBLE);
        // A non-empty draft replaces the last message text, prefixed by the draft label colored
        // across its full length.
        if (TextUtils.isEmpty(session.draft)) {
            holder.contentView.setText(session.lastMsgText);
        } else {
            SpannableStringBuilder draft = new SpannableStringBuilder(mActivity.getResources().getString(R.string.session_chat_draft));
            draft.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.chat_draft_color)), 0, draft.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(draft.append(EmotionSpanParser.parseEmotions(mActivity, session.draft)));
        }
        
        

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These invite rows always open with the GROUP_CHAT action and the session's own
                // name, unlike the NORMAL_MESSAGE default in setSessionConvertView.
                ChatContentFragment.show(mActivity,
                        Long.parseLong(session.sid), session.name, session.roomPeopleNum,
                        Session.sUnReadNotificationSingleAndDiscussCount
                        - (session.isSendNotification ? session.unreadCount : 0), session.source, ChatAction.GROUP_CHAT);
            }
        });
    
    }
    
    /**
     * Fills the right-hand text for non-session rows. Contacts show their htmlContent rendered as
     * HTML; group chats show a member count; discussion groups and accounts add nothing, so their
     * content stays hidden from resetViews.
     */
    private void setContent(SearchViewHolder holder, FriendItem item, int itemType) {
        switch (itemType) {
        case TYPE_FRIEND_ITEM:
            String extraStr = item.htmlContent;
            if (!TextUtils.isEmpty(extraStr)) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(Html.fromHtml(extraStr));
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
            break;
        case TYPE_GROUP_ITEM:
            if (item.isGroupChat) {
                if (item.chatRoom != null) {
                    // 20 is the fallback capacity when the room reports no maximum.
                    int maxCount = 20;
                    if ((item.chatRoom.maxMemberCount != null)) {
                        maxCount = item.chatRoom.maxMemberCount;
                    }
                    int groupCount = 0;
                    if (item.chatRoom.groupMemberCount != null) {
                        groupCount = item.chatRoom.groupMemberCount;
                    }
                    holder.sendStatusIcon.setVisibility(View.VISIBLE);
                    holder.sendStatusIcon.setImageResource(R.drawable.vc_0_0_1_friends_list_group_count_icon);
                    holder.contentView.setVisibility(View.VISIBLE);
                    // Example: 12 members with a maximum of 20 shows "12/20"; a maximum of 0 shows
                    // just "12".
                    holder.contentView.setText(maxCount != 0 ? groupCount + "/" + maxCount : String.valueOf(groupCount));
                    // The full color applies only to a non-empty room at capacity. The default
                    // color is set otherwise because a recycled view may still have the full
                    // color.
                    if (groupCount > 0 && groupCount == maxCount) {
                        holder.contentView.setTextColor(mContext.getResources().getColor(R.color.friends_common_list_item_group_count_full));
                    } else {
                        holder.contentView.setTextColor(mContext.getResources().getColor(R.color.friends_common_list_item_group_count_default));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }
            }
            break;
        case TYPE_ACCOUNT_ITEM:
        default:
        }
    }
    
    /**
     * Chooses a head image by row type. Contacts and accounts use headUrl or the default head;
     * group chats use the room's groupHeadUrl, which requires a non-null chatRoom; discussion
     * groups build a composite from tags.
     */
    private void setHead(SearchViewHolder holder, FriendItem item, int itemType) {
        switch (itemType) {
        case TYPE_FRIEND_ITEM:
        case TYPE_ACCOUNT_ITEM:
            String headUrl = item.headUrl;
            if (TextUtils.isEmpty(headUrl)) {
                holder.headView.setImageResource(R.drawable.common_default_head);
            } else {
            	setHead(holder.headView, headUrl);
            }
            break;
        case TYPE_GROUP_ITEM:
            if (item.isGroupChat) {
                // isGroupChat rows read chatRoom without a null check, so they must carry a
                // chatRoom.
                headUrl = item.chatRoom.groupHeadUrl;
                if (TextUtils.isEmpty(headUrl)) {
                    holder.headView.setImageResource(R.drawable.common_default_head);
                } else {
                	setHead(holder.headView, headUrl);
                }
            } else if (item.isDiscussionGroup) {
                if (item.chatRoom == null) {
                    holder.headView.setImageResource(R.drawable.common_default_head);
                } else {
                    // A composite needs at least two tag entries; one or none falls back to the
                    // single-member placeholder.
                    int size = item.tags.size();
                    if(size > 1){
                         holder.headView.setUrls(item.tags);
                    }else{
                        holder.headView.setImageResource(R.drawable.discuss_group_single_default);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * The up arrow means the section is expanded, the down arrow that it is collapsed.
     */
    private void setSeparatorIcon(ImageView imageView, boolean isOpen) {
        imageView.setImageResource(isOpen ? R.drawable.chat_search_item_more_up : R.drawable.chat_search_item_more_down);
    }
    
    /**
     * Binds the "more" row below a section. Tapping it flips that section's flag and rebuilds
     * mShowList through setShowList.
     */
    private void setLoadMoreConvertView(View convertView, int position) {
    	if (!(convertView.getTag() instanceof LoadMoreItemHolder))
            return;
        
    	LoadMoreItemHolder holder = (LoadMoreItemHolder)convertView.getTag();
        // The row above a "more" row is always the last item of its section, so its type tells
        // which flag this row controls.
        final int previousType = this.getItemViewType(position - 1);
        
        switch (previousType) {
        case TYPE_FRIEND_ITEM:
            this.setSeparatorIcon(holder.iconView, friendFlag);
            break;
        case TYPE_GROUP_ITEM:
            this.setSeparatorIcon(holder.iconView, groupFlag);
            break;
        case TYPE_ACCOUNT_ITEM:
            this.setSeparatorIcon(holder.iconView, accountFlag);
            break;
        }
        
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are disabled while the list is rebuilt and re-enabled afterwards, so a
                // second tap during the rebuild does not flip the flag again.
                view.setClickable(false);
                
                switch (previousType) {
                case TYPE_FRIEND_ITEM:
                    friendFlag = !friendFlag;
                    break;
                case TYPE_GROUP_ITEM:
                    groupFlag = !groupFlag;
                    break;
                case TYPE_ACCOUNT_ITEM:
                    accountFlag = !accountFlag;
                    break;
                default:
                    break;
                }
                
                setShowList();
                
                view.setClickable(true);
            }
        });
    }
    
    /**
     * Binds a section header row.
     */
    private void setSeparatorConvertView(View convertView, int position) {
    	if (!(convertView.getTag() instanceof SeparatorViewHolder))
            return;
        
    	SeparatorViewHolder holder = (SeparatorViewHolder)convertView.getTag();
        // addShowItem never adds a header for an empty list, so the row after a header is always
        // an item whose type names the section.
        int nextType = this.getItemViewType(position + 1);
        
        switch (nextType) {
        case TYPE_FRIEND_ITEM:
            holder.textView.setText("Your Contacts");
            break;
        case TYPE_GROUP_ITEM:
            holder.textView.setText("Group Chat");
            break;
        case TYPE_ACCOUNT_ITEM:
            holder.textView.setText("Account");
            break;
        }
    }
    
    /**
     * Appends one section to mShowList: a header, then up to 20 items unless expanded, then a
     * "more" row if the list has over 20. Example: 25 items collapsed gives header, 20 items and
     * "more"; expanded gives header, 25 and "more"; exactly 20 gives header and 20 with no "more"
     * row.
     */
    private void addShowItem(List<FriendItem> list, boolean flag) {
        if (list.size() == 0)
            return;
        
        FriendItem friendTag = new FriendItem();
        friendTag.itemType = 20;
        mShowList.add(friendTag);
        
        // 未展开时最多显示20条
        if (list.size() >= 20 && !flag) {
            mShowList.addAll(list.subList(0, 20));
        } else {
            mShowList.addAll(list);
        }
        
        if (list.size() > 20) {
            FriendItem moreTag = new FriendItem();
            moreTag.itemType = 21;
            mShowList.add(moreTag);
        }
    }
    
    /**
     * Rebuilds the visible rows in fixed order (contacts, groups, accounts) from the current
     * flags, then notifies the list so every row is rebound.
     */
    private void setShowList() {
        mShowList.clear();
        
        addShowItem(mFriendList, friendFlag);
        addShowItem(mGroupList, groupFlag);
        addShowItem(mAccountList, accountFlag);
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public Object getItem(int position){
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row type comes from the item itself, so header and "more" rows get their own recycle pools.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemType(mShowList.get(position));
    }

    /**
     * Must stay above the highest type code (5) returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Discards recycled header and "more" views so those rows are always inflated fresh; result
     * views are reused. Session-backed results are bound by one of the two session binders, other
     * results by setFriendContentView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        if (view != null) {
            if (view.getTag() instanceof LoadMoreItemHolder) {
                view = null;
            }
        }
        
        if (view != null) {
            if (view.getTag() instanceof SeparatorViewHolder) {
                view = null;
            }
        }
        
        // Each new view gets a holder in its tag, which the bind methods check before casting.
        if (view == null) {
            switch (type) {
            case TYPE_SEPARATOR_TAG:
                SeparatorViewHolder separatorHolder = new SeparatorViewHolder();
                view = mInflater.inflate(R.layout.vc_0_0_1_friends_list_tag_separator, null);
                separatorHolder.textView = (TextView)(view.findViewById(R.id.friend_list_tag_separator_text_view));
                view.setTag(separatorHolder);
                break;
            case TYPE_SEPARATOR_MORE:
                LoadMoreItemHolder loadMoreHolder = new LoadMoreItemHolder();
                view = mInflater.inflate(R.layout.vc_0_0_1_friends_search_result_load_more_item, null);
                loadMoreHolder.iconView = (ImageView)(view.findViewById(R.id.search_result_load_more_icon));
                view.setTag(loadMoreHolder);
                break;
            case TYPE_FRIEND_ITEM:
            case TYPE_GROUP_ITEM:
            case TYPE_ACCOUNT_ITEM:
                SearchViewHolder holder = new SearchViewHolder();
                view = mInflater.inflate(R.layout.chat_search_list_item, null);
                holder.headView = (ChatDiscussGroupHeadView)(view.findViewById(R.id.group_head_img));
                holder.sendStatusIcon = (ImageView) (view.findViewById(R.id.send));
                holder.nameView = (TextView)(view.findViewById(R.id.chat_session_username));
                holder.timeView = (TextView)(view.findViewById(R.id.chat_session_lasttime));
                holder.lastContentLayout = (RelativeLayout)(view.findViewById(R.id.last_content_layout));
                holder.contentView = (TextView)(view.findViewById(R.id.chat_session_lastcontent));
                holder.forbidIcon = (ImageView) (view.findViewById(R.id.forbide_icon));
                holder.dividerLine = view.findViewById(R.id.divider_line);
                view.setTag(holder);
                break;
            default:
                break;
            }
        }
        
        switch (type) {
        case TYPE_SEPARATOR_TAG:
            setSeparatorConvertView(view, position);
            break;
        case TYPE_SEPARATOR_MORE:
            setLoadMoreConvertView(view, position);
            break;
        case TYPE_FRIEND_ITEM:
        case TYPE_GROUP_ITEM:
        case TYPE_ACCOUNT_ITEM:
            // Session-backed items whose last message is a group invite use the invite layout;
            // other session items use the general session binder.
            if (mShowList.get(position).fromSession) {
            	if(isFreshManGroupInvited(mShowList.get(position).session)){
            		this.setSessionConvertView1(view, position);
            	} else {
            		this.setSessionConvertView(view, position);
            	}
                
            } else {
                this.setFriendContentView(view, position);
            }
            break;
        default:
            break;
        }
        
        
                
        return view;
    }
    
    /**
     * True only when the session's last message is an LBS group invite.
     */
    private boolean isFreshManGroupInvited(Session session) {
    	
    	if(session.lastMsgType == MessageType.LBS_GROUP_INVITE) {
    		return true;
    	}
    	
    	return false;
    }

    /**
     * Replaces the whole result set: clears the section lists, collapses all sections, stores the
     * key and rebuilds the rows.
     */
    public void setSearchList(List<FriendItem> searchList, String searchKey) {
        mFriendList.clear();
        mGroupList.clear();
        mAccountList.clear();
        
        friendFlag = false;
        groupFlag = false;
        accountFlag = false;
        
        mSearchKey = searchKey;
        
        // Sorts the caller's list in place with FriendItemComparator, so each section keeps
        // session items first, newest first.
        Collections.sort(searchList, new FriendItemComparator());
        // Items whose type is a header, "more" or unknown are dropped rather than placed in a
        // section.
        for (FriendItem item : searchList) {
            switch (getItemType(item)) {
            case TYPE_FRIEND_ITEM:
                mFriendList.add(item);
                break;
            case TYPE_GROUP_ITEM:
                mGroupList.add(item);
                break;
            case TYPE_ACCOUNT_ITEM:
                mAccountList.add(item);
                break;
            default:
                break;
            }
        }
        
        setShowList();
    }
}
