/*
 * Shows a paged list of people the server matches against the device's contacts, with a
 * total-count title, a load-more footer and empty or no-network states. onCreate caches the
 * activity and resources, then onViewCreated builds the views in initView and, when a network is
 * available, shows a progress bar and calls getList. onMore moves to the next page and calls
 * getList again. The response handler runs on the UI thread. It empties items on a refresh, turns
 * friend_list entries into LoginFreeItem objects through LoginFreeFactory, appends them to items
 * and hands items to the adapter. onDestroy calls clear, which detaches the adapter and drops the
 * list view, contacts and phone number.
 */
package com.meltavex.chimesns.android.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.EmptyView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.util.ArrayList;

public class InviteContactToFriendsFragment extends BaseFragment implements ScrollListView.OnPullDownListener{
	public static final int SYNC_CONTACTS_GET_FRIENDS= 10100;
	public static final int FRIEND_TYPE_INVITE = 2;//被邀请好友类型
	/**
	 * Page size used by the load-more check: the footer stays visible while the server's total
	 * exceeds the items already held plus this many.
	 */
	public static final int COUNT = 50;
	//显示模式
	public static final int INFO_MODE = 1;
	private ScrollListView listView;
	private GetFriendsAdapter adapter;
	private FrameLayout rootView ;
	private TextView title;
	private ImageView divider;
	private EmptyView mEmptyViewUtil;//空页面提示
	private Activity activity;
	/**
	 * Page to request next, starting at 1; onMore increments it before each further request.
	 */
	public int page = 1;
	private ContactManager contactManager;
	private Contact[] contacts;
	/**
	 * True for the first load from onViewCreated, so the reply replaces items; onMore sets it
	 * false so later pages append.
	 */
	private boolean isRefresh;
	private boolean uploaded = false;
	private Resources resources;
	/**
	 * Falls back to an empty string when Variables.phoneNumber is null when the fragment is
	 * constructed; clear() sets it to null.
	 */
	String phoneNumber = Variables.phoneNumber == null ? "" : Variables.phoneNumber;

