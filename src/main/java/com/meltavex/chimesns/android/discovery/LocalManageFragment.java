/*
 * Loads my places and suggested places with one request into two LocalAdapter lists and shows the
 * "none" text for whichever list is empty. Typing in the search box replaces both lists with a
 * third list of results. Results that arrive unselected are remembered in mSearchUnselected.
 * Before each new search, and again on back, keepSearchSubscriptions moves any of them the user
 * has since selected into my places. Back sends my places' ids through saveLocalTags, then
 * finishes the activity with RESULT_OK.
 */
package com.meltavex.chimesns.android.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.discovery.adapter.LocalAdapter;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryListUtil;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

import java.util.ArrayList;

/**
 * Manage the places of the Local page: my places (remove), suggested places (add), and a search
 * whose results are followed at once and then join my places. Going back saves my places and tells
 * the Local page to reload.
 */
public class LocalManageFragment extends BaseFragment {

    /**
     * Row types handed to each LocalAdapter and to showLocalEmptyView; TYPE_SEARCH has no empty
     * text, so showLocalEmptyView ignores it.
     */
    private static final int TYPE_MY = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_SEARCH = 3;

    private ListView mMyListView;
    private ListView mAddListView;
    private ListView mSearchListView;
    private View mMyEmptyView;
    private View mAddEmptyView;
    private View mManageLayout;
    private LocalAdapter mMyAdapter;
    private LocalAdapter mAddAdapter;
    private LocalAdapter mSearchAdapter;
    /**
     * Search results that were unselected when they arrived; entries stay here across queries
     * until keepSearchSubscriptions finds them selected and removes them.
     */
    private final ArrayList<TopicsInfo> mSearchUnselected = new ArrayList<>();

