/*
 * Lets the user pick a city for a calling fragment or activity, and returns the chosen CityBean
 * with the caller's index as the activity result. It downloads the state/city list once and groups
 * it under first-letter header rows with a sticky title. As the user types, it filters that list.
 * When manual entry is allowed, it also checks typed text of the form "City,ST" and enables the
 * save button for it. The current-location row asks for location permissions and fills the field
 * with the located city, while the loading flag keeps searches off the list until the download
 * finishes.
 */
package com.meltavex.chimesns.android.subscribe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.LocationImpl;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements SubscribeCityAdapter.OnItemClickerListener {
    /**
     * Height of the sticky letter title in pixels. The scroll handler uses it to decide when the
     * next header starts pushing the title up.
     */
    private static final int TITLE_HEIGHT = Methods.dipToPx(26);
    public static final String ARGS_CITY_RESULT = "args_city_result";
    public static final String INIT_CITY_NAME = "init_city_name";
    /**
     * Request code passed to startActivityForResult by every launcher below.
     */
    public static final int CHOOSE_CITY_CODE = 1001;
    /**
     * Whether a typed "City,ST" entry may be saved. It also sets the save button's visibility and
     * whether the empty view shows the format hint.
     */
    private boolean canAddMannual = true;
    private String initCityName;
    XTextView mSaveBtn;
    RecyclerView cityList;
    SearchEditText mSearchEditText;
    View mCurrentLocation;
    TextView mTopTitle;
    EmptyErrorView mEmptyView;
    private SubscribeCityAdapter adapter;
    private LocationImpl locationManager;
    /**
     * True while the city list request is in flight; searchCity ignores input then.
     */
    private boolean loading;
    /**
     * Value supplied by the launcher and handed back unchanged in the result under "index".
     */
    private int index = 0;

    /**
     * Full list, including separator rows. resultList holds at most 50 search matches, and
     * searchList holds the candidates before sorting.
     */
    private List<CityBean> dataList = new ArrayList<>();
    /**
     * Letter currently shown in mTopTitle.
     */
    private String mTitle = "";
    private ArrayList<CityBean> resultList = new ArrayList<>();
    private ArrayList<CitySearchData> searchList = new ArrayList<>();

    /**
     * Retry action for the error view: hides the view and fetches the list again.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mEmptyView.showEmptyView(false);
            showProgress();
            getCityList();
        }
    };


    public static void startForResult(Fragment fragment, String city) {
        startForResult(fragment, city, true);
    }

    public static void startForResult(Fragment fragment, String city, boolean canAddMannual) {
        Intent intent = new Intent(fragment.getContext(),
                ChooseCityActivity.class);
        intent.putExtra(INIT_CITY_NAME, city);
        intent.putExtra("canAddMannual", canAddMannual);
        fragment.startActivityForResult(intent, CHOOSE_CITY_CODE);
    }

    public static void startForResult(Fragment fragment, String city, int index, boolean canAddMannual) {
        Intent intent = new Intent(fragment.getContext(),
                ChooseCityActivity.class);
        intent.putExtra(INIT_CITY_NAME, city);
        intent.putExtra("canAddMannual", canAddMannual);
        intent.putExtra("index", index);
        fragment.startActivityForResult(intent, CHOOSE_CITY_CODE);
    }

    /**
     * Activity callers always get manual entry disabled and pass no index, so the result index is
     * 0.
     */
    public static void startForResult(Activity activity, String city) {
        Intent intent = new Intent(activity,
                ChooseCityActivity.class);
        intent.putExtra(INIT_CITY_NAME, city);
        intent.putExtra("canAddMannual", false);
        activity.startActivityForResult(intent, CHOOSE_CITY_CODE);
    }

    @Override
    public void getArgs(Bundle args) {
        // Missing keys fall back to Bundle defaults. If extras exist without "canAddMannual",
        // manual entry is turned off despite the field's true default.
        if (args != null) {
            initCityName = args.getString(INIT_CITY_NAME);
            canAddMannual = args.getBoolean("canAddMannual");
            index = args.getInt("index");
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away, since initView keeps it always visible.
        hideKeyboard();
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_activity);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the search field, list, sticky title and location helper, then starts the list
     * download. The pre-filled city is set before the watcher is added, so it starts no search.
     */
    private void initView() {
        mSaveBtn.setVisibility(canAddMannual ? View.VISIBLE : View.GONE);
        mSaveBtn.setEnabled(false);
        setTextWithWatcher(initCityName);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Manual entry requires more than three characters and a comma. The length filter
                // then caps input at two characters past the first comma: for "San Jose,CA" the
                // comma index is 8 and the cap is 11.
                if (canAddMannual) {
                    String mannual = mSearchEditText.getText().toString();
                    if (mannual.length() > 3 && mannual.contains(",")) {
                        int commaIndex = mannual.indexOf(",");
                        mSearchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commaIndex + 3)});
                        // Save is enabled only when at least two characters follow the comma. For
                        // "San Jose,C" (length 10), 8 > 7, so save stays disabled.
                        if (commaIndex <= mannual.length() - 3) {
                            mSaveBtn.setEnabled(true);
                            // The listener captures commaIndex from this keystroke. The city part
                            // keeps the comma and a space is added, so "San Jose,CA" is saved as
                            // "San Jose, CA".
                            mSaveBtn.setOnClickListener((cb) -> {
                                String edit = mSearchEditText.getText().toString();
                                if (edit != null && edit.contains(",")) {
                                    String city = edit.substring(0, commaIndex + 1);
                                    String state = edit.substring(commaIndex + 1);
                                    CityBean mannualCity = new CityBean(city + " " + state);
                                    onSaveClicked(mannualCity);
                                }
                            });
                        } else {
                            mSaveBtn.setEnabled(false);
                        }
                    } else {
                        mSaveBtn.setEnabled(false);
                        // Without a comma the field is capped at 30 characters.
                        mSearchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text filters the list and hides the sticky title; blank text restores
                // the full grouped list and shows the title.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mSearchEditText.showIcon();
                    searchCity(s.toString());
                    mTopTitle.setVisibility(View.GONE);
                } else {
                    cityList.setVisibility(View.VISIBLE);
                    mSearchEditText.removeIcon();
                    adapter.setDataList(dataList);
                    mTopTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter = new SubscribeCityAdapter(this, this);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(adapter);
        // Sticky header: the title follows the first visible row's letter. When the next row
        // starts a new letter and the second visible child's top is above TITLE_HEIGHT, a negative
        // top margin slides the title up by the overlap.
        cityList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (index >= 0) {
                    CityBean currentItem = dataList.get(index);
                    int nextIndex = index + 1;
                    if (nextIndex < dataList.size()) {
                        CityBean item = dataList.get(nextIndex);
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mTopTitle.getLayoutParams();
                        if (item != null && !mTitle.equals(item.getFirstLetter())) {
                            View childView = cityList.getChildAt(1);
                            if (childView != null && childView.getTop() < TITLE_HEIGHT) {
                                // Example: with TITLE_HEIGHT at 52 px and the child's top at 20,
                                // the margin is -32, so the old title is pushed off as the new
                                // header arrives.
                                int top = childView.getTop() - TITLE_HEIGHT;
                                p.setMargins(0, top, 0, 0);
                                mTopTitle.setLayoutParams(p);
                            }
                        } else {
                            // Resets the offset while the next row shares the current letter.
                            p.setMargins(0, 0, 0, 0);
                            mTopTitle.setLayoutParams(p);
                        }
                    }
                    if (!mTitle.equals(currentItem.getFirstLetter())) {
                        mTitle = currentItem.getFirstLetter();
                        mTopTitle.setText(mTitle);
                    }
                }
            }
        });
        // A located city goes through setTextWithWatcher, so the watcher filters the list for it.
        // Failures only show a toast and dismiss the progress.
        if (locationManager == null) {
            locationManager = new LocationImpl(this, new LocationImpl.LocateStatusListener() {
                @Override
                public void onCityLocated(String city) {
                    dismissProgress();
                    setTextWithWatcher(city);
                }

                @Override
                public void onGeocodeFailed() {
                    Methods.showToastByIdWithFlag(R.string.locate_failed_toast, false);
                    dismissProgress();
                }

                @Override
                public void onLocateUnavailable() {
                    Methods.showToastByIdWithFlag(R.string.locate_failed_toast, false);
                    dismissProgress();
                }
            });
        }
        // Keeps the soft keyboard shown while the screen is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getCityList();
    }

    /**
     * Loads all cities with one request. The callbacks hand UI changes back to the UI thread
     * through runOnUiThread.
     */
    private void getCityList() {
        showProgress();
        loading = true;
        AccountHttpService.searchUser(1024, "state_city", "", new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject response) {
                JsonArray cities = response.getJsonArray("state_city_list");
                // A response without the list shows the empty view.
                if (cities == null) {
                    runOnUiThread(() -> showEmpty());
                } else {
                    JsonValue[] result = cities.toArray();
                    dataList.clear();
                    // The list always opens with an "A" header, because the loop adds a header
                    // only when the letter changes from the previous entry.
                    dataList.add(new CityBean("", "A", CityBean.CITY_SEPARATOR_VIEW_TYPE));
                    for (int i = 0, len = result.length; i < len; i++) {
                        String before;
                        // Element 0 is compared with itself, so no second header is added before
                        // it.
                        if (i > 0) {
                            before = result[i - 1].toString();
                        } else {
                            before = result[i].toString();
                        }
                        // Each element's string form is split on ": ". Part 1 is the city name,
                        // and part 0 is passed as the bean's third constructor argument.
                        String[] beforeItems = before.split(": ");
                        String current = result[i].toString();
                        String[] currentItems = current.split(": ");
                        // A new first letter, compared case-insensitively, starts a header row:
                        // "Austin", "Boston" yields A, Austin, B, Boston.
                        if (null != currentItems[1] && !currentItems[1].substring(0, 1).equalsIgnoreCase(beforeItems[1].substring(0, 1))) {
                            dataList.add(new CityBean("", currentItems[1].substring(0, 1), CityBean.CITY_SEPARATOR_VIEW_TYPE));
                        }
                        dataList.add(new CityBean(currentItems[1], currentItems[1].substring(0, 1), currentItems[0], CityBean.CITY_ITEM_VIEW_TYPE));
                    }
                    runOnUiThread(() -> showCityList());
                }
            }

            @Override
            public final void handleResult(INetRequest req, JsonValue result, boolean ok) {
                // Lets the parent handle the result first, then shows the error view with a retry
                // action.
                super.handleResult(req, result, ok);
                runOnUiThread(() -> showError());
            }

            private void showError() {
                dismissProgress();
                showView(ViewType.ERROR);
                loading = false;
            }

            private void showEmpty() {
                dismissProgress();
                dataList.clear();
                adapter.notifyDataSetChanged();
                showView(ViewType.EMPTY);
            }

            private void showCityList() {
                dismissProgress();
                adapter.setDataList(dataList);
                // Resets the sticky title to "A" to match the first header row.
                mTitle = "A";
                mTopTitle.setText(mTitle);
                mTopTitle.setVisibility(View.VISIBLE);
                showView(ViewType.SEARCH_RESULT);
                loading = false;
            }
        });
    }

    /**
     * Normalizes "City, ST" to "City,ST" by removing all whitespace from the first comma onward,
     * then fills the field, which fires the text watcher. Example: "San Jose, CA" becomes "San
     * Jose,CA", and the length filter is fixed at its 11 characters.
     */
    private void setTextWithWatcher(String city) {
        if (city != null && city.contains(",")) {
            int index = city.indexOf(",");
            String firstPart = city.substring(0, index);
            String lastPart = city.substring(index);
            if (lastPart != null && lastPart.contains(" ")) {
                lastPart = lastPart.replaceAll("\\s*", "");
            }
            city = firstPart + lastPart;
        }
        mSearchEditText.setText(city);
        if (!TextUtils.isEmpty(city) && city.contains(",")) {
            mSearchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(city.length())});
        }
        if (!TextUtils.isEmpty(city)) {
            // Places the cursor at the end of the text, capped at position 30.
            mSearchEditText.setSelection(city.length() < 30 ? mSearchEditText.getText().length() : 30);
            mSearchEditText.showIcon();
        }
    }

    /**
     * Shows progress only when both permissions are granted, but always calls the location helper,
     * passing whether the permissions are currently held.
     */
    void onCurrentLocationClicked() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        RxPermissions rxPermissions = new RxPermissions(this);
        //请求权限全部结果
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showProgress();
                    }
                    if (locationManager != null) {
                        locationManager.getLocation(PermissionUtils.hasPermissions(this, permissions));
                    }
                });
    }


    public void onBackClick() {
        this.finish();
    }

    public void hideKeyboard() {
        if (mSearchEditText != null) {
            Binder windowToken = (Binder) mSearchEditText.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    @Override
    public void onItemClicked(CityBean bean) {
        // Shows the chosen name in the field, then returns the bean at once.
        setTextWithWatcher(bean.getCityName());
        onSaveClicked(bean);
    }

    /**
     * Returns the bean under ARGS_CITY_RESULT with RESULT_OK, plus the launcher's index; finish
     * also hides the keyboard.
     */
    public void onSaveClicked(CityBean bean) {
        Intent intent = new Intent();
        intent.putExtra(ARGS_CITY_RESULT, bean);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Releases the location helper before the activity is torn down.
            locationManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Resets the location row and list to visible. For EMPTY or ERROR it then hides the location
     * row (INVISIBLE keeps its space) and shows the empty view. The format hint appears only when
     * manual entry is allowed, and only ERROR gets the retry action.
     */
    private void showView(ViewType type) {
        mCurrentLocation.setVisibility(View.VISIBLE);
        cityList.setVisibility(View.VISIBLE);
        if (type == ViewType.EMPTY) {
            mCurrentLocation.setVisibility(View.INVISIBLE);
            mEmptyView.setEmptyInfoNoPadding("No results found", canAddMannual ? "You may create one in this format\nCity, State (Eg: San Jose, CA)" : "");
            mEmptyView.showEmptyView(true);
        } else if (type == ViewType.ERROR) {
            mCurrentLocation.setVisibility(View.INVISIBLE);
            mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_error),
                    getString(R.string.empty_refresh), mRefreshListener);
            mEmptyView.showEmptyView(true);
        } else {
            mEmptyView.showEmptyView(false);
        }
    }


    enum ViewType {
        SEARCH_RESULT, EMPTY, ERROR
    }

    private void searchCity(String cityPart) {
        // Does nothing until the city list has loaded.
        if (loading) return;
        resultList.clear();
        searchList.clear();
        for (CityBean city : dataList) {
            if (city.getViewType() == CityBean.CITY_ITEM_VIEW_TYPE) {
                // Case-insensitive substring match that ignores spaces, over city rows only;
                // separator rows are skipped. "sanj" matches "San Jose" at index 0.
                int index = city.getCityName().toLowerCase().replace(" ", "").indexOf(cityPart.toLowerCase().replace(" ", ""));
                if (index < 0)
                    index = city.getCityName().toLowerCase().replace(" ", "").indexOf(cityPart.toLowerCase().replace(" ", ""));
                if (index >= 0) {
                    searchList.add(new CitySearchData(index, city));
                }
            }
        }
        // Candidates are ordered by city name length, shortest first, and the first 50 are kept.
        Collections.sort(searchList);
        for (CitySearchData item : searchList) {
            if (resultList.size() < 50)
                resultList.add(item.city);
        }
        if (resultList.size() == 0) {
            // When nothing matches, the empty view is shown through a post to the application
            // handler and the list is hidden.
            RenrenApplication.getHandler().post(() -> {
                showView(ViewType.EMPTY);
                cityList.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            });
        } else {
            mEmptyView.showEmptyView(false);
            mCurrentLocation.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.VISIBLE);
            // Results replace the adapter's list, and the list jumps back to the top.
            adapter.setDataList(resultList);
            cityList.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Pairs a matching city with its match position for sorting. compareTo orders by city name
     * length, so "Reno" sorts before "Boston".
     */
    class CitySearchData implements Comparable {
        int score;
        CityBean city;

        public CitySearchData(int dataScore, CityBean item) {
            score = dataScore;
            city = item;
        }

        @Override
        public int compareTo(Object o) {
            return city.getCityName().length() - ((CitySearchData) o).city.getCityName().length();
        }
    }
}
