/*
 * Shows suggested contacts as swipeable rows, each with an invite button and a swipe-to-delete
 * action, and in select mode a checkbox for inviting many at once. fillValues binds each row and
 * wires listeners whose network callbacks switch to the UI thread before changing the item or the
 * list. Invite state lives on each FriendItem as inviteStatus, where 2 marks an invited contact,
 * and selection lives in item.checked plus the inviteSelected id list. Callers switch modes with
 * setSelectMode, read the chosen ids with getSelectedInviteId, then call updateSelectView to mark
 * those ids as invited.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;
import com.meltavex.chimesns.android.view.swipelayout.adapters.BaseSwipeAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ContactsInvitationTwoAdapter extends BaseSwipeAdapter {
	private BaseActivity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Backs getCount and getItem; a row's position is its index here.
	 */
	private ArrayList<FriendItem> inviteList=new ArrayList<FriendItem>();
	/**
	 * Invite ids picked in select mode, kept in step by checkbox clicks and removeData and rebuilt
	 * from the checked flags by getSelectedInviteId.
	 */
	private ArrayList<Long> inviteSelected=new ArrayList<>();
	private boolean isSelectMode;
	/**
	 * When true, a successful single invite also runs upgradeuser_set.
	 */
	private boolean mIsFromInvite;
	private String mFromPage="";
	public ContactsInvitationTwoAdapter(Context context, boolean isFromInvite, String fromPage){
		// The context must be a BaseActivity, or this cast throws ClassCastException; the activity
		// is used to run callbacks on the UI thread.
		mActivity=(BaseActivity)context;
		mInflater=LayoutInflater.from(context);
		mIsFromInvite=isFromInvite;
		mFromPage=fromPage;
	}

	@Override
	public int getCount() {
		return inviteList.size();
	}

	@Override
	public Object getItem(int position) {
		return inviteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are removed.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_layout;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated without a parent; fillValues fills in the content afterwards.
		return mInflater.inflate(R.layout.contacts_invite_two_item, null);
	}

	class ViewHolder {
		SwipeLayout swipeLayout;
		TextView deleteButton;
		CheckBox checkBox;
		TextView dividerView;
		RoundedImageView headImage;
		TextView headText;
		TextView nameView;
		TextView dimensionView;
		TextView workInfoView;
		TextView reasonView;
		SelectorTextView operationButton;
	}

	@Override
	public void fillValues(final int position, View view) {
		final FriendItem item = (FriendItem) getItem(position);
		// A new holder is built on every bind, not kept on the view; the listeners below capture
		// it and this row's item.
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
		viewHolder.deleteButton = (TextView) view.findViewById(R.id.invite_delete);
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.invite_checkbox);
		viewHolder.headImage = (RoundedImageView) view.findViewById(R.id.img_head);
		viewHolder.headText = (TextView) view.findViewById(R.id.text_head);
		viewHolder.nameView = (TextView) view.findViewById(R.id.name);
		viewHolder.dimensionView = (TextView) view.findViewById(R.id.dimension);
		viewHolder.workInfoView = (TextView) view.findViewById(R.id.workInfo);
		viewHolder.reasonView = (TextView) view.findViewById(R.id.reason);
		viewHolder.operationButton = (SelectorTextView) view.findViewById(R.id.operation_btn);
		viewHolder.dividerView = (TextView) view.findViewById(R.id.tv_divider);
		// Only the last row hides its divider, so the list does not end with a line.
		if(position ==inviteList.size()-1){
			viewHolder.dividerView .setVisibility(View.GONE);
		}else{
			viewHolder.dividerView .setVisibility(View.VISIBLE);
		}

		// Select mode closes any open swipe and disables swiping, so a row can't be deleted while
		// it is being picked. It also disables the invite button, and the name gets a narrower
		// width because the checkbox is shown too.
		if (isSelectMode) {
			closeAllItems();
			viewHolder.swipeLayout.setSwipeEnabled(false);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// status 2 means the contact has already been invited
			if (item.inviteStatus == 2) {
				viewHolder.checkBox.setEnabled(false);
				// Clearing the flag keeps an already invited row out of getSelectedInviteId even
				// after setSelectMode checked every item.
				item.checked = false;
			} else {
				if (item.checked) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}
				viewHolder.checkBox.setEnabled(true);
			}
			viewHolder.operationButton.setEnabled(false);
			viewHolder.nameView.setMaxWidth(Methods.dipToPx(100));
		} else {
			viewHolder.swipeLayout.setSwipeEnabled(true);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.operationButton.setEnabled(true);
			viewHolder.nameView.setMaxWidth(Methods.dipToPx(140));
		}

		LoadOptions options = new LoadOptions();
		options.stubImage = R.drawable.common_default_head;
		options.imageOnFail = R.drawable.common_default_head;
		viewHolder.headImage.loadImage(item.headUrl, options);
		viewHolder.nameView.setText(item.name);
		// Each slash in the position text becomes a middle dot before the text is parsed as HTML.
		viewHolder.workInfoView.setText(Html.fromHtml(item.position.replace("/","·")));
		NetworkUtil.setConnectionDegree(item, viewHolder.dimensionView);
		NetworkUtil.setConnectionLabel(item, viewHolder.reasonView);
		// Must run after the mode block above, since updateInviteStatus picks the text colour of
		// an invited button from its enabled state.
		updateInviteStatus(viewHolder, item.inviteStatus);

		viewHolder.operationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event fires before the status check, so clicks on rows already
				// invited are counted too.
				new GTMEventSender.EventBuilder().setCategory("Agents You May Know").setAction("Invite Single").send();
				if (item.inviteStatus == 2) {
					Methods.showToastById(R.string.already_invited);
					return;
				}
				NetworkHttpService.postInviteWithDefaults(item.inviteId, Constants.FEED_CODE_4, new DefaultResponse() {
					@Override
					public final void handleObject(INetRequest req, JsonObject jsonObject) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Methods.showToast("Invitation sent");
								// The item is marked invited so the row keeps the state when it is
								// bound again.
								item.inviteStatus = 2;
								updateInviteStatus(viewHolder, item.inviteStatus);
								CommentUtils.reportSplitPoint(CommentUtils.buildFiveFieldKey(CommentConstants.expandNetwork, CommentUtils.describeFriend(item), "", CommentUtils.friendKey(item), item.headUrl));
								FirebaseProvider.sendEvent("user_invite", "expand network", "invite", CommentUtils.describeFriend(item), null, CommentUtils.friendKey(item));
								if (mIsFromInvite) {
									// Runs only for adapters built with isFromInvite true.
									upgradeuser_set();
								}
							}
						});
					}

					@Override
					public final void handleResult(INetRequest req, JsonValue jsonValue, boolean moreBody) {
						// Error code 70001 marks the row invited, 70002 removes it from the list,
						// and any other code changes nothing.
						int errorCode = HttpResponseUtil.getErrorCode((JsonObject)jsonValue);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								switch (errorCode) {
									case 70001: {
										item.inviteStatus = 2;
										updateInviteStatus(viewHolder, item.inviteStatus);
										break;
									}
									case 70002: {
										removeData(item);
										break;
									}
									default:
										break;
								}
							}
						});

					}
				});
			}
		});

		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GTMEventSender.EventBuilder().setCategory("Agents You May Know").setAction("Remove Agent").send();
				NetworkHttpService.deleteInvite(item.inviteId, new DefaultResponse() {
					@Override
					public final void handleObject(INetRequest req, JsonObject jsonObject) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Swipes are closed before the row goes away, so no other row is
								// left showing its delete action.
								closeAllItems();
								removeData(item);
							}
						});
					}

					@Override
					public final void handleResult(INetRequest req, JsonValue jsonValue, boolean moreBody) {
						int errorCode = HttpResponseUtil.getErrorCode((JsonObject)jsonValue);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								switch (errorCode) {
									// The error codes get the same handling as in an invite, and
									// both cases also close the open swipe.
									case 70001: {
										item.inviteStatus = 2;
										updateInviteStatus(viewHolder, item.inviteStatus);
										closeAllItems();
										break;
									}
									case 70002: {
										closeAllItems();
										removeData(item);
										break;
									}
									default:
										break;
								}
							}
						});
					}
				});
			}
		});

		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewHolder.checkBox.isChecked()) {
					// Checking adds the id again even if it is already in the list. The list is
					// rebuilt from the checked flags by getSelectedInviteId, so stray entries
					// there do not last.
					inviteSelected.add(Long.valueOf(item.inviteId));
					item.checked = true;
				} else {
					inviteSelected.remove(Long.valueOf(item.inviteId));
					item.checked = false;
				}
			}
		});
	}

	/**
	 * Sets the button's text, colour and background from the status: 2 gives the white "Invited"
	 * style, any other value the blue "Invite" style. An invited button uses black text when
	 * enabled and grey when disabled, as in select mode.
	 */
	private void updateInviteStatus(ViewHolder viewHolder, int state) {
		if (state == 2) {
			viewHolder.operationButton.setText("Invited");
			if(viewHolder.operationButton.isEnabled()){
				viewHolder.operationButton.setTextColor(AppUtils.getColor2(R.color.text_black));
			}else{
				viewHolder.operationButton.setTextColor(AppUtils.getColor2(R.color.common_font_grey_color));
			}
			viewHolder.operationButton.setBackground(AppUtils.getDrawable2(R.drawable.invite_btn_white_selector));
		} else {
			viewHolder.operationButton.setText("Invite");
			viewHolder.operationButton.setTextColor(AppUtils.getColor2(R.color.white));
			viewHolder.operationButton.setBackground(AppUtils.getDrawable2(R.drawable.invite_btn_blue_selector));
		}
	}

	public void setSelectMode(boolean isSelect) {
		isSelectMode = isSelect;
		// Turning select mode off leaves the checked flags as they are, so they carry over to the
		// next time it is turned on.
		if (isSelect) {
			// 选择模式下，全选。
			for (int i = 0; i < inviteList.size(); i++) {
				inviteList.get(i).checked = true;
			}
		}
		notifyDataSetChanged();
	}

	public void setData(ArrayList<FriendItem> invites){
		inviteList.clear();
		inviteList.addAll(invites);
		notifyDataSetChanged();
	}

	/**
	 * ArrayList.remove(Object) removes only the first matching id, and the item is found by
	 * equals.
	 */
	public void removeData(FriendItem item){
		inviteList.remove(item);
		inviteSelected.remove(Long.valueOf(item.inviteId));
		notifyDataSetChanged();
	}

	public ArrayList<FriendItem> getInviteList() {
		// Returns the adapter's own list, not a copy, so changes made by callers affect the rows
		// shown.
		return inviteList;
	}

	/**
	 * Rebuilds the selection from items that are checked and not yet invited, then joins the ids
	 * with commas. For ids 12, 34 and 56, toString gives "[12, 34, 56]"; cutting the brackets and
	 * removing spaces gives "12,34,56". With nothing selected, "[]" becomes an empty string.
	 */
	public String getSelectedInviteId() {
		inviteSelected.clear();
		for (int i = 0; i < inviteList.size(); i++) {
			if(inviteList.get(i).checked && inviteList.get(i).inviteStatus!=2){
				inviteSelected.add(Long.valueOf(inviteList.get(i).inviteId));
			}
		}
		String ids = inviteSelected.toString();
		return ids.substring(1, ids.length() - 1).replace(" ","");
	}

	/**
	 * Marks as invited every row whose id is in inviteSelected. It relies on the ids gathered by
	 * the last getSelectedInviteId call.
	 */
	public void updateSelectView(){
		for (int i = 0; i < inviteList.size(); i++) {
			if(inviteSelected.contains(inviteList.get(i).inviteId)){
				inviteList.get(i).inviteStatus=2;
			}
		}
		notifyDataSetChanged();

	}
	public void clearData(){
		inviteList.clear();
		notifyDataSetChanged();
	}
	/**
	 * For an account not yet upgraded, posts the unset state and then asks the server to upgrade
	 * the user. On success it sets upgradeUser to 1 and posts UpgradeUserEvent and then the
	 * default state. An account already upgraded gets the default state at once.
	 */
	private void upgradeuser_set() {
		if (!AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
			EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
			FeedHttpService.setUpgradeUser(new DefaultResponse() {
				@Override
				public final void handleObject(INetRequest req, JsonObject jsonObj) {
					// Checked again because the account may have been upgraded while the request
					// was in flight; in that case no event is posted from here.
					if (!AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
						AccountManager.INSTANCE.getAccount().upgradeUser = 1;
						EventBus.getDefault().post(new UpgradeUserEvent());
						EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
					}
				}

				@Override
				public final void handleResult(INetRequest req, JsonValue jsonValue, boolean moreBody) {
					// On a failed result only the base handling runs, so this path posts no
					// default-state event.
					super.handleResult(req, jsonValue, moreBody);
				}
			});

		} else {
			EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
		}
	}
}
