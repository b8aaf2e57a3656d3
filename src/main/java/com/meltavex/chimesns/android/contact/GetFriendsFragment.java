/*
 * Shows friend suggestions that the server derives from the device's contacts, in pages, with a
 * "follow all" action. onCreate loads the contacts and registers a broadcast receiver.
 * onViewCreated wires the views and, when the network is up, calls getList. getList's callback
 * appends results to the static items list through setItems and drives the load-more footer
 * through showAddMore. onLoadMore advances page and calls getList again, and onDestroy clears the
 * shared state and unregisters the receiver.
 */
package com.meltavex.chimesns.android.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationSynchManager;
import com.meltavex.chimesns.android.utils.EmptyView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListView;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

/**
 * 获取好友列表界面。
 */
public class GetFriendsFragment extends BaseFragment implements LoadMoreListener {
	/**
	 * Page size used in getList to decide whether more pages remain: with a server count of 120,
	 * the check before page 3 is appended is 120 > 100 + 50, which is false, so the footer stops
	 * offering more.
	 */
	public static final int COUNT = 50;
	/**
	 * One-based page number sent with each request; only onLoadMore changes it, and showAddMore
	 * uses page 1 to choose prepareLoad over finishLoad.
	 */
	public int page = 1;
	/**
	 * True once the contacts array has been sent; getList sets it when sending contacts and a
	 * failed response resets it.
	 */
	private boolean uploaded = false;
	/**
	 * Becomes true when any parsed item has a nonzero userId and is never reset here; it keeps the
	 * title bar with the follow-all button visible.
	 */
	private boolean hasUid = false;
	public static final int FRIEND_TYPE_INVITE = 2;
	private static final int FRIEND_TYPE_RECOMEND = 1;
	public static final int INFO_MODE = 2;

	private FrameLayout rootView;
	private LoadMoreListView listView;
	private GetFriendsAdapter adapter;
	private RelativeLayout contactLayout;
	private Activity activity;
	private Button searchButton;
	private RelativeLayout contactTitleLayout;
	private TextView title;
	private TextView operation;
	private LinearLayout networkLayout;
	private RelativeLayout scrollLyaout;
	private View mContactTagView;
	private TextView mTitleRightBtn;
	private TextView mContacTagText;
	private ImageView mContactTagIcon;
	private SharedPreferences sharedPre;
	private LinearLayout confirmLayout;
	private ImageView confrimImg;
	/**
	 * When true, a successful response empties items before appending the new page; onLoadMore
	 * sets it to false so pages accumulate.
	 */
	private boolean isRefresh;
	private EmptyView mEmptyViewUtil;
	private Resources resources;

	private ContactManager contactManager;

	/**
	 * Contacts read in onCreate, uploaded by getList and set to null by clear.
	 */
	private Contact[] contacts;

	/**
	 * Starts empty and takes Variables.phoneNumber in the constructor only when that is non-null;
	 * clear sets it to null.
	 */
	String phoneNumber = "";

	/**
	 * Static, so every instance shares one list and it outlives a single fragment; it only ever
	 * receives LoginFreeItem objects, which sendAddFriends relies on when casting.
	 */
	protected static ArrayList<Object> items = new ArrayList<Object>();

	public GetFriendsFragment() {
    	if (Variables.phoneNumber != null) {
			phoneNumber = Variables.phoneNumber;
		}
	}