	private void initView(View view){

		contactManager = ContactManager.getInstance(activity);
		contacts = ContactManager.loadContacts();

		rootView = (FrameLayout)view.findViewById(R.id.root_layout);
		title = (TextView) rootView.findViewById(R.id.getfriends_title);
		divider = (ImageView) rootView.findViewById(R.id.search_divider);
		listView = (ScrollListView) rootView.findViewById(R.id.getfriends_list);
		listView.setHideHeader();
		listView.setOnPullDownListener(this);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);
		adapter = new GetFriendsAdapter(activity,this);
		listView.setAdapter(adapter);
		mEmptyViewUtil = new EmptyView(activity);
		// The adapter lays rows out differently by orientation: landscape gives isVertical false,
		// and any other orientation gives true.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			adapter.isVertical = false;
		}else {
			adapter.isVertical = true;	
		}

	}

	private void getList(){

		INetResponse loadResponse = new INetResponse() {
			@Override
			public void onValue(INetRequest request, final JsonValue value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mEmptyViewUtil.setVisibility(View.GONE);
						if(value instanceof JsonObject){
							JsonObject temp = (JsonObject)value;
							if(Methods.isResponseSuccessDefault(temp)){
								if(isRefresh) updateItems();
								listView.notifyLoadMoreComplete();
							    // Counted after updateItems, so a refresh counts 0. Example with
							    // count 120: first reply 120 > 0+50, footer shown; second 120 >
							    // 50+50, shown; third 120 > 100+50 is false, footer hidden.
							    int existedSize = items == null ? 0 : items.size();
								showAddMore(temp.getNum("count") > existedSize + COUNT);
								JsonArray itemsTemp = temp.getJsonArray("friend_list");
								if(itemsTemp!= null && itemsTemp.list.size() > 0){
									title.setVisibility(View.VISIBLE);
									divider.setVisibility(View.VISIBLE);
									// The title shows the server's total count, not the number of
									// rows loaded.
									title.setText(resources.getString(R.string.contact_getfriends_title_invite,temp.getNum("count")));
									setItems(itemsTemp);
								}
								//空处理
								if(items != null && items.size() == 0){
									divider.setVisibility(View.GONE);
									title.setVisibility(View.VISIBLE);
									title.setText(resources.getString(R.string.contact_getfriends_empty_title_invite));									
									ViewStub viewStub = (ViewStub)rootView.findViewById(R.id.v5_0_1_contact_empty_logo);
									viewStub.inflate();
									listView.setAdapter(null);
									listView.setEmptyView(viewStub);
									showAddMore(false);
								}
							}else{
								uploaded = false;
								// A reply with no response shows the no-network state, but only
								// while nothing is loaded yet. Any other failure shows the empty
								// title with the not-verified icon.
								if(Methods.isNoResponse(temp)){
									if(items != null && items.size() == 0){//无网络
										title.setVisibility(View.GONE);
										divider.setVisibility(View.GONE);
										mEmptyViewUtil.setEmptyInfo(R.drawable.common_ic_wuwangluo, "无网络");
									}
								}
								else{
									title.setVisibility(View.VISIBLE);
									title.setText(resources.getString(R.string.contact_getfriends_empty_title_invite));
									divider.setVisibility(View.GONE);
									mEmptyViewUtil.setEmptyInfo(R.drawable.contact_match_phone_not_verify_icpn, getContext().getResources().getString(R.string.contact_getfriends_rec_empty));
								}
								showAddMore(false);
							}

						}
						// Runs for every reply, including ones that are not a JsonObject, so the
						// progress bar never stays up.
						dismissProgressBar();	
					}
				});
			}
		};
		// The contacts go up only with the first request. A failed reply clears uploaded so the
		// next request sends them again; otherwise later pages and retries send null.
		if(uploaded){
			ContactHttpService.getFriends(null,page, INFO_MODE,phoneNumber,0, loadResponse, FRIEND_TYPE_INVITE);	
		}else{
			ContactHttpService.getFriends(contacts,page, INFO_MODE,phoneNumber,0, loadResponse, FRIEND_TYPE_INVITE);
			uploaded = true;
		}

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.initView(view);
		// The request goes out only when a network is available. Otherwise, since items starts
		// empty, the no-network empty view is shown.
		if(Methods.isNetworkAvailable(activity)){
			isRefresh = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProgressBar();
					mEmptyViewUtil.setVisibility(View.GONE);
				}
			});
		}else if(items != null && items.size() == 0){
			mEmptyViewUtil.setEmptyInfo(R.drawable.common_ic_wuwangluo, "无网络");
		}

		super.onViewCreated(view, savedInstanceState);
		if(Methods.isNetworkAvailable(activity))getList();
		
	}

	/**
	 * Rows shared with the adapter by reference; updateItems empties them on refresh and clear
	 * empties them on destroy.
	 */
	protected ArrayList<Object> items = new ArrayList<Object>(); 

	/**
	 * Entries for which the factory returns null (no user name) are skipped; fromJsonObject is run
	 * twice for each kept entry.
	 */
	private void setItems(JsonArray dataList){
		if(dataList == null)return;
		JsonObject[] objects =  new JsonObject[dataList.list.size()];
		dataList.copyInto(objects);
		for(JsonObject object : objects){

			if(LoginFreeFactory.fromJsonObject(object) != null)
				items.add(LoginFreeFactory.fromJsonObject(object));
		}

		adapter.setViewData(items);
	}

	/*
	 * 使listView 滚动
	 */
	public void returnTopScroll() {
		if (listView != null) {
			listView.returnTopByPosition(9, 200, 50);
		}
	}

	/**
	 * Empties the list and pushes the empty list to the adapter, so a refresh reply replaces rows
	 * instead of appending.
	 */
	private void updateItems(){
		if(items != null){
			items.clear();
		}
		if(items != null && adapter != null){
			adapter.setViewData(items);
		}
	}


	/**
	 * Detaches the adapter and clears each visible row's tag before the list view reference is
	 * dropped.
	 */
	public void clear(){
		showAddMore(false);
		if(items != null)items.clear();
		if(adapter != null) adapter.clear();
		if(listView != null){
			listView.setAdapter(null);
			for (int i = 0; i < listView.getChildCount(); i++) {
				listView.getChildAt(i).setTag(null);
			}	
			listView = null;
		}
		contacts = null;
		phoneNumber = null;
	}

	public ListView getListView(){
		return listView;
	}

	@Override
	public String getFromPage() {
		return CommentConstants.addressBook;
	}
	@Override
	public void onRefresh() {

	}

	/**
	 * Posts to the UI thread, so it can be called from the network callback as well as from UI
	 * code.
	 */
	protected void showAddMore(final boolean show){

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(show){
					listView.setShowFooter();
				}	
				else {
					listView.setHideFooter();
				}
			}
		});

	}


	@Override
	public void onMore() {
		page ++;
		isRefresh = false;
		getList();
	}
	/**
	 * activity and resources are cached here, before onViewCreated, because initView, getList and
	 * the title methods read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		resources = this.getResources();
	}
	@Override
	public View getRightView(Context context, ViewGroup parent) {
		// The title bar's right button reads as a continue label and simply goes back.
		View view =  TitleBarUtils.createSelectorTextView(context,resources.getString(R.string.find_by_contact_continue));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InviteContactToFriendsFragment.this.getActivity().onBackPressed();
				
			}
		});
		return view;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
		// Orientations other than landscape or portrait leave isVertical unchanged.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			adapter.isVertical = false;
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			adapter.isVertical = true;	
		}
	}
	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}
	@Override
	public String onSetTitleString() {
		return resources.getString(R.string.find_by_contacts);
	}
	@Override
	public int getContentLayout() {
		return R.layout.v5_0_1_contact_get_friends;
	}

}
