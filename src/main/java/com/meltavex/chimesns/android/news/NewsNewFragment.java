/*
 * A screen that lists the user's comment notifications from a local content provider and shows a
 * header strip with recent profile visitors. Pull-to-refresh and load-more each call getNewsList2,
 * which fetches pages from the server and saves them through GetNewsListHelper; rows reach the
 * list only through the CursorLoader that onCreateLoader sets up. Visibility is worked out from
 * the start/stop, hidden and user-visible-hint callbacks in changeVisible, which fetches visitor
 * counts when the screen appears and acknowledges news when it disappears. Visitor counts are kept
 * in SharedPreferences under keys prefixed with the user id and passed around by an app-wide
 * broadcast of type 6.
 */
package com.meltavex.chimesns.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.visitor.ProfileViewerFragment;
import com.meltavex.chimesns.android.visitor.VisitorListEntity;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

public class NewsNewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        OnPullRefreshListener, LoadMoreListener {
    /**
     * Page size asked for in the visitor request, so at most this many visitor heads are requested
     * for the header strip.
     */
    public static final int MAX_PROFILE_VIEWS_HEAD_COUNT = 4;

    private View mProfileViewsLayout;
    private RecyclerView mProfileViewsHeadList;
    ProfileViewsHeadAdapter mProfileViewsHeadAdapter;
    private View mProfileViewsBubble;

    private ILoadMoreController mLoadMoreController;
    private NewsCursorAdapter mCursorAdapter;
    private EmptyErrorView mEmptyView;

    private static final int INIT_LOADER_ID = 0;
    private final String TAG = "NewsFragment";

    /**
     * Set between onStart and onStop; one of the three inputs combined by changeVisible.
     */
    private boolean mStarted;
    private boolean mHidden;

    /**
     * 是否可见
     * 根据生命周期和 setUserVisibleHint 决定
     */
    public static boolean sVisible;


    RecyclerView mRecyclerView;
    PullToRefreshLayout mRefreshLayout;

    /**
     * 屏蔽的消息类型
     */
    private final String shieldType = "100100,100026,100027,100101,100028,100506,100507,100060,400155,400156,1089";

    @Override
    public int getContentLayout() {
        return R.layout.news_new_fragment_root;
    }

    @Override
    public String getScreenName() {
        return "Notification Comments";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        mRefreshLayout.setOnPullRefreshListener(this);
        // Deleting a row starts two independent jobs, the server removal and a background
        // mark-as-read on the local store, and waits for neither.
        mCursorAdapter = new NewsCursorAdapter(getActivity(), new NewsCursorAdapter.Callback() {
            @Override
            public void onItemDelete(final NewsItem item) {
                LocalNewsHelper helper = LocalNewsHelper.getInstance();
                FriendHttpService.removeNewsById(new MarkAsReadResponse(helper), item.id);
                new Thread(new MarkAsReadTask(helper, item)).start();
            }
        });
        // Auto-load makes the adapter call onLoadMore on its own, and this fragment is the
        // listener that turns that into a paged request.
        mLoadMoreController = mCursorAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);

