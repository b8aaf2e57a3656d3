/*
 * Lets the user find a property by street address and collect its listing photos, either into the
 * shared SelectPhotoCollection selection or, when a TemplateBean was passed in, into
 * ReplacePhotoFragment. Typing schedules a debounced address search whose results, or the saved
 * recent addresses, can be tapped. A tap saves the address to the recent list and requests that
 * listing's photos, which fill a three-column grid or open the replace screen. The selection lives
 * in a process-wide singleton, so a snapshot taken on entry is put back whenever the user backs
 * out or leaves the grid. showView is the single place that decides which panel is visible.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.photo.PhotoAdapter;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.photo.SelectPhotoCollection;
import com.meltavex.chimesns.android.publish.adatper.RecentStreetAddressAdapter;
import com.meltavex.chimesns.android.publish.adatper.StreetAddressResultAdapter;
import com.meltavex.chimesns.android.publish.model.ListingStreetListEntity;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsParser;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The result intent carries RESULT_SELECTED_LIST: the current selection with RESULT_OK on Done, or
 * the entry snapshot with RESULT_CANCELED on back. In replace mode the replace screen's result
 * data is forwarded instead.
 */
public class SearchListingPicFragment extends BaseFragment {
    /**
     * Request code for ReplacePhotoFragment; onActivityResult only acts on this code.
     */
    private static final int REQUEST_CODE_REPLACE_PHOTO = 1;
    public static final String RESULT_SELECTED_LIST = "selected_list";
    private static final String EXTRA_INIT_SELECTED_LIST = "init_selected_list";
    private static final String EXTRA_TEMPLATE_BEAN = "template_bean";

    /**
     * Cap used by saveRecentAddressInfo: when the list already holds 20 or more entries, the last
     * entry is dropped before the new one is put at the front.
     */
    private static final int MAX_SAVED_COUNT = 20;

    @BindView(R.id.search_edit_text)
    SearchEditText mSearchEditText;
    @BindView(R.id.list_view_recent)
    ListView mRecentListView;
    @BindView(R.id.list_view_search_result)
    ListView mSearchResultListView;
    @BindView(R.id.recycler_view_photo_list)
    RecyclerView mPhotoListView;
    @BindView(R.id.error_view)
    EmptyErrorView mEmptyView;
    @BindView(R.id.v_recent_area)
    LinearLayout mRecentLayout;

    private List<StreetMlsItem> mRecentList = new ArrayList<>();
    List<StreetMlsItem> mSearchResultList = new ArrayList<>();
    private List<PhotoBean> mPhotoList = new ArrayList<>();
    /**
     * Snapshot of the shared selection taken when the fragment is first created. resetSelectPhoto
     * restores it, and onEvent compares against it to decide whether Done is enabled.
     */
    private ArrayList<PhotoBean> mInitSelectedList;

    private RecentStreetAddressAdapter mRecentAdapter;
    StreetAddressResultAdapter mSearchResultAdapter;
    private PhotoAdapter mPhotoAdapter;