    /**
     * Opens this fragment inside a TerminalIAcitvity under the caller's requestCode; the caller
     * then gets the RESULT_OK that finishWithResult sets.
     */
    public static void showForResult(Fragment fragment, Bundle args, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, LocalManageFragment.class, args, requestCode);
    }

    @Override
    public int getContentLayout() {
        return R.layout.local_manage_fragment;
    }

    @Override
    public String onSetTitleString() {
        return "Manage Places";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMyListView = (ListView) view.findViewById(R.id.local_my_list);
        mAddListView = (ListView) view.findViewById(R.id.local_add_list);
        mSearchListView = (ListView) view.findViewById(R.id.local_search_list);
        mMyEmptyView = view.findViewById(R.id.local_my_empty);
        mAddEmptyView = view.findViewById(R.id.local_add_empty);
        mManageLayout = view.findViewById(R.id.local_manage_layout);
        mMyAdapter = new LocalAdapter(getActivity(), this, TYPE_MY);
        mAddAdapter = new LocalAdapter(getActivity(), this, TYPE_ADD);
        mSearchAdapter = new LocalAdapter(getActivity(), this, TYPE_SEARCH);
        mMyListView.setAdapter(mMyAdapter);
        mAddListView.setAdapter(mAddAdapter);
        mSearchListView.setAdapter(mSearchAdapter);
        ((EditText) view.findViewById(R.id.local_search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // The progress bar stays up until one of the two callbacks below dismisses it on the UI
        // thread.
        showProgressBar();
        DiscoveryHttpService.getLocalTagList(new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, final JsonObject object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // subscribe_tags fill my places and total_tags fill the suggestions; a
                        // missing array gives an empty list through parseTags, so the empty text
                        // shows.
                        mMyAdapter.setData(parseTags(object.getJsonArray("subscribe_tags")));
                        mAddAdapter.setData(parseTags(object.getJsonArray("total_tags")));
                        showLocalEmptyView(TYPE_MY, mMyAdapter.getCount() == 0);
                        showLocalEmptyView(TYPE_ADD, mAddAdapter.getCount() == 0);
                        // Heights are fitted only after setData, because fitListViewHeight
                        // measures the rows the adapter holds at that moment.
                        setListViewHeight(mMyListView);
                        setListViewHeight(mAddListView);
                    }
                });
            }

            @Override
            public void handleResult(INetRequest req, JsonValue object, boolean isFailed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // In this callback both lists show their empty text, whatever data they
                        // held before.
                        showLocalEmptyView(TYPE_MY, true);
                        showLocalEmptyView(TYPE_ADD, true);
                    }
                });
            }
        });
    }

    /**
     * Each element must be a JSON object with id, tag and selected, and the numeric id is cast to
     * int. A null array yields an empty list, never null.
     */
    private static ArrayList<TopicsInfo> parseTags(JsonArray array) {
        ArrayList<TopicsInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.values.size(); i++) {
                JsonObject tagObj = (JsonObject) array.get(i);
                TopicsInfo info = new TopicsInfo();
                info.setTagId((int) tagObj.getNum("id"));
                info.setTagName(tagObj.getString("tag"));
                info.setTagSelected(tagObj.getBool("selected"));
                list.add(info);
            }
        }
        return list;
    }

    private void search(final String name) {
        // Runs before the empty check, so a place followed among the previous results is moved
        // even when the box is being cleared.
        keepSearchSubscriptions();
        // The watcher already trimmed the text, so blank input also hides the results and shows
        // the two manage lists again.
        if (TextUtils.isEmpty(name)) {
            mSearchListView.setVisibility(View.GONE);
            mManageLayout.setVisibility(View.VISIBLE);
            return;
        }
        mManageLayout.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.VISIBLE);
        // Every text change sends a request; when a response arrives, its tags replace the search
        // adapter's data.
        DiscoveryHttpService.searchLocalTags(name, new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, final JsonObject object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<TopicsInfo> tags = parseTags(object.getJsonArray("tags"));
                        mSearchAdapter.setData(tags);
                        // Only tags unselected on arrival are tracked, since
                        // keepSearchSubscriptions looks for ones that changed to selected.
                        for (TopicsInfo tag : tags) {
                            if (!tag.isTagSelected()) {
                                mSearchUnselected.add(tag);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Moves the places followed from the search results (shown unselected, selected since) under my
     * places and out of the suggestions, so that saving my places keeps them.
     */
    private void keepSearchSubscriptions() {
        // Walks backwards so remove(i) never shifts an entry not yet visited; the whole loop stops
        // as soon as localHasChange() returns false.
        for (int i = mSearchUnselected.size() - 1; mSearchAdapter.localHasChange() && i >= 0; i--) {
            if (mSearchUnselected.get(i).isTagSelected()) {
                TopicsInfo info = mSearchUnselected.remove(i);
                // Every row with the same id is dropped from both lists, each walked backwards for
                // the same reason, so after insertEnd the place appears once, at the end of my
                // places. Example: id 7 listed under suggestions is removed there and then
                // appended to my places.
                for (LocalAdapter adapter : new LocalAdapter[]{mMyAdapter, mAddAdapter}) {
                    for (int j = adapter.getCount() - 1; j >= 0; j--) {
                        if (((TopicsInfo) adapter.getItem(j)).getTagId() == info.getTagId()) {
                            adapter.removeData((TopicsInfo) adapter.getItem(j));
                        }
                    }
                }
                mMyAdapter.insertEnd(info);
            }
        }
    }

    public LocalAdapter getMyAdapter() {
        return mMyAdapter;
    }

    public LocalAdapter getAddAdapter() {
        return mAddAdapter;
    }

    public ListView getMyListView() {
        return mMyListView;
    }

    public ListView getAddListView() {
        return mAddListView;
    }

    /**
     * Needed after data changes, since the list sits inside a scrolling page and would otherwise
     * not show all its rows.
     */
    public void setListViewHeight(ListView listView) {
        DiscoveryListUtil.fitListViewHeight(listView);
    }

    /**
     * Shows or hides the "none" text under my places (type 1) or under the suggestions (type 2).
     */
    public void showLocalEmptyView(int type, boolean show) {
        // Any other type, TYPE_SEARCH included, maps to null and nothing changes.
        View emptyView = type == TYPE_MY ? mMyEmptyView : type == TYPE_ADD ? mAddEmptyView : null;
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        View backBtn = TitleBarUtils.createBackButton(context);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button takes the same save path as the system back key.
                LocalManageFragment.this.onBackPressed();
            }
        });
        return backBtn;
    }

    @Override
    public boolean onBackPressed() {
        showProgressBar();
        // Done before saving, so places followed from the search results are among the ids sent.
        keepSearchSubscriptions();
        // Both callbacks call finishWithResult, so the page closes with RESULT_OK, asking the
        // Local page to reload, whether the save succeeded or not.
        DiscoveryHttpService.saveLocalTags(mMyAdapter.getMyLocalId(), new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, JsonObject object) {
                finishWithResult();
            }

            @Override
            public void handleResult(INetRequest req, JsonValue object, boolean isFailed) {
                finishWithResult();
            }
        });
        // true consumes the back press; the activity finishes only later, from finishWithResult.
        return true;
    }

    private void finishWithResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                Activity activity = getActivity();
                // The fragment may have lost its activity by the time the response arrives; then
                // no result is set and nothing is finished.
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            }
        });
    }
}
