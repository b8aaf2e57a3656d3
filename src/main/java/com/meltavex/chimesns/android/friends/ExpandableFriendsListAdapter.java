/*
 * Feeds an expandable friends list from the data holder and renders group headers plus three kinds
 * of child rows: person rows, rows for discussion, LBS and public-account groups, and letter
 * separator rows with a grid of first names. setDataAndNotify copies groups, keys, titles and the
 * section map from the holder and must run before anything shows, because the group list starts
 * empty. Clicks on rows open a chat or a profile, or send a business card back to a chat.
 * getPositionForSection and setNameOnClick both find their targets through the first group whose
 * type is 2, so alphabet jumps and name taps land on its children.
 */
package com.meltavex.chimesns.android.friends;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.data.ExpandableFriendsDataHolder;
import com.meltavex.chimesns.android.chat.model.ExpandableFriendGroupModel;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.view.ChatDiscussGroupHeadView;
import com.meltavex.chimesns.android.friends.view.ExpandableFriendListView;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpandableFriendsListAdapter extends BaseExpandableListAdapter
		implements SectionIndexer {

	/**
	 * Names per grid line in a separator row; at most this many hides the open icon, and
	 * getLineNumber divides by it (9 names give 3 lines).
	 */
	public static final int DISPLAY_NAME_COUNT = 4;

	/**
	 * Group positions and group ids are indexes into this list; setDataAndNotify replaces its
	 * whole content.
	 */
	private ArrayList<ExpandableFriendGroupModel> mExpandableGroupList = new ArrayList<ExpandableFriendGroupModel>();

	private LayoutInflater mInflater;

	private Context mContext;

	private ExpandableFriendsListLayoutHolder mFriendsLayoutHolder;

	private ExpandableFriendsDataHolder mDataHolder;

	private ExpandableFriendListView mListView;

	/**
	 * Overwritten whenever a new header is inflated; each header view keeps its own holder in its
	 * tag, which is what binding reads.
	 */
	ViewHolderGroup holderGroup;

	ViewHolderSeprator holderSeprator;

	/**
	 * Used together with isFromTab: both true makes a person tap open a chat instead of a profile.
	 */
	private boolean isMe;

	public boolean marginFlag = true;

	private BaseActivity mActivity;

	/**
	 * When true, a person tap sends that person's card to the chat and finishes the activity,
	 * taking priority over chat or profile.
	 */
	private boolean isFromChat = false;

	private boolean isFromTab = false;

	/**
	 * Refilled from the holder's group keys; setNameOnClick tests it for the string form of the
	 * tapped position minus one.
	 */
	public List<String> keylist = new ArrayList<String>();

	public List<String> firstCharlist = new ArrayList<String>();

	/**
	 * TreeMap copy of the holder's section map; getFirstNameMapByPosition reads the holder's map
	 * directly instead of this copy.
	 */
	private Map<Integer, Map<Integer, String>> titlePositionMap = new TreeMap<Integer, Map<Integer, String>>();;

	int indexName = -1;

	/**
	 * Child view types must lie in 0..getChildTypeCount()-1, because the list keeps its recycled
	 * views per type in that range.
	 */
	private static final int TYPE_FRIEND_ITEM = 0;

	private static final int TYPE_GROUP_ITEM = 1;

	private static final int TYPE_SEPARATOR = 2;

	private static final int ITEM_PRIVATE = 3;

	/**
	 * Caches a separator row's letter, expand icon, name grid and the clickable area that toggles
	 * the grid.
	 */
	class ViewHolderSeprator {
		TextView titleText;
		ImageView openIcon;
		GridView grid;
		LinearLayout titleRightLayout;
	}

	class ViewHolderGroup {
		TextView titleView;
		TextView countView;
		ImageView arrowView;
	}

	/**
	 * Caches the views of a child row for a discussion, LBS or public-account group.
	 */
	class ChildGroupViewHolder {
		TextView nameText;
		ImageView groupCountIcon;
		TextView groupCount;
		View dividerLine;
		View bottomLineRight;
		ChatDiscussGroupHeadView headPhoto;
	}

	/**
	 * The activity must be a BaseActivity or the cast throws ClassCastException; no data is loaded
	 * here.
	 */
	public ExpandableFriendsListAdapter(Activity activity,
			ExpandableFriendsDataHolder dataHolder,
			ExpandableFriendListView listView,
			ExpandableFriendsListLayoutHolder friendsLayoutHolder,
			boolean isMe, boolean isFromChat, boolean isFromTab) {
		mContext = activity;
		mActivity = (BaseActivity) activity;
		mDataHolder = dataHolder;
		mFriendsLayoutHolder = friendsLayoutHolder;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = listView;
		this.isMe = isMe;
		this.isFromChat = isFromChat;
		this.isFromTab = isFromTab;
	}

	/**
	 * Throws IndexOutOfBoundsException from the list when i is not a loaded group.
	 */
	public FriendItem getChild(int i, int j) {
		return mExpandableGroupList.get(i).getItem(j);
	}

	/**
	 * Ids are just positions inside the group, and hasStableIds reports them as stable.
	 */
	public long getChildId(int i, int j) {
		return j;
	}

	/**
	 * itemType 0 marks a real entry, split by its group flags; any other itemType is a separator.
	 * Example: itemType 0 with isPublicAccount set gives TYPE_GROUP_ITEM.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		FriendItem mGroupItem = getChild(groupPosition, childPosition);
		if (mGroupItem.itemType == 0) {
			if (mGroupItem.isDiscussionGroup || mGroupItem.isLbsGroup
					|| mGroupItem.isPublicAccount) {
				return TYPE_GROUP_ITEM;
			} else {
				return TYPE_FRIEND_ITEM;
			}
		} else {
			return TYPE_SEPARATOR;
		}
	}

	/**
	 * Must equal the number of distinct values getChildType can return.
	 */
	@Override
	public int getChildTypeCount() {
		return 3;
	}

	/**
	 * A recycled view arrives only for the same type, so its tag already holds the right holder;
	 * otherwise a view is inflated and its holder stored as the tag.
	 */
	@Override
	public View getChildView(int i, int j, boolean flag, View view,
			ViewGroup viewgroup) {
		int type = getChildType(i, j);
		View childView;
		if (view != null) {
			childView = view;
		} else {
			switch (type) {
			case TYPE_FRIEND_ITEM:
				childView = mInflater.inflate(
						R.layout.vc_0_0_1_common_friends_list_item, null);
				CommonFriendItemViewHolder holder = new CommonFriendItemViewHolder();
				holder.bindViews(childView);
				childView.setTag(holder);
				break;
			case TYPE_GROUP_ITEM:
				childView = (LinearLayout) mInflater
						.inflate(
								R.layout.vc_0_0_1_friends_expandable_list_child_group_item_layout,
								null);
				ChildGroupViewHolder groupholder = new ChildGroupViewHolder();
				groupholder.nameText = (TextView) childView.findViewById(R.id.name);
				groupholder.groupCountIcon = (ImageView) childView
						.findViewById(R.id.group_count_icon);
				groupholder.groupCount = (TextView) childView
						.findViewById(R.id.group_count);
				groupholder.dividerLine = childView.findViewById(R.id.divider_line);
				groupholder.bottomLineRight = childView
						.findViewById(R.id.group_buttom_line_right);
				groupholder.headPhoto = (ChatDiscussGroupHeadView) childView
						.findViewById(R.id.headphoto);
				childView.setTag(groupholder);
				break;
			case TYPE_SEPARATOR:
				holderSeprator = new ViewHolderSeprator();
				LinearLayout layout = (LinearLayout) mInflater.inflate(
						R.layout.v5_0_1_friend_item_title, null);
				holderSeprator.titleText = (TextView) layout
						.findViewById(R.id.textSeparator);
				holderSeprator.openIcon = (ImageView) layout
						.findViewById(R.id.friend_item_open_icon);
				holderSeprator.grid = (GridView) layout.findViewById(R.id.grid);
				holderSeprator.titleRightLayout = (LinearLayout) layout
						.findViewById(R.id.title_right_layout);
				layout.setTag(holderSeprator);
				childView = layout;
				break;
			default:
				childView = view;
			}
		}

		// Binding runs for new and recycled views alike; each set method returns early if the tag
		// is not its holder type.
		switch (type) {
		case TYPE_FRIEND_ITEM:
			setFriendConvertView(childView, i, j);
			break;
		case TYPE_GROUP_ITEM:
			setChildGroupConvertView(childView, i, j);
			break;
		case TYPE_SEPARATOR:
			setSepatatorView(childView, i, j);
			break;
		}
		return childView;
	}

	public int getChildrenCount(int i) {
		return getGroup(i).friendItems.size();
	}

	/**
	 * Returns the first group with type 2, or null when the list is empty or none matches; the
	 * scan holds the list's monitor.
	 */
	public ExpandableFriendGroupModel getFriendGroupModel() {
		synchronized (this.mExpandableGroupList) {
			if (getGroupCount() > 0) {
				for (ExpandableFriendGroupModel groupModel : mExpandableGroupList) {
					if (groupModel.type == 2) {
						return groupModel;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Returns 0 both when the first type-2 group is at index 0 and when there is none, so callers
	 * cannot tell those cases apart.
	 */
	public int getFriendGroupModelIndex() {
		synchronized (this.mExpandableGroupList) {
			if (getGroupCount() > 0) {
				for (ExpandableFriendGroupModel groupModel : mExpandableGroupList) {
					if (groupModel.type == 2) {
						return mExpandableGroupList.indexOf(groupModel);
					}
				}
			}
			return 0;
		}
	}

	public ExpandableFriendGroupModel getGroup(int i) {
		return mExpandableGroupList.get(i);
	}

	public int getGroupCount() {
		return mExpandableGroupList.size();
	}

	public long getGroupId(int i) {
		return i;
	}

	/**
	 * Inflates and tags a header only when no recycled view is given; binding always runs.
	 */
	public View getGroupView(int i, boolean flag, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.vc_0_0_1_friend_list_group_item, null);
			holderGroup = new ViewHolderGroup();
			holderGroup.titleView = (TextView) view.findViewById(R.id.group_title);
			holderGroup.countView = (TextView) view.findViewById(R.id.group_count);
			holderGroup.arrowView = (ImageView) view.findViewById(R.id.group_arrow);
			view.setTag(holderGroup);
		}
		setGroupConvertView(view, i);
		return view;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int i, int j) {
		return true;
	}

	/**
	 * Title follows the group type: 0 discussion tag, 1 LBS tag, 2 the count followed by the
	 * friend tag, 3 public-account tag; other types set no title.
	 */
	private void setGroupConvertView(View convertView, final int groupPosition) {
		if (!(convertView.getTag() instanceof ViewHolderGroup)) {
			return;
		}
		final ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag();
		ExpandableFriendGroupModel groupModel = getGroup(groupPosition);
		if (groupModel == null) {
			return;
		}
		new StringBuilder(" setGroupContentView groupPosition = ")
				.append(groupPosition).append(" groupModel = ")
				.append(groupModel.toString());
		switch (groupModel.type) {
		case 0:
			holder.titleView.setText(mContext.getResources().getString(
					R.string.friend_list_dis_group_tag));
			break;
		case 1:
			holder.titleView.setText(mContext.getResources().getString(
					R.string.friend_list_lbs_group_tag));
			break;
		case 2:
			holder.titleView.setText(groupModel.count
					+ mContext.getResources().getString(
							R.string.friend_list_friend_group_tag));
			break;
		case 3:
			holder.titleView.setText(mContext.getResources().getString(
					R.string.friend_list_public_account_group_tag));
			break;
		default:
			break;
		}
		// The count is put into the friend_list_tag_count format string, so a count of 12 fills
		// its placeholder with 12.
		holder.countView.setText(String.format(mContext.getResources()
				.getString(R.string.friend_list_tag_count), groupModel.count));
		// Recycled headers may carry another group's arrow, so it is reset from the list's current
		// expand state.
		if (mListView.isGroupExpanded(groupPosition)) {
			holder.arrowView
					.setImageResource(R.drawable.vc_0_0_1_friends_list_group_item_arrow_expand);
		} else {
			holder.arrowView
					.setImageResource(R.drawable.vc_0_0_1_friends_list_group_item_arrow_collapse);
		}
		// Replaces any listener left on a recycled header. The tap toggles the group and sets the
		// arrow at once; expanding also selects the group so its header moves to the top.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListView.isGroupExpanded(groupPosition)) {
					mListView.collapseGroup(groupPosition);
					holder.arrowView
							.setImageResource(R.drawable.vc_0_0_1_friends_list_group_item_arrow_collapse);
				} else {
					mListView.expandGroup(groupPosition);
					holder.arrowView
							.setImageResource(R.drawable.vc_0_0_1_friends_list_group_item_arrow_expand);
					mListView.setSelectedGroup(groupPosition);
				}
			}
		});
	}

	/**
	 * Recycled rows may show another kind's lines or count, so these are hidden first and each
	 * branch turns on what it needs. isLbsGroup is checked before isDiscussionGroup, and anything
	 * else is drawn as a public account.
	 */
	private void setChildGroupConvertView(View view, final int groupPosition,
			final int childPosition) {
		if (!(view.getTag() instanceof ChildGroupViewHolder)) {
			return;
		}
		ChildGroupViewHolder holder = (ChildGroupViewHolder) view.getTag();
		final FriendItem item = getChild(groupPosition, childPosition);
		getChildrenCount(groupPosition);
		holder.bottomLineRight.setVisibility(View.GONE);
		holder.dividerLine.setVisibility(View.GONE);
		// Each init method below sets nameText again, except initLbsGroupView when latestRoom is
		// null, so the highlighted name stays only in that case.
		holder.nameText.setText(PinyinSearch.highlightName(item));
		holder.groupCount.setVisibility(View.GONE);
		if (item.isLbsGroup) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			initLbsGroupView(holder, item);
		} else if (item.isDiscussionGroup) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing opens without a chatRoom. roomId is parsed as a long, which throws
					// NumberFormatException if it is not numeric. The unread count passed on is
					// the global count minus this room's unread when it sends notifications: 7
					// global and 3 in the room gives 4.
					if (item.chatRoom != null) {
						new StringBuilder().append("commonGroup   click,")
								.append(item.chatRoom.roomId);

						ChatContentFragment.show(mActivity,
								Long.parseLong(item.chatRoom.roomId),
								item.chatRoom.roomName,
								item.chatRoom.groupMemberCount,
								Session.sUnReadNotificationSingleAndDiscussCount
										- (item.chatRoom.isSendNotification ? item.chatRoom.unreadCount
												: 0), MessageSource.GROUP,
										ChatAction.NORMAL_MESSAGE);
					}
				}
			});
			initDisGroupItem(holder, item);
		} else {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			initPublicAccountItem(holder, item);
		}
	}

	/**
	 * Reads item.chatRoom without a null check. More than one member id builds a combined head
	 * from their urls, otherwise the single default image is used. The count shows memberType and
	 * turns the full colour when memberType is 100; with no member item it shows "0".
	 */
	private void initDisGroupItem(ChildGroupViewHolder holder, FriendItem item) {
		Room room = item.chatRoom;
		holder.nameText.setText(item.chatRoom.roomName);
		holder.groupCountIcon.setVisibility(View.VISIBLE);
		holder.groupCount.setVisibility(View.VISIBLE);
		ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = mDataHolder
				.getMemberItem(room.roomId);
		if (memberItem != null) {
			if (memberItem.memberIds.size() > 1) {
				holder.headPhoto.setUrls(memberItem.memberIds);
			} else {
				holder.headPhoto.setImageResource(R.drawable.discuss_group_single_default);
			}
			holder.groupCount.setText(String.valueOf(memberItem.memberType));
			if (memberItem.memberType > 0 && memberItem.memberType == 100) {// 若满人则显示不同的颜色
				holder.groupCount.setTextColor(mContext.getResources()
						.getColor(
								R.color.friends_common_list_item_group_count_full));
			} else {
				holder.groupCount
						.setTextColor(mContext.getResources()
								.getColor(
										R.color.friends_common_list_item_group_count_default));
			}
		} else {
			holder.groupCount.setText("0");
		}

	}

	/**
	 * Public accounts hide the member count; an empty head url falls back to the default head
	 * image.
	 */
	private void initPublicAccountItem(ChildGroupViewHolder holder,
			FriendItem item) {
		holder.nameText.setText(item.name);
		holder.groupCountIcon.setVisibility(View.GONE);
		holder.groupCount.setVisibility(View.GONE);
		final String headUrl = item.headUrl;
		if (!TextUtils.isEmpty(headUrl)) {
			setHeadImage(holder.headPhoto, headUrl);
		} else {
			holder.headPhoto
					.setImageResource(R.drawable.common_default_head);
		}
	}

	/**
	 * clearImages runs first so a recycled row does not keep the previous person's head. An empty
	 * description is made INVISIBLE rather than GONE, which keeps its space in the row.
	 */
	private void setFriendConvertView(View convertView, int groupPosition,
			int childPosition) {
		if (!(convertView.getTag() instanceof CommonFriendItemViewHolder)) {
			return;
		}
		CommonFriendItemViewHolder holder = (CommonFriendItemViewHolder) convertView
				.getTag();
		holder.clearImages();
		final FriendItem item = getChild(groupPosition, childPosition);
		holder.nameText.setText(item.name);
		final String headUrl = item.headUrl;
		String description = item.description;
		if (!TextUtils.isEmpty(description)) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(Html.fromHtml(description));
		} else {
			holder.contentText.setVisibility(View.INVISIBLE);
		}
		holder.chatButton.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.GONE);
		holder.descText.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.GONE);
		// The listener is replaced on each bind and captures this row's item. isFromChat wins;
		// otherwise isMe with isFromTab opens a chat, and every other case opens the profile.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFromChat) {
					int boxContent = 0;
					// The box content sent with the card is 10 when Methods.isLegacyUserId accepts
					// the id, otherwise 0.
					if (Methods.isLegacyUserId(item.userId)) {
						boxContent = 10;
					}

					ChatContentFragment
							.broadcastBusinessCardInfo(
									item.userId,
									item.name,
									ChatUtil.getResizedImageUrl(item.userId),
									item.description, boxContent,
									0);
					((BaseActivity) mContext).finish();
					return;
				}
				if (isMe && isFromTab) {
					goToChat(item.name, item.userId);
				} else {
					goToProfile(item.userId, item.name, item.headUrl);
				}
			}
		});
		// With an empty url nothing is loaded, and the head stays as clearImages left it.
		if (!TextUtils.isEmpty(headUrl)) {
			setHeadImage(holder.headImage, headUrl);
		}
	}

	/**
	 * Opens the profile by user id only.
	 */
	private void goToProfile(long uid, String name, String url) {
		ProfileFragment.show(mContext, uid);
	}

	/**
	 * The letter comes from the item's firstChar, and the name map is looked up by the child
	 * position. With no map or an empty one the method returns after setting the letter, leaving
	 * the grid and its listener as they were.
	 */
	private void setSepatatorView(View convertView, int groupPosition,
			int childPosition) {
		if (!(convertView.getTag() instanceof ViewHolderSeprator)) {
			return;
		}
		ViewHolderSeprator holder = (ViewHolderSeprator) convertView.getTag();
		char charTitle = getChild(groupPosition, childPosition).firstChar;
		holder.titleText.setText(String.valueOf(charTitle));
		// 取得每一组的title
		Map<Integer, String> firstNameMap = getFirstNameMapByPosition(childPosition);// 获取当前项的数据源
		if (firstNameMap == null || firstNameMap.size() == 0) {
			return;
		}
		// Passing true to titleStyle means currently expanded, so it collapses the grid: every
		// bind starts the row collapsed.
		boolean isExpanded = true;
		final View titleRightLayout = holder.titleRightLayout;
		final View titleView = convertView;
		final int position = childPosition;
		titleStyle(isExpanded, titleRightLayout, titleView, firstNameMap.size());
		// 设置头部标题需不需要展开按钮
		if (firstNameMap.size() <= DISPLAY_NAME_COUNT) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			holder.grid.setLayoutParams(params);
			holder.openIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.openIcon.setVisibility(View.VISIBLE);
		}
		// A new name adapter is built on every bind, so the grid always shows this position's map.
		final ExpandableFirstNameAdapter expandableFirstNameAdapter = new ExpandableFirstNameAdapter(
				mContext, this);
		expandableFirstNameAdapter.setMap(firstNameMap);
		holder.grid.setAdapter(expandableFirstNameAdapter);
		// The listener keeps its own expand flag, starting false to match the collapsed layout;
		// rebinding makes a new listener, which resets it.
		holder.titleRightLayout.setOnClickListener(new View.OnClickListener() {

			// 目前伸缩状态
			boolean isExpanded = false;

			public void onClick(View v) {
				isExpanded = setFirstCharOnClickListener(position, titleRightLayout,
						titleView, expandableFirstNameAdapter, isExpanded);
			}
		});
	}

	/**
	 * Re-reads the map and toggles only when it has more than DISPLAY_NAME_COUNT names, returning
	 * the new state; otherwise the given state comes back unchanged. Example: 10 names give 3
	 * lines, so expanding sets the grid to three title-line heights.
	 */
	public boolean setFirstCharOnClickListener(int position, View titleRightLayout,
			View titleView, ExpandableFirstNameAdapter expandableFirstNameAdapter,
			boolean isExpanded) {
		Map<Integer, String> firstNameMap = getFirstNameMapByPosition(position);// 获取当前项的数据源
		if (firstNameMap != null) {
			if (firstNameMap.size() > DISPLAY_NAME_COUNT) {
				// 大于显示数量才可以展开
				isExpanded = titleStyle(isExpanded, titleRightLayout, titleView,
						getLineNumber(firstNameMap.size()));
				expandableFirstNameAdapter.notifyDataSetChanged();
			}
		}
		return isExpanded;
	}


	/**
	 * All four collections are cleared before copying, so nothing from an earlier load remains;
	 * call it again after the holder changes.
	 */
	public void setDataAndNotify() {
		mExpandableGroupList.clear();
		keylist.clear();
		firstCharlist.clear();
		titlePositionMap.clear();

		mExpandableGroupList.addAll(mDataHolder.getGroupModels());
		keylist.addAll(mDataHolder.getGroupKeys());
		firstCharlist.addAll(mDataHolder.getGroupTitles());
		titlePositionMap.putAll(mDataHolder.getSectionMap());
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * '@', '$' and '&' return the index of the first group with type 0, 1 or 3; such a key with no
	 * matching group falls through to the search below. Other keys return the child index, not the
	 * flat list position, of the first type-2 child whose firstChar equals the key. Example: first
	 * chars A, A, B give 2 for 'B'. -1 means no type-2 group or no match.
	 */
	@Override
	public int getPositionForSection(int key) {

		if(key == '$' || key == '@' || key == '&') {
			int count = getGroupCount();
			for (int index=0; index<count; index++) {
				int type = getGroup(index).type;
				// Starts as a space so type 2 and unknown types never match a special key.
				int rightKey = ' ';
				switch (type) {
				case 0:
					rightKey = '@';
					break;
				case 1:
					rightKey = '$';
					break;
				case 3:
					rightKey = '&';
					break;
				default:
					break;
				}
				if(key == rightKey) {
					return index;
				}
			}
		}

		if (getFriendGroupModel() == null) {
			return -1;
		}
		int count = getFriendGroupModel().friendItems.size();
		for (int index = 0; index < count; index++) {
			if (getFriendGroupModel().getItem(index).firstChar == key) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Always 0, and getSections returns null, so getPositionForSection alone does the lookup.
	 */
	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Rounds up size / DISPLAY_NAME_COUNT: 9 gives 3, 8 gives 2, 0 gives 0.
	 */
	public int getLineNumber(int size) {
		int temp_line = (size % DISPLAY_NAME_COUNT);
		int line = size / DISPLAY_NAME_COUNT;
		return temp_line == 0 ? line : line + 1;
	}

	/**
	 * isExpanded is the state before the call. True collapses the grid to the parent's height with
	 * the open icon and returns false; false sets the grid to titleLineHeight times lineNumber
	 * with the close icon and returns true. titleView must contain R.id.grid and
	 * R.id.friend_item_open_icon.
	 */
	public boolean titleStyle(boolean isExpanded, View titleRightLayout,
			View titleView, int lineNumber) {
		if (isExpanded) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			titleView.findViewById(R.id.grid).setLayoutParams(params);
			((ImageView) titleView.findViewById(R.id.friend_item_open_icon))
					.setImageResource(R.drawable.v5_0_1_friend_item_open_icon);
			isExpanded = false;
		} else {
			int gridHeight = CommonFriendListLayoutHolder.titleLineHeight
					* lineNumber;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, gridHeight);
			params.weight = 1;
			titleView.findViewById(R.id.grid).setLayoutParams(params);
			((ImageView) titleView.findViewById(R.id.friend_item_open_icon))
					.setImageResource(R.drawable.v5_0_1_friend_item_close_icon);
			isExpanded = true;
		}
		return isExpanded;
	}

	/**
	 * Reads the holder's live section map and returns null when the position has no entry.
	 */
	public Map<Integer, String> getFirstNameMapByPosition(int position) {
		return mDataHolder.getSectionMap().get(position);
	}

	/**
	 * Opens a single chat with a member count of 1 and the current global unread count.
	 */
	public void goToChat(String friendName, long friendId) {
		ChatContentFragment.show(mActivity, friendId, friendName, 1,
				Session.sUnReadNotificationSingleAndDiscussCount,
				MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
	}

	/**
	 * An empty url returns without touching the view, so callers set a fallback image themselves.
	 */
	protected void setHeadImage(ChatDiscussGroupHeadView headPhoto,
			String headUrl) {
		if (TextUtils.isEmpty(headUrl)) {
			return;
		}
		headPhoto.loadImage(headUrl);
	}

	protected void setHeadImage(AutoAttachRecyclingImageView headPhoto,
			String headUrl) {
		if (TextUtils.isEmpty(headUrl)) {
			return;
		}

		// The default head is used both while loading and when loading fails.
		LoadOptions images = new LoadOptions();
		images.stubImage = R.drawable.common_default_head;
		images.errorImage = R.drawable.common_default_head;
		headPhoto.loadImage(headUrl, images, null);
	}

	/**
	 * Counts default to max 0 and current 20 when the room leaves them null, and nothing is set
	 * without a latestRoom. groupType 3 shows only the current count. Other types show
	 * "current/max", or just current when max is 0, in the full colour when current is positive
	 * and equals max: 20/20 is full, 5 with max 0 shows "5".
	 */
	private void initLbsGroupView(ChildGroupViewHolder holder, FriendItem item) {
		Room room = item.latestRoom;
		int maxCount = 0, currentCount = 20;
		if (room != null) {
			maxCount = room.maxMemberCount != null ? room.maxMemberCount : 0; // 最大人数
			currentCount = room.groupMemberCount != null ? room.groupMemberCount
					: 20;

			holder.nameText.setText(room.roomName);

			if (room.groupType == 3) {
				holder.groupCountIcon.setVisibility(View.VISIBLE);
				holder.groupCount.setVisibility(View.VISIBLE);
				holder.groupCount.setText(Integer.toString(currentCount));
				holder.groupCount.setTextColor(mContext.getResources()
						.getColor(
								R.color.friends_common_list_item_group_count_default));
			} else {
				holder.groupCountIcon.setVisibility(View.VISIBLE);
				holder.groupCount.setVisibility(View.VISIBLE);
				holder.groupCount
						.setText(maxCount != 0 ? currentCount + "/" + maxCount
								: String.valueOf(currentCount));
				if (currentCount > 0 && currentCount == maxCount) {// 若满人则显示不同的颜色
					holder.groupCount.setTextColor(mContext.getResources()
							.getColor(
									R.color.friends_common_list_item_group_count_full));
				} else {
					holder.groupCount
							.setTextColor(mContext.getResources()
									.getColor(
											R.color.friends_common_list_item_group_count_default));
				}
			}

			String headUrl = item.headUrl;
			if (!TextUtils.isEmpty(headUrl)) {
				setHeadImage(holder.headPhoto, headUrl);
			} else {
				holder.headPhoto
						.setImageResource(R.drawable.common_default_head);
			}
		}
	}

	/**
	 * 设置listview的姓名弹框的点击事件
	 */
	public void setNameOnClick(final ExpandableFirstNameAdapter.NameViewHolder viewHolder,
			final int position) {
		// position is taken as a child index in the first type-2 group. When keylist holds
		// position-1 as a string, the content layout is collapsed first. The packed group and
		// child position becomes a flat index, and the row is selected that far from the top: the
		// content height, or one title line if not yet laid out, plus the group title height. It
		// then scrolls 1 pixel at once and clears the grid margins.
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 移动到指定位置
				new StringBuilder().append("--on click name ").append(position);
				int childPosition = position;
				if (keylist.contains("" + (position - 1))) {
					titleStyle(true, mFriendsLayoutHolder.footerLayout,
							mFriendsLayoutHolder.contentLayout, 0);
				}
				int contentHeight = mFriendsLayoutHolder.contentLayout
						.getHeight();
				if (contentHeight == 0) {
					contentHeight = CommonFriendListLayoutHolder.titleLineHeight;
				}
				long pos = ExpandableListView.getPackedPositionForChild(
						getFriendGroupModelIndex(), childPosition);
				int flatPosition = mListView.getFlatListPosition(pos);
				mListView
						.setSelectionFromTop(
								flatPosition,
								contentHeight
										+ CommonFriendListLayoutHolder.groupTitleHeight);
				mListView.smoothScrollBy(1, 0);
				mFriendsLayoutHolder.gridLayoutParams.setMargins(0, 0, 0, 0);
			}
		});
	}
}
