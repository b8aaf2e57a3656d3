/*
 * Shows the stored group system messages in a pull-to-refresh list and syncs new ones from the
 * server. Loading starts in onViewCreated: mHandler message 1 reads every stored message into
 * mAllPageSysMsgList and mOnePageSysMsgList. The result goes to mMainThreadHandler, which sorts
 * it, hands it to the adapter and switches between the list and the empty view. A pull-down or the
 * refresh broadcast sends message 0 instead, which requests messages after the saved start id,
 * writes them to the database and then reloads through the same path. The title-bar button wipes
 * stored messages and their sessions, and notifications are cancelled on open and on each
 * broadcast.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.adapter.LBSGroupSysMsgAdapter;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonNum;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.news.NewsConstant;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.GroupSysMsg;
import com.meltavex.chimesns.android.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.EmptyView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LBSGroupSysMsgContentFragment extends BaseFragment implements ScrollListView.OnPullDownListener {

	public static final String TAG = "LBSGroupSysMsgContentFragment";

	/**
	 * Action string that refreshReceiver listens for; a sender must use exactly this value, which
	 * embeds TAG.
	 */
	public static final String REFRESH_LBSGROUP_SYSTEM_MESSAGE = "com.meltavex.mobile.android.lbsgroup." + TAG + ".refresh";

	ScrollListView mListView;

	LBSGroupSysMsgAdapter mAdapter = null;

	/**
	 * Page size used by setLoadMoreData; with pageNumber 0 the product is 0, so only an empty full
	 * list hides the footer.
	 */
	private static final int ITEMS_COUNT_PER_PAGE = 20;

	/**
	 * Rows handed to the adapter by onMore; it is refilled from mAllPageSysMsgList on each
	 * database load and set to null in onDestroy, which is why readers check it for null.
	 */
	private ArrayList<LBSGroupSystemMessageDao> mOnePageSysMsgList = new ArrayList<LBSGroupSystemMessageDao>();

	/**
	 * Every stored message from the last database read; its last element supplies the next sync
	 * start id and time.
	 */
	private ArrayList<LBSGroupSystemMessageDao> mAllPageSysMsgList = new ArrayList<LBSGroupSystemMessageDao>();

	private EmptyView mEmptyErrorView;

	// 未读提醒刷新监听
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from the server first, then cancels pending notifications, the same pair of
			// steps run when the view opens.
			onRefresh();
			clearLbsGroupBubbleAndNotification();
		}
	};

	private View viewDelteAllBtn;

	private Activity mActivity;

	public LBSGroupSysMsgContentFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Variables.emptyString holds TAG while this fragment exists and is reset to an empty
		// string in onDestroy.
		Variables.emptyString = TAG;
		IntentFilter intentFilter = new IntentFilter(REFRESH_LBSGROUP_SYSTEM_MESSAGE);
		// Registered against the host activity here and unregistered in onDestroy, so the two
		// calls must stay paired in these callbacks.
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public int getContentLayout() {
		return R.layout.v6_0_3_lbsgroup_sys_msg;
	}

	@Override
	public String onSetTitleString() {
		return getResources().getString(R.string.lbsgroup_sys_msg_title);
	}

	@Override
	public View getRightView(Context context, ViewGroup container)
	{
		// The button is built once and reused on later calls, so the click listener is attached
		// only once.
		if (viewDelteAllBtn == null)
		{
			viewDelteAllBtn = TitleBarUtils.createSelectorTextView(context, "清空");
			viewDelteAllBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// With nothing listed only a toast appears; otherwise the user must confirm
					// before anything is deleted.
					if (mAdapter.getCount() != 0)
					{
						DialogBuilder builder = new DialogBuilder(mActivity);
						builder.setTitle(R.string.lbsgroup_sys_msg_confirm_clear_all_sys_msg)
						.setPositiveButton(getResources().getString(R.string.contact_yes), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Deletes run asynchronously through DBEvent: every stored group
								// system message, plus each session whose last message type is
								// GROUPSYSMSG so the conversation entry goes away too.
								DBEvent.sendDbRequest(new NoArgDBRequest()
								{
									@Override
									public void dbOperation()
									{
										LBSGroupSystemMessageDao.clearAll();

										new Delete().from(Session.class)
												.where("last_msg_type = ?", MessageType.GROUPSYSMSG).execute();
									}
								});
			
								// The adapter is emptied right away, without waiting for the
								// database request to finish.
								mAdapter.clear();
								mAdapter.notifyDataSetChanged();
								
								if (mAdapter.getCount() == 0)
								{
									mListView.setFooterDividersEnabled(false);
									mEmptyErrorView.setEmptyInfo(R.drawable.common_ic_wuxinxiaoxi,
											RenrenApplication.getContext().getString(R.string.lbsgroup_sys_msg_no_msg));
								}
								
								// Ends any refresh animation that was in progress.
								mListView.refreshComplete();

							}

							
						}).setNegativeButton(R.string.contact_no, null)
						.show();
					}
					else
					{
						Toast.makeText(mActivity, "暂无可删除群消息", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		return viewDelteAllBtn;
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cached because the dialog built in getRightView needs this context.
		mActivity = getActivity();
		
		// Cancellation runs after a 500 ms delay on the application handler, not inline.
		clearLbsGroupBubbleAndNotification();

		mListView = (ScrollListView) view.findViewById(R.id.lbsgroup_sys_msg_listview);
		mAdapter = new LBSGroupSysMsgAdapter(mActivity, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnPullDownListener(this);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setDivider(null);
		mListView.setOnScrollListener(new ListViewScrollListener(mAdapter));
		mEmptyErrorView = new EmptyView(mActivity);

		// Message 0 syncs from the server and message 1 reads the database. Both first put the
		// list into its refreshing state, and both end in mMainThreadHandler calling
		// refreshComplete.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
				case 0:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mListView.update2RefreshStatus();
						}
					});
					getSysMsgFromNetwork();
					break;
				case 1:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mListView.update2RefreshStatus();
						}
					});
					getAllSysMsgFromDB();
					break;
				}
			}
		};

		// The first load reads only local data; a server sync starts only on pull-down or the
		// refresh broadcast.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 从数据库获取所有lbs群系统消息
	 */
	private void getAllSysMsgFromDB() {
		// Reads all rows inside the DBEvent database request and delivers the list to
		// onDbResultInUi.
		DBEvent.sendDbRequest(new DBInUiRequest(null) {
			@Override
			public Object dbOperation(Object param) {

				return LBSGroupSystemMessageDao.getAllLBSGroupSysMsgFromDB();
			}

			@Override
			public void onDbResultInUi(Object param, Object result) {
				List<LBSGroupSystemMessageDao> list = (List<LBSGroupSystemMessageDao>) result;
				// Null means onDestroy already ran, so the list is recreated before filling.
				if (mAllPageSysMsgList != null) {
					mAllPageSysMsgList.clear();
				} else {
					mAllPageSysMsgList = new ArrayList<LBSGroupSystemMessageDao>();
				}
				for (LBSGroupSystemMessageDao msg : list) {
					mAllPageSysMsgList.add(msg);
				}
				if (mOnePageSysMsgList != null) {
					mOnePageSysMsgList.clear();
				} else {
					mOnePageSysMsgList = new ArrayList<LBSGroupSystemMessageDao>();
				}
				// Both lists end up holding the same rows, so the adapter receives the full set,
				// not just one page.
				mOnePageSysMsgList.addAll(mAllPageSysMsgList);
				if(mAllPageSysMsgList != null && mAllPageSysMsgList.size()>0){
					// 更新下次同步的起始位置
					refreshStartNid(mAllPageSysMsgList.get(mAllPageSysMsgList.size()-1).msgID, mAllPageSysMsgList.get(mAllPageSysMsgList.size()-1).msgTime);
				}

				Message msg = new Message();
				msg.what = 0;
				msg.obj = mAllPageSysMsgList;
				// The list reference itself is sent, and mMainThreadHandler sorts it in place.
				mMainThreadHandler.sendMessage(msg);
			}
		});
	};

	/**
	 * 从网络获取lbs群系统消息
	 */
	private void getSysMsgFromNetwork() {
		// The request passes a fixed type string, the saved start id (0 if none) and
		// Variables.lastSyncTime. Every branch that stores no rows ends the refresh directly; the
		// storing branch ends it later through getAllSysMsgFromDB.
		FriendHttpService.newsListRequest(new INetResponse() {

			@Override
			public void onValue(INetRequest request, JsonValue value) {
				if (value instanceof JsonObject) {
					JsonObject jo = (JsonObject) value;
					if (Methods.isResponseSuccessDefault(jo)) {
						JsonArray newsList = jo.getJsonArray("news_list");
						if (newsList != null) {
							if (newsList.values.size() > 0) {
								// The id comes from element 0 of the first entry's id array and is
								// saved as the start id before the rows are stored.
								JsonNum msgId = (JsonNum) ((JsonObject) (newsList.get(0))).getJsonArray("id").get(0);
								if (msgId != null) {
									SharedPrefHelper.putLong2(Variables.userId
											+ RenrenApplication.getContext().getString(R.string.lbs_group_news_start_nid),
											Long.parseLong(msgId.toString()));
								}
								// 更新网络消息到本地数据库
								final JsonObject[] objects = new JsonObject[newsList.values.size()];
								// Copied into an array so the database request reads a fixed
								// snapshot of the entries.
								newsList.copyInto(objects);
								DBEvent.sendDbRequest(new SampleDBUIRequest(){
									@Override
									public void runDbOperation() {
										for (JsonObject o : objects) {
											LBSGroupSystemMessageDao sysmsg = parseJsonToMsgDao(o);
											// Each parsed entry goes through
											// insertOrUpdateLBSGroupSysMsg with its fields passed
											// one by one; isAccepted is not among them.
											LBSGroupSystemMessageDao.insertOrUpdateLBSGroupSysMsg(sysmsg.msgID, sysmsg.groupId, sysmsg.headUrl, sysmsg.userId,
													sysmsg.userName, sysmsg.groupMsgType, sysmsg.groupMsgDescription, sysmsg.msgTime);
										}
									}

									@Override
									public void onResultReady() {
										// Reloading from the database reruns sorting, the
										// empty-view check and refreshComplete.
										getAllSysMsgFromDB();
									}
								});
							} else {
								// 后台无新的回复, 停止刷新
								mListView.refreshComplete();
							}
						} else {
							mListView.refreshComplete();
						}
					} else {
						jo.getNum("error_code");
						mListView.refreshComplete();
					}
				} else {
					mListView.refreshComplete();
				}
			}
		}, "661, 663", 0, SharedPrefHelper.getLong2(Variables.userId
				+ RenrenApplication.getContext().getString(R.string.lbs_group_news_start_nid), 0), Variables.lastSyncTime, false);

	}

	/**
	 * 保存起始的消息id和时间
	 */
	private void refreshStartNid(long msgId, String time) {
		// The key joins the user id with a string resource, so each account keeps its own start
		// id.
		SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.lbs_group_news_start_nid), msgId);
		// Long.parseLong throws NumberFormatException if msgTime is not a whole number.
		Variables.lastSyncTime = Long.parseLong(time);
	}

	/**
	 * 将网络获取的数据转换成LBSGroupSystemMessageDao结构并返回
	 */
	private LBSGroupSystemMessageDao parseJsonToMsgDao(JsonObject jsonObject) {
		new StringBuilder("JO = ").append(jsonObject.toJsonString());
		LBSGroupSystemMessageDao model = new LBSGroupSystemMessageDao();
		// source_id gives the group id, while head_url, user_id, user_name and id are each read
		// from element 0 of their arrays.
		model.groupId = Long.parseLong(String.valueOf(jsonObject.getNum("source_id")));
		model.headUrl = String.valueOf(jsonObject.getJsonArray("head_url").get(0));
		model.userId = Long.parseLong(String.valueOf(jsonObject.getJsonArray("user_id").get(0)));
		model.userName = String.valueOf(jsonObject.getJsonArray("user_name").get(0));
		model.groupMsgType = (int) jsonObject.getNum("sub_type");
		// Set to -1 on every parsed model.
		model.isAccepted = -1;
		model.groupMsgDescription = jsonObject.getString("title");
		model.msgID = Long.parseLong(String.valueOf(jsonObject.getJsonArray("id").get(0)));
		// The numeric time is stored as its string form, which sortByTime later compares as text.
		model.msgTime = String.valueOf(jsonObject.getNum("time"));

		new StringBuilder("PARSED SYS MSG MODEL = ").append(model.toString());
		return model;
	}

	/**
	 * 按消息时间排序
	 * @param objectFriendVos
	 */
	public static void sortByTime(ArrayList<LBSGroupSystemMessageDao> objectFriendVos)
	{
		if (objectFriendVos.size() == 0)
		{
			return;
		}
		Collections.sort(objectFriendVos, new Comparator<LBSGroupSystemMessageDao>()
		{

			/*
			 * int compare(Object o1, Object o2) 返回一个基本类型的整型，
			 * 返回负数表示：o1 小于o2，
			 * 返回0 表示：o1和o2相等，
			 * 返回正数表示：o1大于o2。
			 */

			@Override
			public int compare(LBSGroupSystemMessageDao o1, LBSGroupSystemMessageDao o2)
			{
				// The arguments are reversed, so the greater msgTime string comes first; for
				// example, "1700" sorts before "1600".
				return o2.msgTime.compareToIgnoreCase(o1.msgTime);
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Variables.emptyString = "";
		getActivity().unregisterReceiver(refreshReceiver);
		if (mAllPageSysMsgList != null) {
			mAllPageSysMsgList.clear();
			// Nulling the lists makes later callbacks take their null branches: getAllSysMsgFromDB
			// recreates them, and setLoadMoreData does nothing.
			mAllPageSysMsgList = null;
		}
		if (mOnePageSysMsgList != null) {
			mOnePageSysMsgList.clear();
			mOnePageSysMsgList = null;
		}
	}

	@Override
	public void onMore() {
		Methods.logWithCaller("onMore ");
		// Page number 0. With 45 stored rows and 20 listed, indices 20 to 39 are appended and the
		// footer stays; with no stored rows the footer is hidden.
		setLoadMoreData(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = mOnePageSysMsgList;
		// The page list goes through the same display path as a database load.
		mMainThreadHandler.sendMessage(msg);
	}

	/**
	 * Created with the field, so it is bound to the thread that constructs the fragment; it reacts
	 * only to what == 0.
	 */
	private Handler mMainThreadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				ArrayList<LBSGroupSystemMessageDao> objectFriendVos = (ArrayList<LBSGroupSystemMessageDao>) msg.obj;
				// Null occurs when onMore runs after onDestroy cleared the page list.
				if (objectFriendVos == null) {
					mEmptyErrorView.setEmptyInfo(R.drawable.common_ic_wuxinxiaoxi, RenrenApplication.getContext().getString(
							R.string.lbsgroup_sys_msg_no_msg));
					mListView.setFooterDividersEnabled(false);
				} else {
					new StringBuilder("LBSGroupSysMsgContentFragment - list size = ").append(objectFriendVos.size());
					// Sorting here changes the order of the list the sender still holds.
					sortByTime(objectFriendVos);
					mAdapter.setData(objectFriendVos);
					mAdapter.notifyDataSetChanged();
					if (objectFriendVos.isEmpty()) {
						mListView.setFooterDividersEnabled(false);
						mEmptyErrorView.setEmptyInfo(R.drawable.common_ic_wuxinxiaoxi, RenrenApplication.getContext().getString(
								R.string.lbsgroup_sys_msg_no_msg));
					} else {
						mListView.setFooterDividersEnabled(true);
						mEmptyErrorView.setVisibility(View.GONE);
					}
				}

				// Runs on both branches so the pull-down indicator always stops.
				mListView.refreshComplete();

			}
		}
	};

	private Handler mHandler = null;

	@Override
	public void onRefresh() {
		// The loading text shows only when nothing is listed yet, so existing rows stay visible
		// during a refresh.
		if (mAllPageSysMsgList == null || mAllPageSysMsgList.isEmpty()) {
			mEmptyErrorView.setEmptyInfo(R.drawable.common_ic_wuxinxiaoxi, RenrenApplication.getContext().getString(
					R.string.lbsgroup_sys_msg_loading));
		}
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 清掉群系统消息的通知，可选地将群系统消息全部标记为已读
	 */
	public static void clearLbsSysMsgNotification(boolean ifUpdateSessionTable)
	{
		// True marks every group system message read in a background database request; the
		// notification cancelling below runs either way without waiting for it.
		if (ifUpdateSessionTable)
		{
			DBEvent.sendDbRequest(new SampleDBUIRequest(){
				@Override
				public void runDbOperation() {
					GroupSysMsg.setAllGroupSysMsgHasRead();
				}

				@Override
				public void onResultReady() {

				}
			});
		}

		// Each id in NewsConstant.pendingNewsTypes is cancelled, then the collection is emptied so
		// the same ids are not cancelled again.
		for (int i = 0; i < NewsConstant.pendingNewsTypes.size(); i++){
			NotificationManager mNotificationManager = (NotificationManager) RenrenApplication.getContext().getSystemService(
					Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(NewsConstant.pendingNewsTypes.get(i));
		}
		NewsConstant.pendingNewsTypes.removeAllElements();

	}

	private void clearLbsGroupBubbleAndNotification()
	{
		RenrenApplication.getHandler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				clearLbsSysMsgNotification(true);
			}
		}, 500);
	}

	/**
	 * ListView更新数据
	 *
	 * @param pageNumber
	 */
	public void setLoadMoreData(int pageNumber) {
		// Does nothing when either list is null.
		if (mAllPageSysMsgList != null && mOnePageSysMsgList != null) {
			// pageNumber counts pages already shown; once the full list fits in that many pages,
			// the footer is hidden.
			if (mAllPageSysMsgList.size() <= ITEMS_COUNT_PER_PAGE * pageNumber) {
				mListView.setHideFooter();
				mOnePageSysMsgList.addAll(mOnePageSysMsgList.size(), mAllPageSysMsgList);
			} else {
				int list_size = mOnePageSysMsgList.size();
				int min = list_size;
				// The cap keeps the last page in range: 45 stored and 40 listed gives max 45, so 5
				// rows are appended.
				int max = Math.min(list_size + ITEMS_COUNT_PER_PAGE, mAllPageSysMsgList.size());
				for (int i = min; i < max; i++) {
					mOnePageSysMsgList.add(mAllPageSysMsgList.get(i));
				}
				mListView.setShowFooter();
			}
		}
	}
}
