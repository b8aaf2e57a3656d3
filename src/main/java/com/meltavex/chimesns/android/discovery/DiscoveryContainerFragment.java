/*
 * Shows the user's subscribed topics as swipeable pages under a tab strip that slides out of view
 * on scroll. onViewCreated runs initView to wire views, animators and listeners, then getMyTags
 * fetches the subscribed list. A non-empty reply is parsed on the UI thread into myTopicsList,
 * titles and tags, stored through DiscoveryListUtil and passed to initFragment, which builds one
 * child fragment per topic and installs the pager adapter. A tag switch that arrives before the
 * list exists is held in mPendingSwitchTagId and applied by initFragment. The list is fetched
 * again after the topic manager returns OK, on an UpdateTagEvent, from the empty view's retry, and
 * from returnTopRefresh while no page exists yet.
 */
package com.meltavex.chimesns.android.discovery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.DiscoveryFragmentAdapter;
import com.meltavex.chimesns.android.discovery.event.UpdateTagEvent;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryListUtil;
import com.meltavex.chimesns.android.discovery.view.DiscoveryRelativeLayout;
import com.meltavex.chimesns.android.feed.FeedFragment;
import com.meltavex.chimesns.android.feed.ReferralFeedFragment;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新发现
 */
public class DiscoveryContainerFragment extends BaseFragment {

    // 综合内容的tagId
    public static final int GET_COMBINED_FEED_TAGID = -1;
    // 非关注的tagId
    public static final int GET_UN_FOLLOW_FEED_TAGID = -2;
    /**
     * Matches the result of the topic-manager screen opened from mManage, so onActivityResult
     * reloads topics only for that request.
     */
    private static final int REQUEST_CODE_MANAGE_ARTICLE_TOPICS = 601;
    // 关注的tagId
    public static final int GET_FOLLOWING_TAGID = -3;
    // referral的tagId
    public static final int GET_REFERRAL_TAGID = -4;
    // 同城的tagId
    public static final int LOCAL_TAG = 25;


    /**
     * Built once in initView; the show and hide sets animate the same two views in opposite
     * directions, so only one may run at a time.
     */
    private AnimatorSet tabShowAnimator;
    private AnimatorSet tabDismissAnimator;
    // 已关注过的话题列表
    private ArrayList<TopicsInfo> myTopicsList;

    /**
     * Updated by the adapter's page-selected callback.
     */
    private int mCurrentIndex = 0;

    private DiscoveryFragmentAdapter fragmentAdapter;
    private ArrayList<BaseFragment> mFragmentList;
    /**
     * Kept parallel to titles and myTopicsList, so index i names the same topic in all three and
     * in mFragmentList.
     */
    private ArrayList<Integer> tags;
    private ArrayList<String> titles;

    // view相关
    private boolean isTabVisible = true;
    private RelativeLayout mTabLayout;
    private TabLayout mTab;
    private View mManage;
    private ViewPager mViewPager;
    private EmptyErrorView mEmptyView;

    private BaseFragment mCurrentFragment; // 当前所在的fragment
    /**
     * Tag id asked for by switchToTagId before the pager and topic list were ready; null means
     * nothing is waiting.
     */
    private Integer mPendingSwitchTagId;

    private DiscoveryRelativeLayout mContentLayout;

    /**
     * 隐藏TabLayout
     */
    private void dismissTabLayout() {
        // The flag makes repeated scroll-down calls start the hide animation only once, on the
        // change from visible to hidden.
        if (isTabVisible) {
            isTabVisible = false;
            // Cancels a running show animation first so the two sets never drive the same
            // translationY at once.
            tabShowAnimator.cancel();
            tabDismissAnimator.start();
        }
    }

