/*
 * One page of the topic manager, set by a page argument to show either a drag-sortable list of the
 * user's topics or a plain list of topics to add. On view creation it builds both lists and
 * adapters, shows only the one for its page, then fetches all tags. The reply is parsed into both
 * lists and handed to the parent ArticleManageFragment, which routes each list to the page at
 * index 0 or 1. The empty view shows load errors or a no-data message for the page's own list,
 * drops reorder my topics, and a one-time guide overlay can appear on the my-topics page.
 */
package com.meltavex.chimesns.android.discovery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.TopicAdapter;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.discovery.view.DragSort.DragSortListView;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.util.ArrayList;

public class ArticleManagePageFragment extends BaseFragment {


    /**
     * These page values are 1 and 2, while the parent's page indexes are 0 and 1.
     */
    public static final int PAGE_MY_TOPICS = 1;
    public static final int PAGE_ADD_TOPICS = 2;


    private static final String ARTICLE_MANAGE_PAGE = "article_manage_page";

    private DragSortListView myTopicsListView;
    private ListView addTopicsListView;
    /**
     * Holds PAGE_MY_TOPICS until getArgs replaces it from the arguments.
     */
    private int page = 1;
    private ArrayList<TopicsInfo> myTopicsList = new ArrayList<>();
    /**
     * Ids of my topics, keeping only those above 0, rebuilt on each successful load.
     */
    private ArrayList<Integer> myTopicsIdList = new ArrayList<>();
    private ArrayList<TopicsInfo> addTopicsList = new ArrayList<>();
    private TopicAdapter myAdapter;
    private TopicAdapter addAdapter;
    /**
     * Non-null only while the guide overlay is attached, so showGuide never adds a second copy.
     */
    private ViewGroup mGuideView;
    private EmptyErrorView mEmptyView;

    public TopicAdapter getMyAdapter() {
        return myAdapter;
    }

    public TopicAdapter getAddAdapter() {
        return addAdapter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.article_manage_page_fragment;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        showProgressBar();
        getTopicList();
    }