    /**
     * Set to false only while onAddressClicked writes the address into the search box, so the
     * TextWatcher does not start a new search for that text.
     */
    private boolean mIsSearchMode = true;
    private TextView mRightView;
    private Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Last state passed to showView; the retry listener and onActivityResult branch on it.
     */
    private ViewType mViewType;
    /**
     * Cancel flag of the latest address request. Setting it to true makes that request's UI
     * callback return early. It stays null until the first search.
     */
    private AtomicBoolean mSearchAddressCancelled;
    /**
     * Kept so the retry button can repeat the photo request after a failure or an empty answer.
     */
    private StreetMlsItem mLastSearchPhotoAddress;
    /**
     * A non-null value means replace mode: Done is hidden, fetched photos go to
     * ReplacePhotoFragment and analytics categories carry the Replace prefix.
     */
    private TemplateBean mTemplateBean;

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // Only the template overload of showForResult puts this extra.
        mTemplateBean = args.getParcelable(EXTRA_TEMPLATE_BEAN);
    }

    @Override
    public boolean isShowTitleBarLine() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.search_listing_pic_fragment;
    }

    @Override
    public String onSetTitleString() {
        String title = getString(R.string.search_listing_pic_title);
        return title;
    }

    @Override
    public String getScreenName() {
        return mTemplateBean != null ? "Replace Search Listing Pics" : "Search Listing Pics";
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        mRightView = TitleBarUtils.createSelectorTextViewFromResource(getContext(), R.string.done);
        mRightView.setTextColor(getResources().getColorStateList(R.color.publish_post_selector));
        // Starts disabled; onEvent enables it once the selection differs from the entry snapshot.
        mRightView.setEnabled(false);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder()
                        .setCategory("CollageOnline-Search-Result")
                        .setAction("Done")
                        .send();
                Intent intent = new Intent();
                // Copies the singleton's current selection into a new list for the result.
                intent.putParcelableArrayListExtra(RESULT_SELECTED_LIST, new ArrayList<>(SelectPhotoCollection.getInstance().selectedPhotos));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        // Hidden in replace mode because the result then comes from ReplacePhotoFragment.
        if (mTemplateBean != null) {
            mRightView.setVisibility(View.GONE);
        }
        return mRightView;
    }

    @Override
    public boolean onBackPressed() {
        GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
        if (mTemplateBean != null) {
            eventBuilder.setCategory("Replace-CollageOnline");
        } else {
            eventBuilder.setCategory("CollageOnline");
        }
        eventBuilder.setAction("Back")
                .send();
        // Puts the singleton back to the entry snapshot so picks made here are discarded.
        // Returning true tells the caller the back press was handled.
        resetSelectPhoto();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(RESULT_SELECTED_LIST, mInitSelectedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
        return true;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        // On a fresh start the snapshot is copied from the singleton. After recreation the
        // singleton is restored from the bundle, the snapshot is read back, and resetSelectPhoto
        // then replaces the restored selection with that snapshot.
        if (savedInstanceState == null) {
            mInitSelectedList = new ArrayList<>();
            mInitSelectedList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
        } else {
            SelectPhotoCollection.getInstance().restoreState(savedInstanceState);
            mInitSelectedList = savedInstanceState.getParcelableArrayList(EXTRA_INIT_SELECTED_LIST);
            resetSelectPhoto();
        }
        // Always opens on the recent list; initViews has already loaded it, so the area shows when
        // entries exist.
        showView(ViewType.RECENT);
    }

    private void initViews() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // With an empty box the clear icon goes away, and the network error is shown if
                // the device is offline.
                if (TextUtils.isEmpty(s)) {
                    mSearchEditText.removeIcon();
                    if (!Methods.isNetworkAvailable(mContext)) {
                        mEmptyView.setNetworkErrorNoImgInfo(mRefreshListener);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSearchEditText.showIcon();
                }
                // Debounce: each change drops the pending search and re-posts it 500 ms later. If
                // "12 Ma" is typed with under 500 ms between keys, only one request for "12 Ma" is
                // sent. Text that is blank after trimming cancels any request in flight and
                // returns to the recent list instead.
                if (mIsSearchMode) {
                    mSearchEditText.removeCallbacks(mSearchRunnable);
                    if (TextUtils.getTrimmedLength(s) == 0) {
                        if (mSearchAddressCancelled != null) {
                            mSearchAddressCancelled.set(true);
                        }
                        showView(ViewType.RECENT);
                    } else {
                        showView(ViewType.SEARCH_RESULT);
                        mSearchEditText.postDelayed(mSearchRunnable, 500);
                    }
                }
            }
        });
        mRecentAdapter = new RecentStreetAddressAdapter(getContext(), mRecentList);
        mRecentListView.setAdapter(mRecentAdapter);
        mRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new GTMEventSender.EventBuilder()
                        .setCategory(mTemplateBean != null ? "Replace-CollageOnline-Recent-Search" : "CollageOnline-Recent-Search")
                        .setAction("ReSearch Click")
                        .send();
                StreetMlsItem address = mRecentAdapter.getItem(position);
                onAddressClicked(address);
            }
        });
        mSearchResultAdapter = new StreetAddressResultAdapter(getContext(), mSearchResultList);
        mSearchResultListView.setAdapter(mSearchResultAdapter);
        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new GTMEventSender.EventBuilder()
                        .setCategory(mTemplateBean != null ? "Replace-CollageOnline-Search" : "CollageOnline-Search")
                        .setAction("Suggestion")
                        .send();
                StreetMlsItem address = mSearchResultAdapter.getItem(position);
                onAddressClicked(address);
            }
        });
        // A three-column grid; with a null item animator, notify calls redraw items without change
        // animations.
        mPhotoListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        mPhotoListView.addItemDecoration(new MediaGridInset(3, spacing, false));
        mPhotoListView.setItemAnimator(null);
        mPhotoAdapter = new PhotoAdapter(getContext(), mPhotoList, true, false);
        mPhotoListView.setAdapter(mPhotoAdapter);
        // Runs before onViewCreated calls showView(RECENT), so the recent area can be shown
        // straight away.
        loadRecentAddressInfo();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        Methods.hideKeyboard(mSearchEditText);
    }

    /**
     * Sets the panels from the requested state. The recent area shows only in RECENT and only when
     * it has entries. The result list is emptied each time it becomes visible again. The empty
     * view shows for the two EMPTY states. When offline, the network error view is shown whatever
     * the state. Leaving the grid restores the snapshot selection and disables Done.
     */
    final void showView(ViewType viewType) {
        mViewType = viewType;
        // mRecentLayout
        boolean showRecentView = viewType == ViewType.RECENT && mRecentList.size() > 0;
        mRecentLayout.setVisibility(showRecentView ? View.VISIBLE : View.GONE);
        // mSearchResultList
        if (viewType == ViewType.SEARCH_RESULT) {
            // Clears the results only on the switch into this state, so results already shown stay
            // while the user keeps typing.
            if (mSearchResultListView.getVisibility() != View.VISIBLE) {
                mSearchResultList.clear();
                mSearchResultAdapter.notifyDataSetChanged();
                mSearchResultListView.setVisibility(View.VISIBLE);
            }
        } else {
            mSearchResultListView.setVisibility(View.GONE);
        }
        // mEmptyView
        if (viewType == ViewType.EMPTY_CITY || viewType == ViewType.EMPTY_PHOTO) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // Checked after the state logic so that it overrides the visibility just set.
        if (!Methods.isNetworkAvailable(mContext)) {
            mEmptyView.setNetworkErrorNoImgInfo(mRefreshListener);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // mPhotoListView
        if (viewType == ViewType.PHOTO_LIST) {
            mPhotoListView.setVisibility(View.VISIBLE);
        } else {
            // The reset runs only when the grid was actually visible, so states that never showed
            // the grid leave the selection alone.
            if (mPhotoListView.getVisibility() == View.VISIBLE) {
                mPhotoListView.setVisibility(View.GONE);
                resetSelectPhoto();
                mRightView.setEnabled(false);
            }
        }
    }

    /**
     * Rebuilds the singleton from the snapshot in order; mInitSelectedList must already be set by
     * onViewCreated.
     */
    private void resetSelectPhoto() {
        SelectPhotoCollection.getInstance().clear();
        for (PhotoBean photo : mInitSelectedList) {
            SelectPhotoCollection.getInstance().add(photo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the live selection and the snapshot are saved, because onViewCreated needs both
        // when it restores.
        SelectPhotoCollection.getInstance().saveState(outState);
        outState.putParcelableArrayList(EXTRA_INIT_SELECTED_LIST, mInitSelectedList);
    }

    @Override
    public void onEvent(int eventId, Object params) {
        // For these two event ids the grid is redrawn. Done is enabled only when the selection
        // differs from the snapshot under List.equals, which compares elements and order.
        if (eventId == 1005 || eventId == 1006) {
            mPhotoAdapter.notifyDataSetChanged();
            boolean enabled = !mInitSelectedList.equals(SelectPhotoCollection.getInstance().selectedPhotos);
            mRightView.setEnabled(enabled);
        }
    }

    @OnClick(R.id.text_view_clear)
    void onClearClicked() {
        new GTMEventSender.EventBuilder()
                .setCategory(mTemplateBean != null ? "Replace-CollageOnline-Recent-Search" : "CollageOnline-Recent-Search")
                .setAction("Delete")
                .send();
        clearRecentAddressInfo();
    }

    private void clearRecentAddressInfo() {
        // Deletes the cached file and empties the list; showView(RECENT) then hides the recent
        // area because it has no entries.
        JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.recentAddressList2, "");
        mRecentList.clear();
        mRecentAdapter.notifyDataSetChanged();
        showView(ViewType.RECENT);
    }

    private void onAddressClicked(StreetMlsItem address) {
        // Stops both the pending debounced search and any request in flight, so late address
        // results cannot replace the photo search that follows.
        mSearchEditText.removeCallbacks(mSearchRunnable);
        if (mSearchAddressCancelled != null) {
            mSearchAddressCancelled.set(true);
        }
        mIsSearchMode = false;
        mSearchEditText.setText(address.getStreetAddress());
        // Moves the cursor to the end of the text that was just filled in.
        mSearchEditText.setSelection(mSearchEditText.getText().length());
        mIsSearchMode = true;
        Methods.hideKeyboard(mSearchEditText);
        saveRecentAddressInfo(address);
        searchPhoto(address);
    }

    private void saveRecentAddressInfo(StreetMlsItem address) {
        // Drops an entry equal to the address, if present, so a repeated pick moves to the front.
        // For example, with 20 entries and a new address, the last entry is dropped and the size
        // stays 20. With an address already in the list, removing it leaves 19, nothing more is
        // dropped, and the address is put back in front.
        mRecentList.remove(address);
        if (mRecentList.size() >= MAX_SAVED_COUNT) {
            mRecentList.remove(mRecentList.size() - 1);
        }
        mRecentList.add(0, address);
        mRecentAdapter.notifyDataSetChanged();
        // The whole list is rewritten to the cache on every save.
        String json = mGson.toJson(mRecentList);
        JsonFileUtil.writeString(JsonFileUtil.JSONCACHETYPE.recentAddressList2, json);
    }

    private void loadRecentAddressInfo() {
        String json = JsonFileUtil.readString(JsonFileUtil.JSONCACHETYPE.recentAddressList2);
        // A missing cache leaves the list empty. Parse errors are printed and ignored, leaving the
        // list unchanged.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<StreetMlsItem> recentList = mGson.fromJson(json, new TypeToken<List<StreetMlsItem>>() {
                }.getType());
                mRecentList.addAll(recentList);
                mRecentAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread from postDelayed or from the retry listener. It cancels the previous
     * request and then stores the new request's flag, so only the newest search can update the
     * screen.
     */
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSearchAddressCancelled != null) {
                mSearchAddressCancelled.set(true);
            }
            mSearchAddressCancelled = searchAddress(mSearchEditText.getText().toString().trim());
        }
    };

    /**
     * Returns the cancel flag at once while the request runs asynchronously. The success callback
     * moves to the UI thread and does nothing if the flag was set in the meantime.
     */
    private AtomicBoolean searchAddress(final String keyword) {
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        FeedHttpService.getMlsStreet(keyword,
                new GsonResponse(ListingStreetListEntity.class) {
                    @Override
                    public final void onSuccess(INetRequest req, BaseGsonEntity result) {
                        final ListingStreetListEntity entity = (ListingStreetListEntity) result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cancelled.get()) {
                                    return;
                                }
                                dismissProgressBar();
                                // A non-empty answer replaces the result list and scrolls it to
                                // the top. Otherwise a non-zero error code shows the retry view
                                // and a zero code shows the no-result message.
                                if (null != entity.streetMls && !entity.streetMls.isEmpty()) {
                                    // success
                                    showView(ViewType.SEARCH_RESULT);
                                    mSearchResultList.clear();
                                    for (ListingStreetListEntity.StreetMlsEntity item : entity.streetMls) {
                                        mSearchResultList.add(new StreetMlsItem(item));
                                    }
                                    mSearchResultAdapter.notifyDataSetChanged();

                                    mSearchResultListView.setSelection(0);
                                } else {
                                    HttpResponseUtil.isErrorResult(entity.getError_code(), entity.getError_msg());
                                    boolean isError = entity.getError_code() != 0;
                                    // The empty view's content is set first, then
                                    // showView(EMPTY_CITY) makes it visible.
                                    updateEmptyView(isError);
                                    showView(ViewType.EMPTY_CITY);
                                    // A blank keyword hides the empty view again, so no "No
                                    // result" message appears for empty input.
                                    if (TextUtils.isEmpty(keyword)) {
                                        mEmptyView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                });
        return cancelled;
    }

    /**
     * An error shows the network view with the retry listener. Otherwise the trimmed query is
     * quoted, so " Elm " shows No result for “Elm”.
     */
    final void updateEmptyView(boolean isError) {
        if (isError) {
            mEmptyView.setNetworkErrorNoImgInfo(mRefreshListener);
        } else {
            String keyword = mSearchEditText.getText().toString().trim();
            mEmptyView.setNoDataInfo("No result for “" + keyword + "”");
        }
    }

    /**
     * In EMPTY_PHOTO the retry repeats the photo request for the last address. In every other
     * state it reruns the address search from the current text and shows the progress bar.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mViewType == ViewType.EMPTY_PHOTO) {
                searchPhoto(mLastSearchPhotoAddress);
            } else {
                showProgressBar();
                mSearchRunnable.run();
            }

        }
    };

    private void searchPhoto(StreetMlsItem address) {
        // Stored before the request so that a retry can reuse it.
        mLastSearchPhotoAddress = address;
        showProgressBar();
        FeedHttpService.getMlsListings(address.getTableId(), address.getHouseState(), new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject obj) {
                // Parsing runs on the response thread; only the view updates are moved to the UI
                // thread.
                final List<PublishListingParmBundle> bundles = PublishParamsParser.parseListingsFromMls(obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        ArrayList<PhotoBean> photoBeans = new ArrayList<>();
                        for (PublishListingParmBundle bundle : bundles) {
                            if (bundle.mPhotoPaths != null) {
                                for (String path : bundle.mPhotoPaths) {
                                    // Builds an id from the path, so the same path always gets the
                                    // same id and its selection survives reloading a listing. For
                                    // example, a hash of 42 gives -10042.
                                    long id = -10000 - Math.abs(path.hashCode());
                                    photoBeans.add(new PhotoBean(id, path));
                                }
                            }
                        }
                        // No photos from any listing bundle leads to the no-data message in the
                        // EMPTY_PHOTO state.
                        if (photoBeans.isEmpty()) {
                            updateEmptyView(false);
                            showView(ViewType.EMPTY_PHOTO);
                        } else {
                            // In replace mode the photos go to the replace screen and the grid is
                            // not used. Otherwise each photo is marked selected when its id is
                            // already in the shared selection, then the grid contents are replaced
                            // and scrolled to the top.
                            if (mTemplateBean != null) {
                                ReplacePhotoFragment.show(SearchListingPicFragment.this,
                                        mTemplateBean, photoBeans, REQUEST_CODE_REPLACE_PHOTO);
                            } else {
                                List<Long> selectedPhotoIds = SelectPhotoCollection.getInstance().getIds();
                                for (PhotoBean photoBean : photoBeans) {
                                    photoBean.isSelect = selectedPhotoIds.contains(photoBean.id);
                                }
                                mPhotoList.clear();
                                mPhotoList.addAll(photoBeans);
                                mPhotoAdapter.notifyDataSetChanged();
                                showView(ViewType.PHOTO_LIST);
                                mPhotoListView.scrollToPosition(0);
                            }
                        }
                    }
                });
            }

            @Override
            public final void handleResult(INetRequest req, JsonValue result, boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        updateEmptyView(true);
                        showView(ViewType.EMPTY_PHOTO);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful replacement is passed straight on as this screen's result. A cancel while
        // in EMPTY_PHOTO returns to the recent list.
        if (requestCode == REQUEST_CODE_REPLACE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_CANCELED && mViewType == ViewType.EMPTY_PHOTO) {
                showView(ViewType.RECENT);
            }
        }
    }

    /**
     * Opens selection mode with no arguments, so mTemplateBean stays null.
     */
    public static void showForResult(Fragment fragment, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, SearchListingPicFragment.class, null, requestCode);
    }

    /**
     * Opens replace mode for the given template.
     */
    public static void showForResult(Fragment fragment, TemplateBean templateBean, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_TEMPLATE_BEAN, templateBean);
        TerminalIAcitvity.showForResult(fragment, SearchListingPicFragment.class, args, requestCode);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * States understood by showView. PHOTO_LIST is the only state that shows the grid. The two
     * EMPTY states differ in what the retry listener repeats.
     */
    enum ViewType {
        RECENT,
        SEARCH_RESULT,
        EMPTY_CITY,
        EMPTY_PHOTO,
        PHOTO_LIST
    }
}