    /**
     * 拉取已经关注的话题的列表
     */
    private void getMyTags() {
        // Each call replaces the topic lists and, on success, rebuilds every page.
        DiscoveryHttpService.listSubscribed(new DefaultResponse() {

            private void parseTags(JsonObject object) {
                JsonArray array = object.getJsonArray("tags");
                // A missing or empty "tags" array leaves the old lists and pages as they are and
                // only shows the empty view.
                if (array != null && array.values.size() != 0) {
                    myTopicsList = new ArrayList<>();
                    titles = new ArrayList<>();
                    tags = new ArrayList<>();
                    for (int i = 0; i < array.values.size(); i++) {
                        JsonObject object1 = (JsonObject) array.get(i);
                        TopicsInfo topicsInfo = new TopicsInfo();
                        topicsInfo.setTagId((int) object1.getLong("id"));
                        topicsInfo.setTagName(object1.getString("tag"));
                        myTopicsList.add(topicsInfo);
                        titles.add(topicsInfo.getTagName());
                        tags.add(topicsInfo.getTagId());
                    }
                    // The ids are stored through DiscoveryListUtil before initFragment runs, in
                    // the same order as the pages.
                    DiscoveryListUtil.setTagIds(tags);
                    DiscoveryListUtil.save();
                    // initFragment is reached only from this branch, so it always sees a non-empty
                    // myTopicsList.
                    initFragment();
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public final void handleObject(final INetRequest iNetRequest, final JsonObject jsonObject) {
                // The reply is parsed on the UI thread because parseTags touches views and the
                // pager.
                runOnUiThread(() -> {
                    parseTags(jsonObject);

                });
            }

            @Override
            public final void handleResult(
                    final INetRequest iNetRequest, final JsonValue jsonValue, final boolean b) {
                super.handleResult(iNetRequest, jsonValue, b);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the empty view after the base handling.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the child fragments, the adapter and the tab listeners from myTopicsList. It must
     * run after initView, because it uses mTab and mViewPager.
     */
    private void initFragment() {

        mFragmentList = new ArrayList<>();
        // Listeners from an earlier build are removed so a reload does not stack a second copy.
        mTab.clearOnTabSelectedListeners();


        // The tag id picks the page type: -3 following feed, -1 combined feed, -4 referral feed,
        // -2 discussion, 25 local page, and any other id a generic page built from the tag id and
        // name.
        for (int i = 0; i < myTopicsList.size(); i++) {
            TopicsInfo item = myTopicsList.get(i);
            if (item.getTagId() == GET_FOLLOWING_TAGID) { //关注
               mFragmentList.add(FeedFragment.newInstance());
            } else if (item.getTagId() == GET_COMBINED_FEED_TAGID) { // 综合动态
                CombinedFeedFragment fragment = CombinedFeedFragment.newInstance(
                         item.getTagName());
                mFragmentList.add(fragment);
            } else if (item.getTagId() == GET_REFERRAL_TAGID) {//referral tag
               mFragmentList.add(new ReferralFeedFragment());
            } else if (item.getTagId() == GET_UN_FOLLOW_FEED_TAGID) { // 非关注
                DiscussionFragment discussionFragment = new DiscussionFragment();
                mFragmentList.add(discussionFragment);
            } else if (item.getTagId() == LOCAL_TAG) { // 同城
                DiscoveryLocalPageFragment discoveryFragment = DiscoveryLocalPageFragment.newInstance(
                        item.getTagName());
                mFragmentList.add(discoveryFragment);

            } else { // 其他
                DiscoveryPageFragment discoveryFragment = DiscoveryPageFragment.newInstance(
                        item.getTagId(), item.getTagName());
                mFragmentList.add(discoveryFragment);
            }
        }


        // The page-selected callback only records the position in mCurrentIndex.
        fragmentAdapter = new DiscoveryFragmentAdapter(getChildFragmentManager(), mFragmentList, titles, new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
            }
        });
        fragmentAdapter.setTags(tags);
        mViewPager.setAdapter(fragmentAdapter);
        // The limit equals the number of topics, so the pager keeps every page alive instead of
        // recreating pages on swipe.
        mViewPager.setOffscreenPageLimit(titles.size());
        // Relies on the tab strip layout: child 0 of the TabLayout is a LinearLayout of tab items,
        // and child 1 of each item is the title TextView; any other structure makes these casts
        // fail.
        LinearLayout tab = (LinearLayout) mTab.getChildAt(0);
        LinearLayout tabItem = (LinearLayout) tab.getChildAt(0);
        TextView tabTitle = (TextView) tabItem.getChildAt(1);
        tabTitle.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabLayout();
                // Tab index and fragment index match, so the fragment behind the chosen tab
                // becomes the one returnTopRefresh refreshes.
                mCurrentFragment = mFragmentList.get(tab.position);
                mViewPager.setCurrentItem(tab.position, false);
                LinearLayout tab1 = (LinearLayout) mTab.getChildAt(0);
                LinearLayout tabItem = (LinearLayout) tab1.getChildAt(tab.position);
                TextView tabTitle = (TextView) tabItem.getChildAt(1);
                tabTitle.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tab1 = (LinearLayout) mTab.getChildAt(0);
                LinearLayout tabItem = (LinearLayout) tab1.getChildAt(tab.position);
                TextView tabTitle = (TextView) tabItem.getChildAt(1);
                tabTitle.setTextAppearance(mContext, R.style.TabLayoutUnSelectTextStyle);
            }
        });

        // A held tag is applied once and then cleared whether it matched or not. An unknown tag
        // leaves the default selection to the next block.
        boolean pendingApplied = false;
        if (mPendingSwitchTagId != null) {
            for (int i = 0; i < myTopicsList.size(); i++) {
                if (myTopicsList.get(i).getTagId() == mPendingSwitchTagId) {
                    mViewPager.setCurrentItem(i);
                    pendingApplied = true;
                    break;
                }
            }
            mPendingSwitchTagId = null;
        }

        // 默认选中第二个
        if (!pendingApplied && myTopicsList != null && myTopicsList.size() > 1) {
            // With no applied request and at least two topics, the second page opens. For example,
            // topics [-3, -1, 25] open the combined feed at index 1.
            mViewPager.setCurrentItem(1, false);
            // Selecting tab 1 after a 100 ms delay gives it the selected title style through
            // onTabSelected once the tabs exist.
            new Handler().postDelayed(() -> mTab.getTabAt(1).select(), 100);
        }
        // Read from the pager, so it reflects whichever of the steps above set the page.
        mCurrentFragment = mFragmentList.get(mViewPager.getCurrentItem());
    }


    private void initView(View view) {
        mContentLayout = view.findViewById(R.id.discovery_content);
        mTabLayout = view.findViewById(R.id.discovery_tab_layout);
        mTab = view.findViewById(R.id.discovery_tab);
        mManage = view.findViewById(R.id.discovery_manage);
        mViewPager = view.findViewById(R.id.discovery_viewPager);
        mEmptyView = view.findViewById(R.id.empty_view);
        // 设置动画效果
        tabShowAnimator = new AnimatorSet();
        // Showing moves the tab bar from the Methods.dipToPx(-54) offset down to 0 and pushes the
        // pager down by the same amount, so the bar does not cover content.
        ObjectAnimator tabTranslationY = ObjectAnimator.ofFloat(mTabLayout, "translationY",
                Methods.dipToPx(-54), 0f);
        ObjectAnimator viewPagerTranslationY = ObjectAnimator.ofFloat(mViewPager, "translationY",
                0f, Methods.dipToPx(54));
        // Both animators run together for 300 ms.
        tabShowAnimator.setDuration(300).play(tabTranslationY).with(viewPagerTranslationY);

        tabDismissAnimator = new AnimatorSet();
        tabTranslationY = ObjectAnimator.ofFloat(mTabLayout, "translationY",
                0f, Methods.dipToPx(-54));
        viewPagerTranslationY = ObjectAnimator.ofFloat(mViewPager, "translationY",
                Methods.dipToPx(54), 0f);
        tabDismissAnimator.setDuration(300).play(tabTranslationY).with(viewPagerTranslationY);
        // isTabVisible starts true, so this call hides the tab bar when the view is first built.
        dismissTabLayout();
        // 设置滚动监听
        mContentLayout.setOnScrollTouchListener(new DiscoveryRelativeLayout.OnScrollTouchListener() {
            @Override
            public void onScrollUp() {
                showTabLayout();
            }

            @Override
            public void onScrollDown() {
                dismissTabLayout();
            }
        });
        // 管理话题
        mManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GTMEventSender.sendScreenView("Discovery_Manage Topics");
                ArticleManageFragment.showForResult(DiscoveryContainerFragment.this, null, REQUEST_CODE_MANAGE_ARTICLE_TOPICS);
            }
        });
        // Retry hides the empty view and fetches the list again.
        mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.setVisibility(View.GONE);
                getMyTags();
            }
        });
        // The second argument is passed as true to the custom TabLayout's setupWithViewPager.
        mTab.setupWithViewPager(mViewPager, true);
    }

    /**
     * 显示TabLayout
     */
    private void showTabLayout() {
        // Mirrors dismissTabLayout: only a change from hidden to visible starts the show
        // animation, after cancelling the hide animation.
        if (!isTabVisible) {
            isTabVisible = true;
            tabDismissAnimator.cancel();
            tabShowAnimator.start();
        }
    }

    public static DiscoveryContainerFragment newInstanceParam() {
        DiscoveryContainerFragment fragment = new DiscoveryContainerFragment();
        return fragment;
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.discovery_fragment_layout;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Topics are reloaded only for an OK result with data from the topic-manager request;
        // other results go to the base class unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_MANAGE_ARTICLE_TOPICS) {
                getMyTags();
            }
         }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadModeUpdate(UpdateTagEvent event) {
        getMyTags();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getMyTags();
    }

    public void returnTopRefresh() {
        // mEmptyView is null until initView has run, so calls made before the view exists are
        // ignored.
        if (mEmptyView == null) {
            return;
        }
        // With pages present, the call goes to the current page's own refresh. The type checks run
        // in order and the first match wins.
        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof FeedFragment) {
                ((FeedFragment) mCurrentFragment).refresh();
            } else if (mCurrentFragment instanceof CombinedFeedFragment) {
                ((CombinedFeedFragment) mCurrentFragment).returnTopRefresh();
            }else if (mCurrentFragment instanceof DiscussionFragment) {
                ((DiscussionFragment) mCurrentFragment).returnTopRefresh();
            }else if (mCurrentFragment instanceof DiscoveryLocalPageFragment) {
                ((DiscoveryLocalPageFragment) mCurrentFragment).returnTopRefresh();
            }else if (mCurrentFragment instanceof DiscoveryPageFragment) {
                ((DiscoveryPageFragment) mCurrentFragment).returnTopRefresh();
            } else if (mCurrentFragment instanceof ReferralFeedFragment) {
                ((ReferralFeedFragment) mCurrentFragment).returnTopRefresh();
            }
        } else {
            // No current page means the topic list never loaded, so this fetches it instead.
            mEmptyView.setVisibility(View.GONE);
            getMyTags();
        }

    }

    public void switchToTagId(int tagId) {
        // The pager exists only after initView and the list only after a successful fetch. If
        // either is missing the id is held for initFragment. An id not in the list does nothing
        // here.
        if (mViewPager != null && myTopicsList != null) {
            for (int i = 0; i < myTopicsList.size(); i++) {
                if (myTopicsList.get(i).getTagId() == tagId) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            mPendingSwitchTagId = tagId;
        }
    }



}