    private void getTopicList() {
        // handleResult shows the network error view with retry, and handleObject parses the tag
        // lists. Both switch to the UI thread before touching views.
        DiscoveryHttpService.listTags(new DefaultResponse() {
            @Override
            public final void handleResult(INetRequest req, JsonValue result, boolean isSuccess) {
                super.handleResult(req, result, isSuccess);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        mEmptyView.setNetworkErrorInfo(listener);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public final void handleObject(INetRequest req, final JsonObject jsonObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        //my topics list
                        JsonArray mySubscribeTags = jsonObject.getJsonArray("subscribe_tags");
                        // A missing or empty subscribe_tags shows the retry error only on the
                        // my-topics page.
                        if (mySubscribeTags == null || mySubscribeTags.values.size() == 0) {
                            if (page == PAGE_MY_TOPICS) {
                                mEmptyView.setNetworkErrorInfo(listener);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Clearing first makes a reload replace the lists rather than append.
                            // Every page instance runs this fetch and passes both lists to the
                            // parent, which sends them to the pages at index 0 and 1.
                            myTopicsList.clear();
                            myTopicsIdList.clear();
                            for (int i = 0; i < mySubscribeTags.values.size(); i++) {
                                JsonObject tagObj = (JsonObject) mySubscribeTags.get(i);
                                TopicsInfo info = new TopicsInfo();
                                info.setTagId((int) tagObj.getNum("id"));
                                info.setTagName(tagObj.getString("tag"));
                                myTopicsList.add(info);
                                // Ids of 0 or below stay in the shown list but are left out of the
                                // id list.
                                if (info.getTagId() > 0)
                                    myTopicsIdList.add(info.getTagId());

                            }
                            ((ArticleManageFragment) getParentFragment()).setData(myTopicsList, 0);
                            mEmptyView.setVisibility(View.GONE);
                            // The guide may be shown now that my topics has items; showGuide
                            // checks the count itself.
                            showGuide();
                        }

                        // add topics list
                        JsonArray addTags = jsonObject.getJsonArray("total_tags");
                        // An empty total_tags shows the no-data message, but only on the
                        // add-topics page.
                        if (addTags == null || addTags.values.size() == 0) {
                            if (page == PAGE_ADD_TOPICS) {
                                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon7, AppUtils.getString2(R.string.empty_no_data_add_topics_title),
                                        AppUtils.getString2(R.string.empty_no_data_Add_topics_msg));
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            addTopicsList.clear();
                            for (int j = 0; j < addTags.values.size(); j++) {
                                JsonObject tagObj = (JsonObject) addTags.get(j);
                                TopicsInfo info = new TopicsInfo();
                                info.setTagId((int) tagObj.getNum("id"));
                                info.setTagName(tagObj.getString("tag"));
                                addTopicsList.add(info);
                            }
                            ((ArticleManageFragment) getParentFragment()).setData(addTopicsList, 1);
                            mEmptyView.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // Falls back to PAGE_MY_TOPICS when the key is absent; newInstance writes this same key.
        page = bundle.getInt(ARTICLE_MANAGE_PAGE, PAGE_MY_TOPICS);
    }

    private void initView(View view) {
        myTopicsListView = (DragSortListView) view.findViewById(R.id.my_topics_list_view);
        myAdapter = new TopicAdapter(this, 1);
        myTopicsListView.setAdapter(myAdapter);
        myTopicsListView.setVisibility(page == PAGE_MY_TOPICS ? View.VISIBLE : View.GONE);
        // Only the my-topics list supports dragging; drops go to onDrop.
        myTopicsListView.setDropListener(onDrop);
        myTopicsListView.setDragEnabled(true);


        addTopicsListView = (ListView) view.findViewById(R.id.add_topics_list_view);
        addAdapter = new TopicAdapter(this, 2);
        addTopicsListView.setAdapter(addAdapter);
        addTopicsListView.setVisibility(page == PAGE_ADD_TOPICS ? View.VISIBLE : View.GONE);

        mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
    }

    /**
     * Drag mode ends first, and a move happens only when the positions differ. For example, with
     * A, B, C and a drop from 0 to 2, removing A leaves B, C, and inserting at 2 gives B, C, A.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public final void drop(int from, int to) {

            myAdapter.setDraggingMode(false);
            if (from != to) {
                TopicsInfo dragItem = (TopicsInfo) myAdapter.getItem(from);
                TopicsInfo dropItem = (TopicsInfo) myAdapter.getItem(to);
                // only move onto a position holding a real topic
                if (dropItem.getTagId() > 0) {
                    myAdapter.remove(from);
                    myAdapter.insert(dragItem, to);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Drag mode is switched off whenever the fragment pauses, the same as at the end of a
        // drop.
        myAdapter.setDraggingMode(false);
    }

    public static ArticleManagePageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARTICLE_MANAGE_PAGE, page);
        ArticleManagePageFragment fragment = new ArticleManagePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // myAdapter is null until initView runs, and this hint can arrive before the view exists;
        // the check skips the guide in that case.
        if (isVisibleToUser && myAdapter != null) {
            showGuide();
        }
    }

    /**
     * Needs the my-topics page, at least 3 topics, the stored flag still true (default true) and
     * no guide attached. The guide is added to the window's content view, so it covers the whole
     * screen. Got-it removes it and stores false, so it is not shown again.
     */
    private void showGuide() {
        if (page == PAGE_MY_TOPICS && myAdapter.getCount() >= 3
                && SharedPrefHelper.getBoolean2("manage_topics_show_guide", true)
                && mGuideView == null) {
            final ViewGroup rootView = (ViewGroup) mContext.getWindow().getDecorView().findViewById(android.R.id.content);
            mGuideView = (ViewGroup) getLayoutInflater().inflate(R.layout.manage_topics_guide_layout, rootView, false);
            rootView.addView(mGuideView);
            mGuideView.findViewById(R.id.guide_gotit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.removeView(mGuideView);
                    mGuideView = null;
                    SharedPrefHelper.putBoolean2("manage_topics_show_guide", false);
                }
            });
        }
    }

    /**
     * ArrayList prints [3, 7, 12] as "[3, 7, 12]"; cutting the brackets and removing spaces gives
     * "3,7,12". An empty list gives an empty string.
     */
    public String getOriginalTopicsId() {
        String originalId = myTopicsIdList.toString();
        originalId = originalId.substring(1, originalId.length() - 1).replace(" ", "");
        return originalId;
    }

    /**
     * The parent checks this view's visibility on back and hides it in setData.
     */
    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Retry for the network error view: showEmptyView(false) is called, then the lists are fetched
     * again.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEmptyView.showEmptyView(false);
            getTopicList();
        }
    };

    /**
     * Sets the no-data content on every call, then shows or hides it by visible.
     */
    public void showAddTopicEmptyView(boolean visible) {
        mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon7, AppUtils.getString2(R.string.empty_no_data_add_topics_title),
                AppUtils.getString2(R.string.empty_no_data_Add_topics_msg));
        mEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
