/*
 * Backs a swipeable list that mixes friend rows with two header rows: a tag row and an apply row
 * showing how many requests are still untreated. setDataAndNotify loads the rows and the pending
 * count. Each row's item.style picks its layout in generateView, and fillValues builds a fresh
 * holder and binds it. Accept and follow clicks call the relation services. The relation listener
 * registered in the constructor reacts to status changes made elsewhere. Both paths mark items
 * handled, save them, ask the server to drop the news entry, send broadcasts and lower
 * mNewFriendNum through updateApplyCount, which also prunes the static item lists in
 * NewFriendsFragment.
 */
package com.meltavex.chimesns.android.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.view.NewsFriendsListView;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationSynchManager;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;
import com.meltavex.chimesns.android.view.swipelayout.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsAdapter extends BaseSwipeAdapter implements
		NewsFriendsListView.PinnedHeaderAdapter {

	/**
	 * Untreated-request count shown in the apply header. setDataAndNotify sets it, and
	 * updateApplyCount lowers it by one, only while it is above zero, so it never goes negative
	 * from this class.
	 */
	private int mNewFriendNum;

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows in display order; header rows live here too, told apart only by item.style.
	 */
	protected ArrayList<NewsFriendItem> mFriendItems;

	/**
	 * The three row types must stay in 0..getViewTypeCount()-1 because the list uses them to pick
	 * recycled views.
	 */
	private static final int TYPE_FRIEND_ITEM = 0;
	private static final int TYPE_TAG_ITEM = 1;
	private static final int TYPE_FRIEND_APPLY_ITEM = 2;

	/**
	 * When true, new-friend rows show a checkbox instead of the accept button and a head tap
	 * toggles selection.
	 */
	private boolean isEditMode = false;

	public static final String PARAMS_UID = "user_id";
	public static final String PARAMS_TYPE = "type";

	/**
	 * Created in the constructor, so it posts to the constructing thread's looper; network and
	 * relation callbacks use it to touch views and call notifyDataSetChanged.
	 */
	private Handler mHandler;
	private ListView listView;
	private ListViewScrollListener scoll_listener;

	private RelationSynchManager.IRelationChangedListener mRelationListener;
	private RelationSynchManager mRelationSynchManager;

	/**
	 * The lists are created before the listener is registered so a relation change arriving early
	 * finds mFriendItems non-null.
	 */
	public NewFriendsAdapter(Context context, String fromPage, ListView listView) {
		mFriendItems = new ArrayList<>();
		mSelectedItems = new ArrayList<>();
		mContext = context;
		mFromPage = fromPage;
		mHandler = new Handler();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRelationSynchManager = RelationSynchManager.getInstance();
		// Applies a status change to the first unhandled item for that user whose status differs,
		// then syncs the database and server. Example: an item with count 256 only reacts to
		// DOUBLE_WATCH; any other new status exits the whole callback without checking later
		// items.
		mRelationListener = new RelationSynchManager.IRelationChangedListener() {
			@Override
			public void onRelationChanged(long userId, final RelationStatus oldStatus, final RelationStatus newStatus) {
				if (mFriendItems == null || mFriendItems.size() <= 0) {
					return;
				}
				for (NewsFriendItem item : mFriendItems) {
					if (item.userId != null && userId == item.userId && !item.handled && item.relationStatus != newStatus) {
						// This return leaves onRelationChanged entirely, not just this iteration,
						// and the item stays unhandled.
						if (item.count == 256 && RelationStatus.DOUBLE_WATCH != newStatus) {
							return;
						}
						// An item currently SINGLE_WATCHED keeps its status but is still marked
						// handled below.
						if (item.relationStatus != RelationStatus.SINGLE_WATCHED) {
							item.relationStatus = newStatus;
						}
						item.handled = true;
						// The listener may fire off the UI thread, so the count update and refresh
						// are posted to mHandler.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// These are the counts updateApplyCount itself accepts; other
								// counts only refresh the list.
								if (item.count == 256 || item.count == 581 || item.count == 1089) {
									updateApplyCount(item);
								}
								notifyDataSetChanged();
							}
						});
						// Items with newsId 0 are not saved or removed on the server.
						if (item.newsId != 0) {
							item.handleState = 1;
							updateDbAndNet(item);
						}
						// Only one item is updated per change, even if several rows share the user
						// id.
						break;
					}
				}
			}
		};

		// Registered under a fixed key so RelationSynchManager delivers status changes for any
		// user to this adapter.
		RelationSynchManager.addListener("key_new_friend", mRelationListener);
	}

	// 设置可能认识的人的View
	private void setMayKonwsFriendConvertView(final NewsFriendItem item,
			View view, final ViewHolder holder, int pos) {
		// Binds a "may know" row: name, text, head and a relation button. The row's edit-mode
		// state does not apply here, so the checkbox is always hidden.
		holder.nameText.setText(item.userName);
		String content = item.content;
		if (!TextUtils.isEmpty(content)) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(content);
		} else {
			holder.contentText.setVisibility(View.GONE);
		}

		// Both blocks write contentText, so the summary decides the final state: an empty summary
		// hides the text even when content is set.
		String reason = item.summary;
		if (!TextUtils.isEmpty(reason)) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(reason);
		} else {
			holder.contentText.setVisibility(View.GONE);
		}

		holder.reasonText.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.GONE);
		holder.watchText.setVisibility(View.VISIBLE);
		// The watch button is always visible here and its click comes from setViewWithStatus.
		setViewWithStatus(holder.watchText, item);

		// The whole row and the head image both open the profile.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toProfile(item);
			}
		});

		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toProfile(item);
			}
		});

		String head = item.headUrl;
		setHead(holder.headImage, head);
	}

	// 设置NewFriend的View
	private void setNewFriendConvertView(final NewsFriendItem item, View view,
			final ViewHolder holder, int pos) {
		// Binds a new-friend row. All visibility and listener states are set in every branch
		// because views are recycled.
		holder.nameText.setText(item.userName);
		holder.contentText.setText(item.content);
		//判断是否为编辑模式
		if (isEditMode) {
			holder.watchText.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			if (item.isSelected) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.watchText.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			// Items with count 581 or 1089 use the relation-status button; all others use the
			// accept flow below.
			if (item.count == 581 || item.count == 1089) {
				setViewWithStatus(holder.watchText, item);
			} else {
				// This handled branch runs on every bind, so each redraw re-sends the notify
				// broadcast and the server removal. The empty click listener replaces any accept
				// listener left on the recycled view.
				if (item.handled) {
					holder.watchText.setTextAppearance(
							RenrenApplication.getContext(),
							R.style.list_relation_disable);
					holder.watchText.setText(R.string.list_has_accept_watch_hint);
					FriendNewsDaoManager.getInstance();
					FriendNewsDaoManager.getNewsCount(item.newsId);

					Intent intent = new Intent();
					intent.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
					intent.putExtra("type", 0);
					intent.putExtra("user_id", item.userId);
					RenrenApplication.getContext().sendBroadcast(intent);

					removeNewsByNewsId(item.newsId);
					holder.watchText
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
				} else {
					// Unhandled request: re-enables the button, because a recycled view may carry
					// the disabled style.
					holder.watchText.setEnabled(true);
					holder.watchText.setTextAppearance(
							RenrenApplication.getContext(), R.style.list_relation);
					holder.watchText.setText(R.string.list_no_watch_hint);
					holder.watchText
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Network availability is checked first so the request is not
									// sent offline; a toast is shown instead.
									if (!Methods.isNetworkAvailable(mContext)) {
										Methods.showToastByIdWithFlag(R.string.network_exception,
												false);
									} else {
										acceptButtonOnClick(item.userId,
												holder.watchText, item);
									}
								}
							});
				}
			}
		}

		// In edit mode a head tap flips item.isSelected, the checkbox and membership in
		// mSelectedItems together, then reports the whole list; outside edit mode it opens the
		// profile.
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditMode) {
					if(item.isSelected){
						item.isSelected = false;
						holder.checkBox.setChecked(false);
						mSelectedItems.remove(item);
					}else{
						item.isSelected = true;
						holder.checkBox.setChecked(true);
						mSelectedItems.add(item);
					}
					if (mOnItemSelectedListener != null) {
						mOnItemSelectedListener
								.onSelectItemsChanged(mSelectedItems);
					}
				} else {
					toProfile(item);
				}
			}
		});

		// If the swipe layout recorded a move, the click only clears that flag, so finishing a
		// swipe does not also open the profile.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.swipeLayout.getMove()){
					holder.swipeLayout.setMove(false);
				}else{
					closeAllItems();
					toProfile(item);
				}
			}
		});

		// Closes open swipes first, then hands the item to the listener's onItemLongClick.
		holder.ignoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAllItems();
				if(mOnItemSelectedListener != null){
					mOnItemSelectedListener.onItemLongClick(item);
				}
			}
		});

		String head = item.headUrl;

		setHead(holder.headImage, head);
	}

	// 设置标签的View
	private void setTagConvertView(View view) {
		// Tag rows always show the same fixed title resource.
		TagViewHolder holder = (TagViewHolder) view.getTag();
		holder.titleText.setText(R.string.contact_may_know);
	}

	/**
	 * Count view of the apply header filled most recently, so updateApplyCount can change its text
	 * without rebinding the list.
	 */
	private TextView mApplyCountTV;

	// 设置申请好友的View
	private void setApplyConvertView(View view) {
		// With pending requests it shows the count plus a suffix in bold and an ignore-all button.
		// Otherwise it shows a fixed hint in smaller text in the description color and hides the
		// button. Example: mNewFriendNum 3 shows "3" followed by the untreated-count string.
		FriendApplyViewHolder holder = (FriendApplyViewHolder) view.getTag();
		holder.titleText.setText(R.string.vc_0_0_1_relations_friend_apply);
		if (mNewFriendNum > 0) {
			holder.countText.setText(mNewFriendNum
					+ RenrenApplication
							.getContext()
							.getResources()
							.getString(
									R.string.vc_0_0_1_relations_untreated_count));
			holder.countText.setTypeface(Typeface.DEFAULT_BOLD);
			holder.ignoreAllButton.setVisibility(View.VISIBLE);
			holder.ignoreAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is checked again at click time because it may have dropped since
					// the header was bound.
					if (NewFriendsAdapter.this.mNewFriendNum > 0
							&& mOnIgnoreAllRequestListener != null) {
						mOnIgnoreAllRequestListener.showDeleteAllDialog();
					}
				}
			});
		} else {
			holder.countText.setText("没有新的朋友，看看你可能认识的人吧~");
			holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.countText
					.setTextColor(mContext.getResources().getColor(R.color.friends_common_list_item_desc_color));
			holder.ignoreAllButton.setVisibility(View.GONE);
		}
	}

	// 绑定好友状态
	private void setViewWithStatus(final TextView button, final NewsFriendItem item) {
		// Styles the button from item.relationStatus and attaches a click action per status. Count
		// 1089 overrides the text with the no-watch hint.
		RelationUtils.bindStatusButton(button, item.relationStatus);
		if (item.count == 1089) {
			button.setText(RenrenApplication.getContext().getString(R.string.list_no_watch_hint));
		}
		switch (item.relationStatus) {
			case NO_WATCH:
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mContext must be an Activity; the cast runs on click and fails for any
						// other Context.
						final Activity activity = (Activity) mContext;
						// The action tag sent with the follow request depends on count: 581 gets
						// its own tag, every other count gets the new-friend tag.
						String action = item.count == 581
								? "3G_ANDROID_MSG_ADDRESSBOOK_581" :
								"3G_ANDROID_NEWFRIEND";
						RelationUtils.singleWatchUser(activity, item.userId,
								CommentUtils.buildTimedKey(CommentConstants.notificationEvent, item.userId, CommentConstants.newFollowersLabel, ""),
								false, new IRelationCallback() {
							@Override
							public void onRelationResult(boolean success,
									RelationStatus newStatus, JsonObject result) {
								// On success, count 581 goes through updateDbAndNet, which removes
								// the news entry. Other counts save handleState 1, broadcast,
								// remove the news entry and ask for an incremental friend-list
								// sync. Both then lower the pending count and refresh on the UI
								// thread.
								if (success) {
									item.relationStatus = newStatus;
									item.handled = true;
									if (item.count == 581) {
										updateDbAndNet(item);
									} else {
										item.handleState = 1;
										FriendNewsDaoManager.getInstance();
										FriendNewsDaoManager.saveNews(item);
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												Intent i = new Intent();
												i.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
												i.putExtra("type", 0);
												i.putExtra("user_id", item.userId);
												RenrenApplication.getContext().sendBroadcast(i);

												Intent newsViewIntent = new Intent();
												newsViewIntent.putExtra("item",	item);
												newsViewIntent.setAction("action_update_news_view");
												RenrenApplication.getContext().sendBroadcast(newsViewIntent);
											}
										});
										removeNewsByNewsId(item.newsId);
										Intent intent = new Intent("com.meltavex.mobile.android.action.incSyncFriendsList");
										mContext.sendBroadcast(intent);
									}
									updateApplyCount(item);
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											notifyDataSetChanged();
										}
									});
								} else if (result != null && (result.getNum("error_code") == 30002 || result.getNum("error_code") == 30009)) {
									if (item.count == 581) {
										updateDbAndNet(item);
										updateApplyCount(item);
									} else {
										item.relationStatus = RelationStatus.DOUBLE_WATCH;
										item.handled = true;
										item.handleState = 1;
										FriendNewsDaoManager.getInstance();
										FriendNewsDaoManager.saveNews(item);
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												Intent i = new Intent();
												i.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
												i.putExtra("type", 0);
												i.putExtra("user_id", item.userId);
												RenrenApplication.getContext().sendBroadcast(i);

												Intent newsViewIntent = new Intent();
												newsViewIntent.putExtra("item", item);
												newsViewIntent.setAction("action_update_news_view");
												RenrenApplication.getContext().sendBroadcast(newsViewIntent);
											}
										});
										removeNewsByNewsId(item.newsId);
										Intent intent = new Intent("com.meltavex.mobile.android.action.incSyncFriendsList");
										mContext.sendBroadcast(intent);
										updateApplyCount(item);
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
									}
								}
							}
						}, new String[]{action});
					}
				});
				break;
			// Follow-back: on success only the status is updated, and the news entry is removed on
			// the UI thread. Unlike NO_WATCH, this path neither lowers the pending count nor calls
			// notifyDataSetChanged.
			case SINGLE_WATCHED:
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Activity activity = (Activity) mContext;
						RelationUtils.watchUser(item.newsId, activity, item.userId,
								CommentUtils.buildTimedKey(CommentConstants.notificationEvent, item.userId, CommentConstants.newFollowersLabel, ""),
								new IRelationCallback() {
							@Override
							public void onRelationResult(boolean success,
									RelationStatus newStatus, JsonObject result) {
								if (success) {
									item.relationStatus = newStatus;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											FriendNewsDaoManager.getInstance();
											FriendNewsDaoManager.getNewsCount(item.newsId);

											Intent i = new Intent();
											i.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
											i.putExtra("type", 0);
											i.putExtra("user_id", item.userId);
											RenrenApplication.getContext().sendBroadcast(i);

											removeNewsByNewsId(item.newsId);
											Intent newsViewIntent = new Intent();
											newsViewIntent.putExtra("item", item);
											newsViewIntent.setAction("action_update_news_view");
											RenrenApplication.getContext().sendBroadcast(newsViewIntent);
										}
									});
								}
							}
						}, new String[]{"3G_ANDROID_NEWFRIEND"});
					}
				});
				break;
			// Clearing the listener stops a click action left on a recycled view from firing.
			case APPLY_WATCH:
				button.setOnClickListener(null);
				break;
			default:
				break;
		}
	}

	/**
	 * Acts only for counts 581, 256 and 1089 while mNewFriendNum is positive. It lowers the count,
	 * removes the item object from both static lists in NewFriendsFragment and posts the new text
	 * to mApplyCountTV. Example: 2 pending becomes 1 and the header reads "1" plus the suffix.
	 */
	private void updateApplyCount(NewsFriendItem item) {
		if (item == null
				|| (item.count != 581
						&& item.count != 256 && item.count != 1089)
				|| mNewFriendNum <= 0) {
			return;
		}
		mNewFriendNum--;
		// friendsItems is guarded by its own monitor; mRecommendFriendsItems below is not.
		synchronized (NewFriendsFragment.friendsItems) {
			NewFriendsFragment.friendsItems.remove(item);
		}
		NewFriendsFragment.mRecommendFriendsItems.remove(item);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mApplyCountTV != null) {
					mApplyCountTV.setText(mNewFriendNum
							+ RenrenApplication
									.getContext()
									.getResources()
									.getString(
											R.string.vc_0_0_1_relations_untreated_count));
				}
			}
		});
	}

	// 数据库更新
	private void updateDbAndNet(NewsFriendItem item) {
		// Counts 581 and 1089 remove the server news entry and query the stored count. Count 256
		// saves the item first, then removes the entry and requests an incremental friend sync.
		// Any other count does nothing.
		if (item.count == 581 || item.count == 1089) {
			removeNewsByNewsId(item.newsId);
			FriendNewsDaoManager.getInstance();
			FriendNewsDaoManager.getNewsCount(item.newsId);
		} else if (item.count == 256) {
			FriendNewsDaoManager.getInstance();
			FriendNewsDaoManager.saveNews(item);
			removeNewsByNewsId(item.newsId);
			Intent intent = new Intent("com.meltavex.mobile.android.action.incSyncFriendsList");
			mContext.sendBroadcast(intent);
		}
	}

	@Override
	public void fillValues(int position, View convertView) {

		// A new holder is built and tagged on every fill, so holders are not reused between binds;
		// the second switch then binds by the same type.
		int type = getItemViewType(position);
		Object holderObject = new Object();
		switch (type) {
		case TYPE_FRIEND_ITEM:
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
			viewHolder.headImage = (RoundedImageView) convertView
					.findViewById(R.id.new_friend_head);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.new_friend_name);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.new_friend_content);
			viewHolder.reasonText = (TextView) convertView
					.findViewById(R.id.new_friend_reason);
			viewHolder.watchText = (TextView) convertView
					.findViewById(R.id.watch_tv);
			viewHolder.ignoreText = (TextView) convertView
					.findViewById(R.id.ignore_tv);
			viewHolder.divider = (ImageView) convertView
					.findViewById(R.id.news_divider);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.new_friend_checkbox);
			viewHolder.dividerRight = (ImageView) convertView
					.findViewById(R.id.news_divider_right);

			holderObject = viewHolder;
			convertView.setTag(holderObject);
			break;
		case TYPE_TAG_ITEM:
			TagViewHolder tagViewHolder = new TagViewHolder();
			tagViewHolder.titleText = (TextView) convertView
					.findViewById(R.id.friend_list_tag_separator_text_view);
			holderObject = tagViewHolder;
			convertView.setTag(holderObject);
			break;
		case TYPE_FRIEND_APPLY_ITEM:
			FriendApplyViewHolder applyViewHolder = new FriendApplyViewHolder();
			applyViewHolder.titleText = (TextView) convertView
					.findViewById(R.id.friend_list_tag_separator_text_view);
			applyViewHolder.countText = (TextView) convertView
					.findViewById(R.id.friends_apply_count_content);
			// Kept so count changes can be shown without a full rebind.
			mApplyCountTV = applyViewHolder.countText;
			applyViewHolder.ignoreAllButton = (SelectorTextView) convertView.findViewById(R.id.ignore_all_item_btn);

			holderObject = applyViewHolder;
			convertView.setTag(holderObject);
		}

		switch (type) {
		case TYPE_FRIEND_ITEM:
			setConvertView(convertView, position);
			break;
		case TYPE_TAG_ITEM:
			setTagConvertView(convertView);
			break;
		case TYPE_FRIEND_APPLY_ITEM:
			setApplyConvertView(convertView);
			break;
		}
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflating with a null parent means the root's layout_ attributes from XML are not
		// applied.
		View view = null;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_FRIEND_ITEM:
			view = mInflater.inflate(R.layout.v5_0_1_news_friend, null);
			break;
		case TYPE_TAG_ITEM:
			view = mInflater.inflate(
					R.layout.vc_0_0_1_friends_list_tag_separator, null);
			break;
		case TYPE_FRIEND_APPLY_ITEM:
			view = mInflater.inflate(
					R.layout.vc_0_0_1_friends_list_apply_separator, null);
			break;
		}
		return view;
	}

	/**
	 * True when the next item exists and both titles are non-null and differ, which tells the
	 * pinned header to move. Example: titles "A" at 4 and "B" at 5 give true for 4; the last
	 * position always gives false.
	 */
	private boolean isMove(int position) {
		boolean isMove = false;
		NewsFriendItem itemCur = getItem(position);
		NewsFriendItem itemPre = position + 1 < getCount() ? getItem(position + 1) : null;
		if (itemCur != null && itemPre != null
				&& itemCur.title != null && itemPre.title != null
				&& !itemCur.title.equals(itemPre.title)) {
			isMove = true;
		}
		return isMove;
	}

	/**
	 * An empty url leaves the image unchanged; setConvertView clears the drawable first so
	 * recycled rows do not show an old head.
	 */
	private void setHead(AutoAttachRecyclingImageView head, String url) {
		if (!TextUtils.isEmpty(url)) {
			LoadOptions options = new LoadOptions();
			options.defaultImageRes = R.drawable.common_default_head;
			options.errorImageRes = R.drawable.common_default_head;
			head.loadImage(url, options, null);
		}
	}

	@Override
	public int getCount() {
		// Null-safe so the list can query the size before data is set.
		if (mFriendItems != null) {
			return mFriendItems.size();
		}
		return 0;
	}

	@Override
	public NewsFriendItem getItem(int position) {
		// No bounds check: position must be within 0..getCount()-1.
		return mFriendItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows are inserted or removed.
		return position;
	}

	/**
	 * Asks the server to delete the news entry with this id. The method returns nothing, so
	 * callers carry on without any result.
	 */
	public static void removeNewsByNewsId(final long newsId) {
		RelationHttpService.removeNews(new INetResponse() {
			@Override
			public void onValue(INetRequest request, JsonValue response) {
				if (response instanceof JsonObject) {
					new StringBuilder("removeNewsResponse obj = ").append(response.toJsonString());
					((JsonObject) response).getNum("error_code");
				}
			}
		}, newsId);
	}

	// 与后台同步成好友
	public void acceptButtonOnClick(long userId, final TextView statusView, final NewsFriendItem item) {
		// Handles the accept response. A non-object response is dropped. A failure response or a
		// result other than 1 resets the button on the UI thread, with a toast for the latter.
		// Result 1 saves handleState 1, broadcasts, removes the news entry, requests a friend sync
		// and lowers the pending count. This path does not set item.handled itself.
		INetResponse acceptFriendsResponse = new INetResponse() {

			@Override
			public void onValue(INetRequest req, JsonValue json) {
				if (json instanceof JsonObject) {
					JsonObject result = (JsonObject) json;
					if (!Methods.isResponseSuccessDefault(result)) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setFriendBtnState(false, item, statusView);
							}
						});
					} else {
						int acceptResult = (int) result.getNum("result");
						if (acceptResult == 1) {
							item.handleState = 1;
							FriendNewsDaoManager.getInstance();
							FriendNewsDaoManager.saveNews(item);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Intent i = new Intent();
									i.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
									i.putExtra("type", 0);
									i.putExtra("user_id", item.userId);
									RenrenApplication.getContext().sendBroadcast(i);

									Intent newsViewIntent = new Intent();
									newsViewIntent.putExtra("item", item);
									newsViewIntent
											.setAction("action_update_news_view");
									RenrenApplication.getContext().sendBroadcast(newsViewIntent);
								}
							});

							removeNewsByNewsId(item.newsId);
							Intent intent = new Intent(
									"com.meltavex.mobile.android.action.incSyncFriendsList");
							mContext.sendBroadcast(intent);
							updateApplyCount(item);
						} else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									setFriendBtnState(false, item, statusView);
									Methods.showToastByIdWithFlag(R.string.news_friends_accept_error, false);
								}
							});
						}
					}
				}
			}
		};
		(new String[1])[0] = "3G_ANDROID_MSG";
		// The request is sent without setting the button to an accepting state first.
		ServiceProvider.acceptFriend(userId, acceptFriendsResponse);
	}

	/**
	 * Only items with count 256 change button look and flags; every call still refreshes the list.
	 * With false, as both callers here pass, the blue accept button is re-enabled and the item
	 * returns to unhandled with handleState 0.
	 */
	private void setFriendBtnState(boolean isAccepting, NewsFriendItem item, TextView acceptButton) {
		if (256 == item.count) {
			if (isAccepting) {
				if (acceptButton != null) {
					acceptButton.setTextAppearance(RenrenApplication.getContext(), R.style.common_disable_button);
					acceptButton.setBackgroundResource(R.drawable.common_btn_disabled);
					acceptButton.setText(R.string.list_has_accept_watch_hint);
				}
				item.handled = true;
				item.handleState = 1;
			} else {
				if (acceptButton != null) {
					acceptButton.setTextAppearance(RenrenApplication.getContext(), R.style.common_blue_small_button);
					acceptButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
					acceptButton.setText(R.string.list_no_watch_hint);
					acceptButton.setClickable(true);
					acceptButton.setEnabled(true);
				}
				item.handled = false;
				item.handleState = 0;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * View references for friend rows; built anew in fillValues and stored as the row view's tag.
	 */
	class ViewHolder {
		RoundedImageView headImage;
		TextView nameText;
		TextView contentText;
		TextView reasonText;
		TextView watchText;
		TextView ignoreText;
		ImageView divider;
		ImageView dividerRight;
		CheckBox checkBox;
		SwipeLayout swipeLayout;
	}

	class TagViewHolder {
		TextView titleText;
	}

	class FriendApplyViewHolder {
		TextView titleText;
		TextView countText;
		SelectorTextView ignoreAllButton;
	}

	/**
	 * Must equal the number of TYPE_ constants.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Style 2 is the tag row and 3 the apply row; every other style gets a friend layout.
		// setConvertView binds only styles 0 and 1 beyond that.
		NewsFriendItem item = getItem(position);
		if (item.style == 2) {
			return TYPE_TAG_ITEM;
		} else if (item.style == 3) {
			return TYPE_FRIEND_APPLY_ITEM;
		}
		return TYPE_FRIEND_ITEM;
	}

	/**
	 * Replaces the rows by copying references from items, which must be non-null. Selections in
	 * mSelectedItems are not cleared here.
	 */
	public void setDataAndNotify(List<NewsFriendItem> items, int newFriendNum) {
		mNewFriendNum = newFriendNum;
		mFriendItems.clear();
		mFriendItems.addAll(items);
		notifyDataSetChanged();
	}

	public interface OnIgnoreAllRequestListener {
		public void showDeleteAllDialog();
	}

	/**
	 * Optional; when null the ignore-all click does nothing.
	 */
	private OnIgnoreAllRequestListener mOnIgnoreAllRequestListener;

	public void setOnIgnoreAllRequestListener(
			OnIgnoreAllRequestListener listener) {
		mOnIgnoreAllRequestListener = listener;
	}

	/**
	 * Items the user ticked in edit mode, kept in step with each item's isSelected flag.
	 */
	private ArrayList<NewsFriendItem> mSelectedItems;
	private String mFromPage = "";

	private OnItemSelectedListener mOnItemSelectedListener;
	public interface OnItemSelectedListener {
		public void onItemLongClick(NewsFriendItem item);
		public void onSelectItemsChanged(ArrayList<NewsFriendItem> list);
	}

	public void setOnSelectItemsChangeListener(
			OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * Unselects every row and empties mSelectedItems so the two stay consistent.
	 */
	public void resetAllItems() {
		for (NewsFriendItem item : mFriendItems) {
			item.isSelected = false;
		}
		mSelectedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Selects every row in mFriendItems, header rows included, and rebuilds mSelectedItems to
	 * match.
	 */
	public void setAllSelected() {
		for (NewsFriendItem item : mFriendItems) {
			item.isSelected = true;
		}
		mSelectedItems.clear();
		mSelectedItems.addAll(mFriendItems);
		notifyDataSetChanged();
	}

	/**
	 * Rebinds every row so new-friend rows switch between checkbox and accept button.
	 */
	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}


	/**
	 * Returns the live list, so caller changes affect the adapter's selection state.
	 */
	public ArrayList<NewsFriendItem> getSelectedItems() {
		return mSelectedItems;
	}

	/**
	 * Clears the head image before anything else so a recycled row never keeps an old picture. A
	 * null item or empty name returns early and leaves the other views as they were.
	 */
	private void setConvertView(View view, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if(holder.headImage != null){
			holder.headImage.setImageDrawable(null);
		}
		NewsFriendItem item = getItem(position);
		if (item == null || TextUtils.isEmpty(item.userName)) {
			return;
		}
		if (position != getCount() - 1 && position < getCount() - 1) {
			getItemViewType(position + 1);
		}
		// Both dividers are hidden for every friend row.
		holder.dividerRight.setVisibility(View.GONE);

		holder.divider.setVisibility(View.GONE);

		// Style 0 is bound as a new-friend row and style 1 as a "may know" row; other styles get
		// no binding.
		if (item.style == 0) {
			setNewFriendConvertView(item, view, holder, position);
		} else if (item.style == 1) {
			setMayKonwsFriendConvertView(item, view, holder, position);
		}
	}

	private void toProfile(NewsFriendItem item) {
		ProfileFragment.show(mContext, item.userId);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position uses the same swipe layout id from the friend-row layout.
		return R.id.swipe_layout;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for an empty list or negative position, 2 when isMove says the next title
		// differs, and 1 otherwise.
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		if (isMove(position)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Position 0 shows a fixed literal for style 0 or style 2. Otherwise the item's title is
		// used, and an empty title leaves the header's previous text in place.
		if (getCount() == 0 || header == null) {
			return;
		}
		NewsFriendItem item = getItem(position);
		String tag = item.title;
		TextView headerView = (TextView) header.findViewById(R.id.news_friend_textView);
		if (position == 0) {
			if (item.style == 0) {
				tag = "新的朋友";
				headerView.setText(tag);
				return;
			} else if (item.style == 2) {
				tag = "可能认识的人";
				headerView.setText(tag);
				return;
			}
		}
		if (!TextUtils.isEmpty(tag)) {
			headerView.setText(tag);
		}
	}

}