	/**
	 * Listens for the single-watch broadcast registered in onCreate and turns the follow-all
	 * button back on, undoing the disabled grey state that sendAddFriends leaves.
	 */
	private BroadcastReceiver watchChangeReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			operation.setEnabled(true);
			operation.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.contact_all_watch));
		}
	};

	/**
	 * Posts to the UI thread: the first page uses prepareLoad with whether more exist and whether
	 * to show the empty footer, and later pages use finishLoad with whether more exist.
	 */
	protected void showAddMore(final boolean show, final boolean showEmpty) {
		runOnUiThread(new Runnable() {

			public void run() {
				if (page == 1) {
					listView.getLoadMoreController().prepareLoad(show, showEmpty);
				} else {
					listView.getLoadMoreController().finishLoad(show);
				}
			}
		});
	}

	/**
	 * Needs rootView to be set first; the title layout starts hidden until setItems finds an item
	 * with a user id.
	 */
	private void initview() {
		contactLayout = (RelativeLayout) rootView.findViewById(R.id.contact_friends_layout);
		scrollLyaout = (RelativeLayout) rootView.findViewById(R.id.search_result_scroll_layout);
		contactTitleLayout = (RelativeLayout) rootView.findViewById(R.id.contact_title_layout);
		title = (TextView) rootView.findViewById(R.id.contact_title);
		operation = (TextView) rootView.findViewById(R.id.contact_all_btn);
		contactTitleLayout.setVisibility(View.GONE);
		listView = ((LoadMoreListView) rootView.findViewById(R.id.getfriends_list));
		listView.getLoadMoreController().setLoadMoreListener(this);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);
		networkLayout = (LinearLayout) rootView.findViewById(R.id.network_error_view);
		confirmLayout = (LinearLayout) rootView.findViewById(R.id.search_confirm_layout);
		confrimImg = (ImageView) rootView.findViewById(R.id.search_confirm_layout_pic);
		searchButton = (Button) rootView.findViewById(R.id.search_confirm_layout_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (sharedPre != null) {
					// Records that this user accepted the search terms, with the key built from
					// the user id.
					sharedPre.edit().putBoolean(Variables.userId + "_agree_term", true).commit();
				}
				// When offline, the error view replaces both the list and the confirm panel and no
				// request is sent.
				if (!Methods.isNetworkAvailable(activity)) {
					contactLayout.setVisibility(View.GONE);
					confirmLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
					return;
				}
				confirmLayout.setVisibility(View.GONE);
				scrollLyaout.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressBar();
						mEmptyViewUtil.setVisibility(View.GONE);
					}
				});
				getList();

			}
		});
		operation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendAddFriends();
			}
		});

	}

	/**
	 * Asks the server to follow everyone in the address book; only a success response whose result
	 * is 1 changes the UI, and any other response leaves everything as it was.
	 */
	private void sendAddFriends() {
		ContactHttpService.addFollowWhole(new INetResponse() {
			@Override
			public void onValue(INetRequest req, JsonValue value) {
				final JsonObject response = (JsonObject) value;
				if (Methods.isResponseSuccessDefault(response)) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (!(response.getNum("result") == 1)) {
								return;
							}
							for (int i = 0; i < items.size(); i++) {
								LoginFreeItem item = (LoginFreeItem) items.get(i);
								// Items without a user id are left untouched; every other item is
								// marked as followed and the adapter gets the whole list again.
								if (item.userId != 0) {
									item.relationStatus = RelationStatus.SINGLE_WATCH;
								}
							}
							adapter.setViewData(items);
							Methods.showToastWithFlag("Follow all successfully", false);
							operation.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.gray_64));
							operation.setEnabled(false);
						}
					});

				}

			}

		}, "3G_ANDROID_ADDRESSBOOK");

	}

	/**
	 * The order matters: rootView must be found before initview, and showView decides visibility
	 * before the adapter and EmptyView exist that the first getList needs.
	 */
	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		rootView = (FrameLayout) contentView.findViewById(R.id.root_layout);
		sharedPre = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		initview();
		
		showView();
		
		adapter = new GetFriendsAdapter(activity,this);
		listView.setAdapter(adapter);
		
		mEmptyViewUtil = new EmptyView(activity);
		int ori = activity.getResources().getConfiguration().orientation; // 获取屏幕方向
		// Landscape switches the adapter to its horizontal layout and hides the confirm picture;
		// any other orientation uses the vertical layout.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.isVertical = false;
			confrimImg.setVisibility(View.GONE);
		} else {
			adapter.isVertical = true;
			confrimImg.setVisibility(View.VISIBLE);
		}
		// scrollLyaout is only visible when showView found a network, so the first request starts
		// here only when online.
		if (scrollLyaout.getVisibility() == View.VISIBLE) {
			showProgressBar();
			mEmptyViewUtil.setVisibility(View.GONE);
			getList();
		}
	}

	private void showView() {
		if (!Methods.isNetworkAvailable(activity)) {
			contactLayout.setVisibility(View.GONE);
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			scrollLyaout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties the shared list and pushes the empty list to the adapter so a refreshed page
	 * replaces the old rows.
	 */
	private void updateItems() {
		if (items != null) {
			items.clear();
		}
		if (items != null && adapter != null) {
			adapter.setViewData(items);
		}
	}

	private void getList() {
		INetResponse iResponse = new INetResponse() {

			@Override
			public void onValue(INetRequest request, final JsonValue jsonValue) {
				new StringBuilder("getContactList response = ").append(jsonValue.toJsonString());
				GetFriendsFragment.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						networkLayout.setVisibility(View.GONE);
						if (jsonValue instanceof JsonObject) {
							JsonObject jsonObj = (JsonObject) jsonValue;
							if (Methods.isResponseSuccessDefault(jsonObj)) {
								if (isRefresh) {
									updateItems();
								}
								// Read before this page is appended, so it counts only rows
								// already shown.
								int count = 0;
								if (items != null) {
									count = items.size();
								}

								JsonArray jsonArry = jsonObj.getJsonArray("friend_list");
								// With a server count of 60 and no rows shown yet, 60 > 0 + 50
								// keeps load-more on; the second argument shows the empty footer
								// when this page brought no friends.
								showAddMore(jsonObj.getNum("count") > count + COUNT,
										!(jsonArry != null && jsonArry.values.size() > 0));
								if (jsonArry != null && jsonArry.values.size() > 0) {
									setItems(jsonArry);
								}

								// An empty list after a success swaps the list for the inflated
								// empty-logo stub and detaches the adapter.
								if (items != null && items.size() == 0) {
									// nothing returned: show the empty placeholder
									contactTitleLayout.setVisibility(View.GONE);
									ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.v5_0_1_contact_empty_logo);
									viewStub.inflate();
									listView.setAdapter(null);
									listView.setEmptyView(viewStub);
									showAddMore(false, true);
								} else {
									// Non-empty success dismisses the progress bar itself and
									// returns before the shared dismiss below.
									dismissProgressBar();
									return;
								}

							} else {
								// Clearing the flag makes the next request send the contacts
								// again.
								uploaded = false;
								// For this kind of failure the network error view appears, but
								// only when nothing is listed yet.
								boolean isAuthError = Methods.isNoResponse(jsonObj);
								if (isAuthError) {
									if (items != null && items.size() == 0) {
									    contactTitleLayout.setVisibility(View.GONE);
										networkLayout.setVisibility(View.VISIBLE);
									}
									showAddMore(false, items == null || items.size() <= 0);
								} else {
									if (items != null && items.size() == 0) {
										contactTitleLayout.setVisibility(View.GONE);
										ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.v5_0_1_contact_empty_logo);
										viewStub.inflate();
										listView.setAdapter(null);
										listView.setEmptyView(viewStub);
									}
									showAddMore(false, items == null || items.size() <= 0);
								}
							}
						}
						// Reached on every path except a non-empty success, including a response
						// that is not a JSON object.
						dismissProgressBar();
					}
				});
			}

		};
		// Only the first request uploads the contacts loaded in onCreate. A failed response clears
		// the flag so the next request uploads them again. Otherwise later pages and retries send
		// null, so the server is expected to keep the earlier upload.
		if (uploaded) {
			/* 再次请求,不携带contacts参数 */
			ContactHttpService.getFriends(null, page, INFO_MODE, phoneNumber, 5, iResponse, 0);

		} else {

			ContactHttpService.getFriends(contacts, page, INFO_MODE, phoneNumber, 5, iResponse, 0);
			uploaded = true;
		}
	}

	/**
	 * Turns each JSON friend into an item through the factory, skips nulls, appends the rest to
	 * the shared list and then gives the adapter the whole list.
	 */
	private void setItems(JsonArray jsonArr) {

		if (null == jsonArr) {
			return;
		}

		JsonObject[] friends = new JsonObject[jsonArr.values.size()];
		jsonArr.copyInto(friends);

		for (JsonObject json : friends) {
			LoginFreeItem item = LoginFreeFactory.fromJsonObject(json);

			if (item != null) {
				items.add(item);
			}
			if (item != null && item.userId != 0) {
				hasUid = true;
			}
		}

		if (hasUid) {
			contactTitleLayout.setVisibility(View.VISIBLE);
		}

		adapter.setViewData(items);
	}

	/**
	 * Resets the footer, empties the shared list and the adapter, detaches the adapter, drops each
	 * visible row's tag and releases the contacts and phone number; onDestroy calls it.
	 */
	public void clear() {
		showAddMore(false, true);
		if (items != null) {
			items.clear();
		}
		if (adapter != null) {
			adapter.clear();
		}
		if (listView != null) {
			listView.setAdapter(null);
			for (int i = 0; i < listView.getChildCount(); i++) {
				listView.getChildAt(i).setTag(null);
			}
		}
		contacts = null;
		phoneNumber = null;
	}
	public ListView getListView() {
		return listView;
	}

	/**
	 * Stores the activity and resources that the other methods use, reads the contacts once for
	 * the first upload and registers the receiver that onDestroy unregisters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		resources = getResources();
		contactManager = ContactManager.getInstance(activity);

		contacts = ContactManager.loadContacts();

		getActivity().registerReceiver(watchChangeReceiver, new IntentFilter("com.meltavex.android.mobile.profile.singlewatch"));

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public static void show(BaseActivity activity) {

		TerminalIAcitvity.show(activity, GetFriendsFragment.class, null);

	}

	@Override
	public String onSetTitleString() {
		return resources.getString(R.string.contacts_friends);
	}

	@Override
	public int getContentLayout() {
		return R.layout.v5_9_contact_get_friends;
	}

	/**
	 * Advances to the next page and marks the request as an append, not a refresh.
	 */
	@Override
	public void onLoadMore() {
		page += 1;
		isRefresh = false;
		getList();
	}

	/**
	 * Clears the shared list and views before unregistering the receiver and finishing
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		clear();
		RelationSynchManager.getInstance();
		RelationSynchManager.removeListener("key_address");
		if (getActivity() != null && watchChangeReceiver != null) {
			getActivity().unregisterReceiver(watchChangeReceiver);

		}
		super.onDestroy();

	}
	@Override
	public String getFromPage() {
		return CommentConstants.addressBookFriends;
	}
	/**
	 * Applies the same orientation rules as onViewCreated; orientations other than landscape or
	 * portrait leave the layout mode unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.isVertical = false;
			confrimImg.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			adapter.isVertical = true;
			confrimImg.setVisibility(View.VISIBLE);
		}
	}

	
}
