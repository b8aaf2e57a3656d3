/*
 * Runs the invite-reward page. It loads the give-away courses and the recommendable friends in
 * parallel, and only lays out the page once both responses are in. Each callback moves to the UI
 * thread, increments requestOver and calls setData, which proceeds only on the second call. With
 * courses present, it shows them plus either the friend grid or an SMS-invite empty view; the grid
 * adapter reports selection counts back through onSelectCountChanged. Without courses, it shows a
 * retry view. onInviteClick sends the selected invite ids and saves the gift course in one batch;
 * on success it posts AcquireCourseSuccessRefreshEvent and shows a success guide.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.recommend.RecommendCourseItem;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsItem;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsListEntity;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class AcquireGiftCourseInviteFragment extends BaseFragment implements
        AcquireGiftCourseInviteAdapter.OnSelectCountChangeListener {
    /**
     * Argument key for where the page was opened from; show() puts it and getArgs reads it.
     */
    public static final String TYPE_FROM = "type_from";
    public static final int TYPE_FROM_BANNER = 1;
    public static final int TYPE_FROM_COURSE_DETAILS = 2;
    /**
     * Only compared with TYPE_FROM_BANNER, for the back-event label; it stays 0 when the argument
     * is absent.
     */
    private int from;

    LinearLayout mInviteLayout;
    View mSelectAllView;
    View translateView;
    EmptyErrorView mEmptyView;
    GridView mGridView;
    RecyclerView mCourseRecyclerView;
    TextView inviteDesc;
    Button mInviteView;
    ArrayList<RecommendFriendsItem> mInviteItems = new ArrayList<>();

    private AcquireGiftCourseAdapter mCourseAdapter;
    private ArrayList<RecommendCourseItem> mCourseItems = new ArrayList<>();
    /**
     * Mirrors whether every friend is selected; onSelectAllClick toggles it and
     * onSelectCountChanged recomputes it from the count.
     */
    private boolean mIsSelectAll = false;
    private AcquireGiftCourseInviteAdapter mInviteAdapter;
    /**
     * Counts finished loads for the current fetch; setData acts only once it reaches 2. Both
     * increments run on the UI thread.
     */
    AtomicInteger requestOver = new AtomicInteger();

    @Override
    public int getContentLayout() {
        return R.layout.acquice_gift_course_invite_layout;
    }

    @Override
    public String getScreenName() {
        return "Invite Reward Page";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        from = args.getInt(TYPE_FROM, 0);
    }

    private void getCourseAndInviteData() {
        // Reset before both requests start so that a retry again waits for two fresh responses,
        // and the lists are cleared so a retry does not append to earlier results.
        requestOver.set(0);
        mCourseItems.clear();
        mInviteItems.clear();
        NetworkHttpService.listGiveAwayCourses(new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject json = (JsonObject) jsonValue;
                        // A response that fails the success check still counts as finished and
                        // leaves mCourseItems empty, which setData treats as the error case.
                        if (Methods.isResponseSuccessWithFlag(json, false)) {
                            JsonObject response = (JsonObject) jsonValue;
                            JsonArray courses = response.getJsonArray("courses");
                            if (courses != null && courses.values.size() > 0) {
                                for (int i = 0; i < courses.values.size(); i++) {
                                    JsonObject obj = (JsonObject) courses.get(i);
                                    RecommendCourseItem item = RecommendCourseItem.parseJsonObj(obj);
                                    mCourseItems.add(item);
                                }
                            }
                        }
                        // Incremented whatever the outcome, so setData is always reached for this
                        // request.
                        requestOver.incrementAndGet();
                        setData();
                    }
                });
            }
        }, 2);

        // Starts right away, without waiting for the course request.
        NetworkHttpService.academyFreeForInvites(new GsonResponse(RecommendFriendsListEntity.class) {
            @Override
            public void onSuccess(INetRequest request, BaseGsonEntity result) {
                final RecommendFriendsListEntity entity = (RecommendFriendsListEntity) result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.getError_code() == 0) {
                            if (entity.getFriends() != null && entity.getFriends().size() > 0) {
                                // Replaced by a copy rather than appended to; on an error code or
                                // an empty friend list it stays the cleared empty list.
                                mInviteItems = new ArrayList<>(entity.getFriends());
                            }
                        }
                        requestOver.incrementAndGet();
                        setData();
                    }
                });
            }
        });
    }

    private void initView() {
        // Syncs the select-all view with mIsSelectAll before any data arrives.
        mSelectAllView.setSelected(mIsSelectAll);
        // Passing this registers the fragment as the selection-count listener.
        mInviteAdapter = new AcquireGiftCourseInviteAdapter(getContext(), this);
        mGridView.setAdapter(mInviteAdapter);
        mCourseAdapter = new AcquireGiftCourseAdapter(getContext());
        mCourseRecyclerView.setAdapter(mCourseAdapter);
    }

    /**
     * Called by each of the two load callbacks; the first call returns early, leaving the progress
     * bar up until the second arrives.
     */
    final void setData() {
        if (requestOver.get() != 2) {
            return;
        }
        dismissProgressBar();
        // Courses decide whether the page is usable at all; without them the friend section is not
        // shown, even if it loaded.
        if (mCourseItems.size() > 0) {
            inviteDesc.setVisibility(View.VISIBLE);
            mCourseRecyclerView.setVisibility(View.VISIBLE);
            mCourseAdapter.setDataAndNotify(mCourseItems);
        } else{
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImgMargin(70);
            // Retry shows the progress bar, restarts both loads and hides the error view; setData
            // runs again when both return.
            mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressBar();
                    getCourseAndInviteData();
                    mEmptyView.setVisibility(View.GONE);
                }
            });
            // Skips the friend section entirely.
            return;
        }
        if (mInviteItems.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mSelectAllView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
            translateView.setVisibility(View.VISIBLE);
            mInviteLayout.setVisibility(View.VISIBLE);
            // Resets the selection to the current select-all state, which also fires
            // onSelectCountChanged to update the invite button.
            mInviteAdapter.setItems(mInviteItems, mIsSelectAll);
        } else{
            // With no friends, the empty view offers an SMS invite instead of the grid.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setInviteCourseStyle();
            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon5,
                    AppUtils.getString2(R.string.empty_no_data_gift_course_invite_msg),
                    AppUtils.getString2(R.string.empty_no_data_gift_course_invite_btn),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new GTMEventSender.EventBuilder()
                                    .setCategory("Invite Reward Page")
                                    .setAction("Invite by SMS")
                                    .setLabel("Tap").send();
                            // One second after the tap, onInviteClick also runs, so the save
                            // request is still sent. With an empty grid, getInviteIds yields "",
                            // and its tap event is skipped because the empty view is visible.
                            RenrenApplication.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onInviteClick();
                                }
                            }, 1000);
                            // "smsto:" without a number leaves the recipient open; the body is
                            // filled with the invite text and the user's name.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent intent = new Intent(
                                    android.content.Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", getResources().getString(R.string.sms_invite_text, Variables.userName));
                            List<ResolveInfo> list = RenrenApplication.getContext().getPackageManager()
                                    .queryIntentActivities(intent, 0);
                            // Starts the SMS screen only when some activity can handle
                            // ACTION_SENDTO; otherwise it shows a toast.
                            if (list != null && !list.isEmpty()) {
                                startActivity(intent);
                            } else{
                                Methods.showToast("no activity");
                            }
                        }
                    });
        }
    }

    public void onBackClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("Invite Reward Page")
                .setAction("Back")
                .setLabel(from == TYPE_FROM_BANNER ? "Academy Tab" : "Academy Details")
                .send();
        // Finishes the hosting activity rather than popping the fragment.
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView, and initView must create both adapters before any
        // load callback reaches setData.
        ButterKnife.bind(this, view);
        initView();
        showProgressBar();
        getCourseAndInviteData();
    }

    public void onSelectAllClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("Invite Reward Page")
                .setAction("Select All")
                .setLabel(!mIsSelectAll ? "Select" : "Unselect")
                .send();
        // Flipped after logging, so the label reflects the state before the tap.
        mIsSelectAll = !mIsSelectAll;
        mSelectAllView.setSelected(mIsSelectAll);
        // setSelectAll calls back into onSelectCountChanged, which recomputes mIsSelectAll from
        // the count.
        mInviteAdapter.setSelectAll(mIsSelectAll);
    }

    public void onInviteClick() {
        // The tap event is logged only on the grid path; the empty-view path already logged its
        // own SMS event.
        if (mEmptyView.getVisibility() == View.GONE) {
            new GTMEventSender.EventBuilder()
                    .setCategory("Invite Reward Page")
                    .setAction("Invite")
                    .setLabel("Tap").send();
        }
        showProgressBar();
        // Both requests go out as one batch; only the save callback hides the progress bar and
        // decides whether the page counts as a success.
        HttpService.runBatch(new INetRequest[]{
                NetworkHttpService.postInvites(mInviteAdapter.getInviteIds(), Constants.FEED_CODE_91, 0L, new INetResponse() {
                    @Override
                    public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                        // This callback stays off the UI thread and only reports a split point for
                        // each invited friend that was selected.
                        if(Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, false)) {
                            List<RecommendFriendsItem> selectedItems = mInviteAdapter.getSelectedItems();
                            for (RecommendFriendsItem selectedItem: selectedItems) {
                                if (selectedItem.getIsInvite() == 1) {
                                    // The second key field is always empty.
                                    String[] indexs = {CommentUtils.describeRecommendFriend(selectedItem), "", CommentUtils.friendKey(selectedItem),
                                            selectedItem.getHeadUrl()};
                                    String indexedStr = CommentUtils.buildFiveFieldKey(CommentConstants.inviteToExpandNetwork, indexs[0], indexs[1],
                                            indexs[2], indexs[3]);
                                    CommentUtils.reportSplitPoint(indexedStr);
                                }
                            }
                        }
                    }
                }, true),
                NetworkHttpService.saveGiveAwayCourses(2, new INetResponse() {
                    @Override
                    public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressBar();
                                if(Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                                    // Subscribers on the default EventBus receive
                                    // AcquireCourseSuccessRefreshEvent before the guide appears.
                                    EventBus.getDefault().post(new AcquireCourseSuccessRefreshEvent());
                                    showAcquireCourseSuccessGuide();
                                }
                            }
                        });
                    }
                })});
    }

    /**
     * Shows a full-screen overlay whose close button both dismisses it and finishes the activity.
     */
    private void showAcquireCourseSuccessGuide() {
        final FullScreenGuideView guideView = new FullScreenGuideView(getActivity());
        View view = AppUtils.inflate2(R.layout.acquire_gift_course_success_layout);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.dismiss();
                getActivity().finish();
            }
        });
        guideView.addView(view, Gravity.CENTER, 0, 0, null, null);
        guideView.show();
        // Turns off click-to-dismiss, leaving the close button as the way out.
        guideView.dismissOnClick = false;
    }

    @Override
    public void onSelectCountChanged(int count) {
        // The invite button is enabled and blue only with at least one selection, and gray
        // otherwise.
        boolean enabled = count > 0 ? true : false;
        mInviteView.setEnabled(enabled);
        mInviteView.setBackground(AppUtils.getDrawable2(enabled ?
                R.drawable.blue_28dp_506ed7_bg : R.drawable.gray_28dp_d2d5dc_bg));
        // Select-all is on only when every row is selected: 5 of 5 gives true, 4 of 5 gives false.
        // With 0 items and 0 selected, it also reads true.
        mIsSelectAll = mInviteAdapter.getCount() == count ? true : false;
        mSelectAllView.setSelected(mIsSelectAll);
    }

    @Override
    public boolean onBackPressed() {
        // Reports whether FullScreenGuideView finds a guide in the window's root view, so the
        // result depends on the success guide being shown.
        FrameLayout rootView = (FrameLayout) getActivity().getWindow().getDecorView().getRootView();
        return FullScreenGuideView.hasGuideView(rootView);
    }

    /**
     * Opens the page in TerminalIAcitvity with the source as argument, either TYPE_FROM_BANNER or
     * TYPE_FROM_COURSE_DETAILS.
     */
    public static void show(Context context, int from) {
        Bundle args = new Bundle();
        args.putInt(TYPE_FROM, from);
        TerminalIAcitvity.show(context, AcquireGiftCourseInviteFragment.class, args);
    }
}
