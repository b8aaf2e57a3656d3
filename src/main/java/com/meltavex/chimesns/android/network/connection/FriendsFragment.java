/*
 * Shows the friend list of one user, either the signed-in user or another user chosen through the
 * arguments, with pull-to-refresh, optional first-letter grouping and in-place search.
 * onViewCreated wires the layout holder, data holder and adapter, then getList calls
 * getFriendListByIncSync. Its response callback parses "friend_list", drops the viewed user's own
 * entry, hands the result to the data holder and calls afterLoading to pick the empty view and
 * notify the adapter. The search box filters the data holder on every text change and swaps the
 * list for a search-empty panel when nothing matches. mIsRefresh tells a pull-down load from other
 * loads, so the progress bar and the pull header are each handled once.
 */
package com.meltavex.chimesns.android.network.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.BaseCommonFriendListFragment;
import com.meltavex.chimesns.android.friends.CommonFriendListAdapter;
import com.meltavex.chimesns.android.friends.CommonFriendListDataHolder;
import com.meltavex.chimesns.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.FriendSelectAdapter;
import com.meltavex.chimesns.android.network.ExpandNetworkFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;
import com.meltavex.chimesns.android.view.AutoHideView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.ScrollOverListView;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.meltavex.pulltorefresh.OnPullListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */
public class FriendsFragment extends BaseCommonFriendListFragment implements
		FriendSelectAdapter.OnFriendItemSelectListener,
		ScrollOverListView.OnPullDownListener {

	/**
	 * The receiver registered in onCreate listens for this action; any broadcast carrying it
	 * triggers onRefresh.
	 */
	public static String UPDATE_DATA_ACTION = "update_data_action";

	public static final Handler mHandler = new Handler();

	/**
	 * Opens this fragment inside a TerminalIAcitvity host; the bundle reaches getArgs in onCreate.
	 */
	public static void show(Context context,Bundle args) {
		TerminalIAcitvity.show(context, FriendsFragment.class, args);
	}

	protected SearchEditText mSearchEditText;

	private CommonFriendListLayoutHolder mViewHolder;
	private CommonFriendListDataHolder mDataHolder;
	private FriendSelectAdapter mAdapter;
	/**
	 * When true, loaded friends go through setSortedFriendList for first-letter grouping; when
	 * false, setFriendList is used instead.
	 */
	private Boolean isShowAlphabetSeparator = true;// 首字母分组标志
	/**
	 * True only while a load started by pull-down (or onRefresh) is in flight; afterLoading resets
	 * it to false.
	 */
	private boolean mIsRefresh = false;
	private int mSelectedTab = 0;
	private IconTextView mPlusIconTextView;
	private List<FriendItem> mFriendItems = new ArrayList<>();
	private EmptyErrorView mEmptyErrorView;
	private String titleStr;
	private View mSearchEmptyView;
	private RelativeLayout mSearchNetworkError;
	private TextView mSearchNetworkErrorBtn;
	private RelativeLayout mSearchNoData;
	private TextView mSearchEmptyTitle, mSearchEmptyMsg;
	private ViewGroup mRootView;
	private FrameLayout mSearchLayout;

	/**
	 * Id of the user whose friends are shown; comparing it with the signed-in id selects the
	 * title, the empty-page texts, the guide overlay and the plus icon.
	 */
	private long mAccountUserId;
	public static final int SELECT_FRIEND = 0;
	public static final int SELECT_FOCUS_ON_PERSONAL = 1;
	public static final int SELECT_FOCUS_ON_ME = 2;

	private AutoHideView mNetworkGuideView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the views are built, because init and the adapter both read
		// mAccountUserId and the other values set here.
		getArgs(args);
		// Paired with unregisterReceiver in onDestroy; both calls must stay in place, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		getActivity().registerReceiver(updateDataReceiver,
		         new IntentFilter(UPDATE_DATA_ACTION));
	}

	/**
	 * Finds the search box, which later steps need, and shows the progress bar before the first
	 * load starts.
	 */
	private void init(View mView) {
		mRootView = (ViewGroup) mView.findViewById(R.id.connection_page_fragment_layout);
		mSearchLayout = (FrameLayout) mView.findViewById(R.id.search_layout);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchEditText = (SearchEditText) mView
				.findViewById(R.id.search_friend_edit_text);
		showProgressBar();
		//引导页
		if (AccountUtil.isCurrentUser(mAccountUserId)) {
			// The guide is attached to the activity's content root, so it overlays the whole
			// screen rather than only this fragment; it is added only when the signed-in user is
			// viewing their own list.
			ViewGroup rootView = (ViewGroup) mView.getRootView().findViewById(
					android.R.id.content);
			mNetworkGuideView = (AutoHideView) this.getLayoutInflater().inflate(
					R.layout.network_expand_guide_layout, rootView, false);
			rootView.addView(mNetworkGuideView);
			mNetworkGuideView.show(6000);
		}
	}

	private void initSearchEmptyView() {
		mSearchEmptyView = mRootView.findViewById(R.id.search_empty_view);
		mSearchNetworkError = (RelativeLayout) mRootView
				.findViewById(R.id.search_empty_network_error);
		mSearchNetworkErrorBtn = (TextView) mRootView
				.findViewById(R.id.search_network_error_btn);
		// This retry reloads through getFriendListByIncSync directly, so mIsRefresh stays false
		// and the progress bar is not shown again.
		mSearchNetworkErrorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFriendListByIncSync();
			}
		});
		mSearchNoData = (RelativeLayout) mRootView
				.findViewById(R.id.search_empty_no_data);
		mSearchEmptyTitle = (TextView) mRootView
				.findViewById(R.id.search_no_data_title);
		mSearchEmptyMsg = (TextView) mRootView.findViewById(R.id.search_no_data_msg);
	}

	private void initSearchEvent() {
		// 点击edittext事件
		mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				new GTMEventSender.EventBuilder().setCategory("My Network").setAction("Click Search").send();

				isSearching = true;
				mSearchEditText.requestFocus();
				Methods.showKeyboard(mSearchEditText);
				// Touching an empty box already hides the list behind the search-empty panel, with
				// no keyword shown.
				if ("".equals(mSearchEditText.getText().toString().trim())) {
					showSearchEmptyView(true, null);
				}
				return false;
			}
		});

		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// 输入为空时
				if (("".equals(mSearchEditText.getText().toString().trim()))) {
					mSearchEditText.removeIcon();
				}


			}

			// An empty query restores the full list but keeps the panel open. Otherwise the list
			// is filtered; for example, typing "an" with no match shows "No result for “an”".
			// Either way the list scrolls back to the top.
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// 输入为空时
				if (("".equals(mSearchEditText.getText().toString().trim()))) {
					mSearchEditText.removeIcon();
					mDataHolder.searchFriends("");
					mAdapter.setDataAndNotify();
					showSearchEmptyView(true, null);
				} else {
					// 有输出的时候显示清除图标，隐藏小标题，搜索联系人
					mSearchEditText.showIcon();
					// Resets the list view before its data is swapped for the filtered result.
					mViewHolder.friendListView.reset();
					mDataHolder.searchFriends(charSequence);
					mAdapter.setDataAndNotify();
					mViewHolder.childTitleLayout.setVisibility(View.GONE);
					if (mAdapter.getCount() == 0) {
						showSearchEmptyView(true,charSequence.toString());
					} else {
						showSearchEmptyView(false, null);
					}
				}
				returnTop();
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (mSearchEditText.getText().toString().equals("")) {
					mSearchEditText.removeIcon();
				}
				// 过滤掉输入的换行
				if (editable.length() > 0) {
					if (editable.charAt(editable.length() - 1) == '\n') {
						editable.delete(editable.length() - 1, editable.length());
					}
				}
			}
		});

	}

	private boolean isSearching = false;

	/**
	 * Consumes back only while searching. setText("") fires onTextChanged, which opens the empty
	 * panel, so the final showSearchEmptyView(false) must come after it to show the list again.
	 * Returns false otherwise so the host handles back.
	 */
	@Override
	public boolean onBackPressed() {
		if (isSearching) {
			isSearching = false;
			hideKeyboard();
			mSearchEditText.clearFocus();
			mSearchEditText.setText("");
			mDataHolder.searchFriends("");
			mAdapter.setDataAndNotify();
			showSearchEmptyView(false, null);
			return true;
		}
		return false;
	}

	/**
	 * Does nothing until init has found the search box; after that it hides the soft keyboard for
	 * the box's window.
	 */
	public void hideKeyboard() {
		if (null != mSearchEditText) {
			Binder binder = (Binder) (mSearchEditText).getWindowToken();
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(binder, 0);
		}
	}

	@Override
	public void onPause() {
		hideKeyboard();
		super.onPause();
	}

	/**
	 * The order matters. init finds the search box, findViews fills the layout holder, and the
	 * data holder must exist before getCommonFriendListAdapter, which reads mDataHolder and
	 * mViewHolder directly.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		init(view);
		// 初始化
		getCommonFriendListLayoutHolder().findViews(view);
		// 必须调用这个方法生成实例
		getCommonFriendListDataHolder();
		getCommonFriendListLayoutHolder().bindAdapters(mActivity,
		        getCommonFriendListAdapter());
		mViewHolder.friendListView.setOnPullDownListener(this);
		// Hides the child title header while a pull is in progress and shows it again when the
		// pull ends.
		mViewHolder.friendListView
		        .setOnScrollPullListener(new OnPullListener() {
			        @Override
			        public final void onPullEnd() {
				        mViewHolder.childTitleLayout.setVisibility(View.VISIBLE);
			        }

			        @Override
			        public final void onPullStart() {
				        mViewHolder.childTitleLayout.setVisibility(View.GONE);
			        }

			        @Override
			        public final void onPullRelease() {
				        mViewHolder.childTitleLayout.setVisibility(View.GONE);
			        }
		        });
		initOverlay();
		initLetterBar();
		initSearchEvent();
		mViewHolder.searchEditText = mSearchEditText;
		mEmptyErrorView = (EmptyErrorView) view.findViewById(R.id.empty_view);
		initSearchEmptyView();
		// The first load is not a pull, so getList shows the progress bar.
		mIsRefresh = false;
		getList();
	}

	@Override
	public CommonFriendListAdapter getCommonFriendListAdapter() {
		// Created once; its constructor receives the current mDataHolder and mViewHolder fields,
		// so both getters must have run first or null would be passed.
		if (mAdapter == null) {
			mAdapter = new FriendSelectAdapter(mActivity, this,
			        mDataHolder,
			        mViewHolder.friendListView, mViewHolder,
			        isShowAlphabetSeparator);
			mAdapter.setParams(mSelectedTab, mAccountUserId);
			mAdapter.setOnFriendItemSelectListener(this);
		}
		return mAdapter;
	}

	@Override
	public CommonFriendListDataHolder getCommonFriendListDataHolder() {
		if (mDataHolder == null) {
			mDataHolder = new CommonFriendListDataHolder();
			mDataHolder.headerType = 7;
		}
		return mDataHolder;
	}

	@Override
	public CommonFriendListLayoutHolder getCommonFriendListLayoutHolder() {
		if (mViewHolder == null) {
			mViewHolder = new CommonFriendListLayoutHolder();
		}
		return mViewHolder;
	}

	@Override
	public void onFriendItemClick(FriendItem data) {
		// 打开资料页面
		ProfileFragment.show(mActivity,data.userId);
	}

	/**
	 * Reached from pull-down, the update broadcast and the empty-view retry. Setting mIsRefresh
	 * skips the progress bar and makes afterLoading call refreshComplete.
	 */
	@Override
	public void onRefresh() {
		mIsRefresh = true;
		Methods.hideKeyboard(mSearchEditText);
		mEmptyErrorView.setVisibility(View.GONE);
		getList();
	}

	@Override
	public void onMore() {
	}

	private void getList() {
		if (!mIsRefresh) {
			showProgressBar();
		}
		getFriendListByIncSync();
	}

	/**
	 * 加载结束后刷新列表和空页
	 *
	 * @param isSuccess
	 */
	private void afterLoading(boolean isSuccess) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mIsRefresh && isSuccess) {
					mViewHolder.friendListView.refreshComplete();
				}
				mIsRefresh = false;
				if (mFriendItems == null || mFriendItems.size() <= 0) {
					if (!Methods.isNetworkAvailable(mContext)) {
						mEmptyErrorView.setNetworkErrorInfo(listener);
					} else {
						long loginId = AccountManager.INSTANCE.getAccount().userId;
						if(mAccountUserId == loginId){
							mEmptyErrorView.setNoDataInfo(
									R.drawable.empty_no_data_icon6,
									AppUtils.getString2(R.string.empty_no_data_connection_title),
									AppUtils.getString2(R.string.empty_no_data_connection_msg));
						}else{
							mEmptyErrorView.setNoDataTitleInfo(R.drawable.empty_no_data_icon6,
									AppUtils.getString2(R.string.empty_no_data_connection_other_title));
						}
					}
					mEmptyErrorView.setVisibility(View.VISIBLE);
				} else {
					mEmptyErrorView.setVisibility(View.GONE);
				}
				mAdapter.setDataAndNotify();
				dismissProgressBar();
			}
		});
	}

	/**
	 * Retry handler for the empty view's network-error state: hides the view and reloads as a
	 * refresh.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEmptyErrorView.setVisibility(View.GONE);
			onRefresh();
		}
	};

	private BroadcastReceiver updateDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {
			onRefresh();
		}
	};


	/**
	 * Requests all friends of mAccountUserId. The response is handled on the UI thread, and the
	 * data holder is replaced only when the server reports success.
	 */
	public void getFriendListByIncSync() {
		INetResponse friendInc_response = new INetResponse() {
			@Override
			public void onValue(INetRequest req, JsonValue result) {
				// Results that are not a JsonObject are ignored and leave the current list and
				// progress bar as they are. The list data is replaced on the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				if (result instanceof JsonObject) {
					JsonObject jsonObject = (JsonObject) result;
					if (Methods.isResponseSuccessDefault(jsonObject)) {
						JsonArray friendArray = jsonObject.getJsonArray("friend_list");
						// A missing or empty "friend_list" clears the list through setEmpty; a
						// non-empty one replaces mFriendItems with a newly parsed list.
						if (friendArray != null && friendArray.values.size() > 0) {
							mFriendItems.clear();
							mFriendItems = mDataHolder.parseFriends(friendArray);
							// If the viewed user was the only entry, removeDuplicateData has
							// already called setEmpty, and the else branch below calls it again.
							removeDuplicateData(mFriendItems);
							if (mFriendItems != null && mFriendItems.size() > 0) {
								if (isShowAlphabetSeparator) {
									mDataHolder.setSortedFriendList(mFriendItems, true);
								} else {
									mDataHolder.setFriendList(mFriendItems, true);
								}
								PinyinUtils.init();
							} else {
								setEmpty();
							}
						} else {
							setEmpty();
						}

						// Called on the UI thread, so runOnUiThread runs both runnables at once
						// and in order. afterLoading first shows the full list, then the current
						// query is applied again so a refresh keeps the list filtered.
						afterLoading(true);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//判断搜索框内内容的空否
								if (!"".equals(mSearchEditText.getText().toString().trim())) {
									mDataHolder.searchFriends(mSearchEditText.getText().toString().trim());
									mAdapter.setDataAndNotify();
									if (mAdapter.getCount() == 0) {
										showSearchEmptyView(true, mSearchEditText.getText().toString().trim());
									} else {
										showSearchEmptyView(false, null);
									}
								} else if(mSearchEmptyView.getVisibility() == View.VISIBLE){
									showSearchEmptyView(true, null);
								}
							}
						});
					} else {
						// On a server-reported failure the data is left unchanged; afterLoading
						// still picks the empty view from the current mFriendItems.
						afterLoading(true);
					}
				}
					}
				});
			}
		};

		FriendHttpService.getAllFriendsRequest(mAccountUserId, friendInc_response, false);
	}

	/**
	 * 去掉列表中的自己
	 *
	 * @param list
	 */
	private void removeDuplicateData(List<FriendItem> list) {
		// Matches are collected first and removed afterwards with removeAll, because removing
		// inside the for-each would throw ConcurrentModificationException. Example: [A, self, B]
		// becomes [A, B]; repeated self entries are all removed.
		List<FriendItem> sublist = new ArrayList<FriendItem>();
		for (FriendItem mFriendItem : list) {
			if (mFriendItem.userId == mAccountUserId) {
				sublist.add(mFriendItem);
			}
		}
		list.removeAll(sublist);
		if (list.size() == 0) {
			setEmpty();
		}
	}

	@Override
	public void getArgs(Bundle args) {
		// Keys missing from a non-null bundle default to false, null and 0, so grouping is off.
		// Only a null bundle turns grouping on and falls back to Variables.userId.
		if (args != null) {
			isShowAlphabetSeparator = args.getBoolean("is_show_alphabet_separator");
			titleStr = args.getString("title");
			mSelectedTab = args.getInt("select_tab");
			mAccountUserId = args.getLong("account_user_id");
		} else {
			isShowAlphabetSeparator = true;
			mAccountUserId = Variables.userId;
		}
	}

	@Override
	public String onSetTitleString() {
		// The user's own list gets the fixed title; another user's list formats titleStr from the
		// arguments into the title.
		long id = AccountManager.INSTANCE.getAccount().userId;
		if (mAccountUserId == id) {
			return AppUtils.getString2(R.string.net_work_page_title);
		} else {
			return AppUtils.getFormattedString(R.string.profile_someone_network_info, titleStr);
		}

	}

	@Override
	public boolean hasEvent() {
		return true;
	}

	@Override
	public View getRightView(Context context, ViewGroup container) {
		// The icon is built once, but its visibility is set again on every call; it shows only
		// when mAccountUserId equals Variables.userId. Tapping it sends a tracking event and opens
		// ExpandNetworkFragment.
		if (mPlusIconTextView == null) {
			mPlusIconTextView = TitleBarUtils.createPlusIconView(context);
			mPlusIconTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new GTMEventSender.EventBuilder().setCategory("My Network").setAction("Expand Network").send();

					TerminalIAcitvity.show(mActivity, ExpandNetworkFragment.class, null);
				}
			});
			FrameLayout.LayoutParams lp = TitleBarUtils
					.createRightLayoutParams();
			// Sets a 22 dp right margin, converted to pixels.
			lp.rightMargin = Methods.dipToPx(22);
			mPlusIconTextView.setLayoutParams(lp);
		}
		if (mAccountUserId == Variables.userId) {
			mPlusIconTextView.setVisibility(View.VISIBLE);
		} else {
			mPlusIconTextView.setVisibility(View.GONE);
		}
		return mPlusIconTextView;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * Clears the adapter's index lists and gives the data holder a new empty list in the current
	 * grouping mode. It then shows the empty view, chosen by the same three cases as afterLoading.
	 */
	public void setEmpty() {
		//清除索引列表
		mAdapter.keylist.clear();
		mAdapter.firstCharlist.clear();
		mFriendItems.clear();

		mFriendItems = new ArrayList<FriendItem>();
		if (isShowAlphabetSeparator) {
			mDataHolder.setSortedFriendList(mFriendItems, true);
		} else {
			mDataHolder.setFriendList(mFriendItems, true);
		}
		PinyinUtils.init();

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mEmptyErrorView.setVisibility(View.VISIBLE);
				if (!Methods.isNetworkAvailable(mContext)) {
					mEmptyErrorView.setNetworkErrorInfo(listener);
				} else {
					long loginId = AccountManager.INSTANCE.getAccount().userId;
					if(mAccountUserId == loginId){
						mEmptyErrorView.setNoDataInfo(
								R.drawable.empty_no_data_icon6,
								AppUtils.getString2(R.string.empty_no_data_connection_title),
								AppUtils.getString2(R.string.empty_no_data_connection_msg));
				}else{
						mEmptyErrorView.setNoDataTitleInfo(R.drawable.empty_no_data_icon6,
								AppUtils.getString2(R.string.empty_no_data_connection_other_title));
					}
				}
			}

		});
	}

	/**
	 * Marks every entry in checkedStates as false rather than removing it, clears the search
	 * result, and unregisters the receiver added in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgressBar();
		mDataHolder.clearSearchResult();
		Map<Long, Boolean> checkedStates = mDataHolder.checkedStates;
		for (Map.Entry<Long, Boolean> entry : checkedStates.entrySet()) {
			entry.setValue(false);
		}
		if (null != updateDataReceiver) {
			getActivity().unregisterReceiver(updateDataReceiver);
		}

	}

	/**
	 * Scrolls the list back to its first row; does nothing when the list view has not been found.
	 */
	public void returnTop() {
		if (null != mViewHolder.friendListView) {
			mViewHolder.friendListView.setSelection(0);
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.connection_page_fragment_root_layout;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The guide is hidden only when the app is not going to the background, that is, when
		// another screen is opened over this one.
		if (!RenrenApplication.isAppBackground()) {
			if (mNetworkGuideView != null) {
				mNetworkGuideView.hide();
			}
		}
	}

	/**
	 * Delivered on the main thread; reloads like the first load, so the progress bar shows unless
	 * a pull refresh is already in flight.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRelationUpdate(RelationUpdateEvent event) {
		getList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the search box's focus each time the fragment resumes.
		mSearchEditText.clearFocus();
	}

	/**
	 * 显示搜索框无结果时的空页
	 */
	public void showSearchEmptyView(boolean isShow,String keyword) {
		if(isShow){
			mSearchEmptyView.setVisibility(View.VISIBLE);
			mViewHolder.friendListView.setVisibility(View.GONE);
			if(Methods.isNetworkAvailable(mContext)){
				mSearchNoData.setVisibility(View.VISIBLE);
				mSearchNetworkError.setVisibility(View.GONE);
				if(mFriendItems.size() > 0){
					mSearchEmptyTitle.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(keyword)){
						mSearchEmptyMsg.setText("No result for \u201C"+keyword+"\u201D");
					}else{
						mSearchEmptyMsg.setText("");
					}
				}else{
					mSearchEmptyTitle.setVisibility(View.VISIBLE);
					long loginId = AccountManager.INSTANCE.getAccount().userId;
					if(mAccountUserId == loginId){
						mSearchEmptyTitle.setText(R.string.empty_no_data_connection_title);
						mSearchEmptyMsg.setText(R.string.empty_no_data_connection_msg);
					}else{
						mSearchEmptyTitle.setText(R.string.empty_no_data_connection_other_title);
						mSearchEmptyMsg.setText("");
					}
				}
			}else{
				if(mFriendItems.size() > 0){
					mSearchNoData.setVisibility(View.VISIBLE);
					mSearchNetworkError.setVisibility(View.GONE);
					mSearchEmptyTitle.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(keyword)){
						mSearchEmptyMsg.setText("No result for \u201C"+keyword+"\u201D");
					}else{
						mSearchEmptyMsg.setText("");
					}
				}else{
					mSearchNoData.setVisibility(View.GONE);
					mSearchNetworkError.setVisibility(View.VISIBLE);
				}
			}
		}else{
			mSearchEmptyView.setVisibility(View.GONE);
			mViewHolder.friendListView.setVisibility(View.VISIBLE);
		}
	}


}