        // Inflated against the adapter's header layout for layout params but not attached, because
        // addHeaderView below does the attaching.
        mProfileViewsLayout = getLayoutInflater().inflate(R.layout.news_profile_views_header, mCursorAdapter.getHeaderLayout(), false);
        mProfileViewsHeadList = (RecyclerView) mProfileViewsLayout.findViewById(R.id.head_list);
        mProfileViewsHeadAdapter = new ProfileViewsHeadAdapter();
        mProfileViewsHeadList.setAdapter(mProfileViewsHeadAdapter);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every head after the first gets a negative left offset of 7dp, so the avatars
                // overlap; with four heads, heads 2 to 4 each slide 7dp under the one before.
                if (position == 0) {
                    outRect.setEmpty();
                } else {
                    int offset = DisplayUtil.dpToPx(7);
                    outRect.set(-offset, 0, 0, 0);
                }
            }
        };
        mProfileViewsHeadList.addItemDecoration(itemDecoration);
        mProfileViewsBubble = mProfileViewsLayout.findViewById(R.id.bubble_icon);
        mProfileViewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileViewerFragment.show(getContext());
            }
        });
        mCursorAdapter.addHeaderView(mProfileViewsLayout);

        mEmptyView = new EmptyErrorView(getContext());
        mEmptyView.setImgMargin(40);
        //给定EmptyView布局填充屏幕
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRecyclerView.setAdapter(mCursorAdapter);
        // Draws thin lines only between two adjacent swipe rows, so headers such as the visitor
        // strip or the empty view get no divider.
        mRecyclerView.addItemDecoration(new DividerDecoration());
        // 滚动时让 itemView 回到关闭状态
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Closing swiped-open rows as soon as a drag starts keeps at most the rows on
                // screen in a consistent state while items recycle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 滚动中
                    mCursorAdapter.closeAllItems();
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter("com.meltavex.mobile.android.update_message_count");
        // Registered here and unregistered in onDestroyView, so the pair follows the view's
        // lifetime; moving one without the other would leak the receiver or throw on unregister.
        getContext().registerReceiver(updateMessageCountReceiver, intentFilter);
        // Shows the last stored new-viewer count straight away, before any network reply, so the
        // bubble matches what was saved earlier.
        updateProfileViewsBubble();

        // Must come after the adapter and header are set up, because onLoadFinished swaps the
        // cursor into mCursorAdapter and may add the empty view as a header.
        getLoaderManager().initLoader(INIT_LOADER_ID, null, this);
    }

    /**
     * Requests the first page of visitors, then on the UI thread fills the header avatars and
     * updates the stored visitor counts. Nothing happens on a non-zero error code, and the stored
     * counts stay as they were.
     */
    private void getVisitorCount() {
        GsonResponse response = new GsonResponse(VisitorListEntity.class) {
            @Override
            public void onSuccess(INetRequest req, BaseGsonEntity response) {
                final VisitorListEntity entity = (VisitorListEntity)response;
                NewsNewFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int errorCode = entity.getError_code();
                        if (errorCode == 0) {
                            int viewerCount = entity.count;
                            ArrayList<String> headList = new ArrayList<>();
                            if (entity.visitor_list != null) {
                                for (VisitorListEntity.VisitorEntity visitorEntity : entity.visitor_list) {
                                    headList.add(visitorEntity.getHeadUrl());
                                }
                            }
                            mProfileViewsHeadAdapter.setItems(headList);

                            int oldCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.old_viewer_count), 0);
                            int newCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.last_new_viewer_count), 0);
                            // The stored new-viewer count grows by however much the server total
                            // grew since last time: with old 10, stored new 2 and server count 13,
                            // it becomes 13 - 10 + 2 = 5. A drop in the total is clamped at zero.
                            int lastNewViews = viewerCount - oldCount + newCount;
                            lastNewViews = Math.max(lastNewViews, 0);
                            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.last_new_viewer_count), lastNewViews);
                            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.old_viewer_count), viewerCount);

                            // Broadcasting type 6 reaches this fragment's own receiver, which
                            // calls updateProfileViewsBubble, and any other receiver listening for
                            // that action.
                            Intent intent = new Intent("com.meltavex.mobile.android.update_message_count");
                            intent.putExtra("extra_int_update_message_type", 6);
                            getContext().sendBroadcast(intent);
                        }
                    }
                });
            }
        };
        RelationHttpService.requestVisitors(Variables.userId, 1, MAX_PROFILE_VIEWS_HEAD_COUNT, 2, response);
    }

    /**
     * Reads the stored new-viewer count, passes it to the head adapter, and shows the bubble only
     * when the count is above zero.
     */
    private void updateProfileViewsBubble() {
        int newViewerCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.last_new_viewer_count), 0);
        mProfileViewsHeadAdapter.setViewerCount(newViewerCount);

        mProfileViewsBubble.setVisibility(newViewerCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels the comments notification group and broadcasts a zero common news count, so outside
     * badges are reset along with the notification.
     */
    public void clearNotificationAndBubbles() {
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.COMMENTS);

        Intent resetMessageCountIntent = new Intent("com.meltavex.mobile.android.desktop.newspush");
        resetMessageCountIntent.putExtra("from", "update_news_count");
        resetMessageCountIntent.putExtra("common_news_count", 0);
        getContext().sendBroadcast(resetMessageCountIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(updateMessageCountReceiver);
    }

    /**
     * Visible means started, not hidden and user-visible together. Work runs only on a change of
     * that value, so repeated callbacks with the same state do nothing. Becoming visible refreshes
     * visitors; becoming hidden closes open rows and acks news on a background thread. Both ways
     * clear notifications and badges.
     */
    private void changeVisible() {
        boolean visible = mStarted && !mHidden && getUserVisibleHint();
        if (sVisible != visible) {
            sVisible = visible;
            if (visible) {
                getVisitorCount();
            } else {
                // Null check needed because setUserVisibleHint can be called before onViewCreated
                // has made the adapter.
                if (mCursorAdapter != null) {
                    mCursorAdapter.closeAllItems();
                }
                LocalNewsHelper helper = LocalNewsHelper.getInstance();
                new Thread(new AckNewsTask(helper)).start();
            }
            clearNotificationAndBubbles();
        }
    }

    private BroadcastReceiver updateMessageCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check guards against other intents; only type 6 leads to any work, and
            // any other or missing type (default -1) is ignored.
            if (!"com.meltavex.mobile.android.update_message_count".equals(intent.getAction())) {
                return;
            }

            int type = intent.getIntExtra("extra_int_update_message_type", -1);
            if (type == 6) {
                updateProfileViewsBubble();
            }
        }
    };

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        changeVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
        changeVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        changeVisible();
    }

    @Override
    public void onRefresh() {
        setEmptyViewInfo();
        getNewsList2(false);
    }

    @Override
    public void onLoadMore() {
        getNewsList2(true);
    }


    /**
     * Builds a news-list request. isNext true pages older items from the stored minimum id, 30 at
     * a time. False refreshes from the stored start id with up to 100 items. Both ids default to 1
     * when nothing is stored. Replies are handled on the UI thread.
     */
    private void getNewsList2(final boolean isNext) {
        DefaultResponse response = new DefaultResponse() {
            @Override
            public void handleResult(INetRequest req, final JsonValue response, boolean hasError) {
                NewsNewFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error path: load-more gets an error code and message, with -99 and a
                        // fixed text when the body is not a JsonObject, while a refresh only stops
                        // the spinner.
                        if (isNext) {
                            int errorCode = -99;
                            String errorMessage;
                            if (response instanceof JsonObject) {
                                errorCode = HttpResponseUtil.getErrorCode((JsonObject) response);
                                errorMessage = HttpResponseUtil.getErrorMessage((JsonObject) response);
                            } else {
                                errorMessage = "Uh oh! Something went wrong, please try again later.";
                            }
                            mLoadMoreController.onLoadError(errorCode, errorMessage);
                        } else {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });

            }

            @Override
            public void handleObject(INetRequest req, JsonObject result) {
                //获取后插库
                GetNewsListHelper.getInstance().saveNewsList(result, RenrenApplication.getContext(), isNext);
                JsonArray friendsArray = result.getJsonArray("news_list");

                // True when the reply has no news_list or an empty one; on refresh, prepareLoad's
                // second argument is true only when this holds and the adapter is also empty.
                final boolean isMore = friendsArray == null || friendsArray.values.size() <= 0;
                NewsNewFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNext) {
                            // Load-more is finished without any end-of-data flag, so paging stops
                            // only through errors or through prepareLoad.
                            mLoadMoreController.finishLoad(false);
                        } else {
                            mLoadMoreController.prepareLoad(false, (isMore && mCursorAdapter.getCount() == 0));
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        };
        long nid;
        if (isNext) {
            nid = SharedPrefHelper.getLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.news_min_id), 1);
        } else {
            nid = SharedPrefHelper.getLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.common_news_start_nid), 1);
        }

        String newsType = "16,17,18,19,27,28,1054,1055,1056,1057,1058,1059,100001,100002,100003,100004,100006,100007,100008,100009,170,171,172,173,175,196,197,100011,100012,100013,100014,100016,100017,100018,100019,142,635,100501,100502,100503,100505,543,100032,1106,1109,1110,1116";

        int limit;
        if (isNext) {
            limit = 30;
        } else {
            limit = 100;
        }

        FriendHttpService.newsList2Request(response, newsType, nid, isNext, limit, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = NewsModel.getInstance().getTimedUri();
        // Newest first by time, with the shielded types filtered out in SQL.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), uri, newsProjection, "type not in (" + shieldType + ")", null, "time DESC");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Methods.logDebug(TAG, ">>onLoadFinished()");
        Cursor oldCursor = mCursorAdapter.getCursor();
        // swapCursor leaves the old cursor open, and the loader owns and closes the cursors it
        // delivers.
        mCursorAdapter.swapCursor(cursor);
        boolean isEmpty = mCursorAdapter.getCount() == 0;
        if (isEmpty) {
            setEmptyViewInfo();
            // The parent check makes adding and removing the empty view idempotent, so repeated
            // loads with the same empty or non-empty state don't add it twice or remove it when
            // absent.
            if (mEmptyView.getParent() == null) {
                mCursorAdapter.addHeaderView(mEmptyView);
                mCursorAdapter.notifyDataSetChanged();
            }
        } else {
            if (mEmptyView.getParent() != null) {
                mCursorAdapter.removeHeaderView(mEmptyView);
                mCursorAdapter.notifyDataSetChanged();
            }
        }
        // The load-more state is set up only on the first real cursor, that is when going from no
        // cursor to one; later reloads leave paging state to the network callbacks.
        if (oldCursor == null && cursor != null) {
            mLoadMoreController.prepareLoad(false, isEmpty);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Methods.logDebug(TAG, ">>onLoadReset()");
        // Drops the cursor before the loader closes it, so the adapter never reads a closed
        // cursor.
        mCursorAdapter.swapCursor(null);
    }

    /**
     * Without a network connection the empty view offers a retry that reruns onRefresh; with one,
     * it shows the no-data message with a button that opens the current user's profile.
     */
    private void setEmptyViewInfo() {
        if (!Methods.isNetworkAvailable(mContext)) {
            mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh();
                }
            });
        } else {
            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon5,
                    AppUtils.getString2(R.string.empty_no_data_activity_title),
                    AppUtils.getString2(R.string.empty_no_data_activity_msg),
                    AppUtils.getString2(R.string.empty_no_data_activity_btn),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfileFragment.show(getContext(),AccountUtil.getCurrentUserId());
                        }
                    }
            );
        }
    }

    /**
     * Columns queried by onCreateLoader, in this order; _id is included as the cursor row id.
     */
    public static String[] newsProjection = new String[]{
            "_id",
            "id",
            "type",
            "user_id",
            "user_name",
            "head_url",
            "work_info",
            "head_star",
            "official_logo",
            "official_type",
            "time",
            "source_id",
            "owner_id",
            "owner_name",
            "prefix",
            "title",
            "sufix",
            "brief",
            "latest",
            "user_count",
            "thumb_url",
            "comment_content",
            "source_type",
            "source_content",
            "to_id",
            "to_name",
            "group_id",
            "album_id",
            "floor",
            "ids",
            "share_id",
            "source_owner_id",
            "share_name",
            "share_time",
            "share_img",
            "like_count",
            "gift_name",
            "gift_count",
    };

    /**
     * Paints a 0.4dp line at the bottom of a swipe row, starting 61dp from the left and running to
     * the list's right edge, filled with a fixed opaque color.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        private float mDividerHeight = DisplayUtil.dpToPx(0.4f);
        private float mMarginLeft = DisplayUtil.dpToPx(61f);
        private Rect mBounds = new Rect();
        private Paint mPaint = new Paint();

        DividerDecoration() {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xffd6d9df);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            // Stops one short of the last child, so the last visible row never gets a line, since
            // each line needs a following child.
            for (int i = 0; i < childCount - 1; i++) {
                final View view = parent.getChildAt(i);
                final View nextView = parent.getChildAt(i + 1);
                if (view.getId() == R.id.swipe_layout && nextView.getId() == R.id.swipe_layout) {
                    // Uses bounds that include decorations and margins, so the line sits at the
                    // row's outer bottom edge.
                    parent.getDecoratedBoundsWithMargins(view, mBounds);

                    int bottom = mBounds.bottom;
                    float top = bottom - mDividerHeight;
                    float right = parent.getWidth();
                    float left = mMarginLeft;
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }
}
