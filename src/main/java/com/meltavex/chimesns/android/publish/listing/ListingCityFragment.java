/*
 * Lets the user pick a city by typing a query searched on the server, tapping a remembered recent
 * city, or asking the location service, and returns the chosen name to the calling activity. Every
 * pick ends in onSaveClicked, which stores the city at the front of a persisted recent list of up
 * to 30 names and finishes the activity with the result. Text changes drive searchCity, which
 * toggles the Save button and has showView switch among the recent list, the search results, an
 * empty message and an error message. setTextWithWatcher lowers mIsSearchMode while it writes
 * text, so text set by code never starts a server search.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.network.LocationImpl;
import com.meltavex.chimesns.android.publish.adatper.CitySearchResultAdapter;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListingCityFragment extends BaseFragment {
	/**
	 * String.split takes a regular expression, so the bar must be escaped here, while the plain
	 * form below is used when joining.
	 */
	private static final String RECENT_CITY_SPLIT_FILTER = "\\|";
	private static final String RECENT_CITY_SPLIT_SEPERATOR = "|";
	public static final String SELECT_CITY_RESULT = "select_city_result";
	/**
	 * Caps the stored recent list: saveCityInfo drops the last entry once the list already holds
	 * this many.
	 */
	private static final int MAX_SAVED_COUNT = 30;
	/**
	 * Bundle key for the city shown on open; onBackPressed compares the box against that value to
	 * decide whether there are unsaved changes.
	 */
	public static final String INIT_CITY_NAME = "init_city_name";

	SearchEditText mSearchEditText;
	View mCurrentLocation;
	LinearLayout mRecentSearchTitle;
	ListView mRecentListView;
	ListView mSearchResultListView;
	EmptyErrorView mEmptyView;
	ImageView mClearImg;
	private CitySearchResultAdapter mRecentAdapter;
	private CitySearchResultAdapter mSearchResultAdapter;

	/**
	 * True except while setTextWithWatcher writes text, so the watcher's call into searchCity
	 * skips the server query for text set by code.
	 */
	private boolean mIsSearchMode = true;

	private String initCityName;
	private LocationImpl locationManager;
	/**
	 * Backs mRecentAdapter and is changed in place, so the adapter must be notified after every
	 * change.
	 */
	private List<String> mRecentCityList = new ArrayList<>();
	/**
	 * Backs mSearchResultAdapter; its contents are replaced as a whole on each successful
	 * response.
	 */
	private List<String> mSearchCityList = new ArrayList<>();

	enum ViewType {
		RECENT, SEARCH_RESULT, EMPTY, ERROR
	}

	private TextView mRightView;
	/**
	 * Retry action for the error view: hides the view, shows progress and repeats the search for
	 * the current trimmed text.
	 */
	private View.OnClickListener mRefreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEmptyView.showEmptyView(false);
			showProgressBar();
			searchCity(mSearchEditText.getText().toString().trim());
		}
	};

	@Override
	public void getArgs(Bundle args) {
		if (args != null) {
			initCityName = args.getString(INIT_CITY_NAME);
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.listing_city_fragment;
	}

	@Nullable
	@Override
	public View getRightView(Context context, ViewGroup rootView) {
		// Save starts disabled; searchCity and setTextWithWatcher enable it only while the box
		// holds non-empty text.
		mRightView = TitleBarUtils.createSelectorTextViewFromResource(getContext(), R.string.save);
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSaveClicked();
			}
		});
		mRightView.setEnabled(false);

		return mRightView;
	}

	@Override
	public boolean onBackPressed() {
		// An empty box has nothing to lose, so back leaves at once.
		if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
			Methods.hideKeyboard(mSearchEditText);
			return super.onBackPressed();
		}
		// Asks for confirmation when the trimmed text differs from the initial city; initial
		// "Austin" with text "Austin " is equal after trim and exits without a dialog. Returning
		// true consumes the back press so the dialog stays on screen.
		if (((TextUtils.isEmpty(initCityName) && !TextUtils.isEmpty(mSearchEditText.getText().toString()))
				|| (!TextUtils.isEmpty(initCityName) && !initCityName.equals(mSearchEditText.getText().toString().trim())))) {
			DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
			dialogBuilder.setTitle(R.string.exit_with_unsaved_changes)
					.setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Methods.hideKeyboard(mSearchEditText);
							getActivity().finish();
						}
					})
					.setNegativeButton(R.string.confirm_cancel, null);
			dialogBuilder.build().show();
			return true;
		} else {
			Methods.hideKeyboard(mSearchEditText);
			return super.onBackPressed();
		}
	}

	void onCurrentLocationClicked() {
		String[] LOCATION = new String[]{
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION
		};
		RxPermissions rxPermissions = new RxPermissions(this);
		// Progress appears only when both permissions are granted, but getLocation runs either way
		// and is told through hasPermissions whether access exists; results return through the
		// listener built in onViewCreated.
		rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(granted -> {
					if (granted) {
						showProgressBar();
					}

					if (locationManager != null) {
						locationManager.getLocation(PermissionUtils.hasPermissions(mContext, LOCATION));
					}
				});
	}

	void onClearClicked() {
		clearCityInfo();
	}

	private void clearCityInfo() {
		// Clears the persisted cache and the in-memory list together so they stay in step, then
		// hides the recent title because the list is now empty.
		JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.recentCityList, "");
		mRecentCityList.clear();
		mRecentAdapter.notifyDataSetChanged();
		showRecentSearchTitle();
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public String onSetTitleString() {
		return "City";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come first, since every later step reads the bound views.
		ButterKnife.bind(this, view);
		// Runs before initViews adds the TextWatcher, so the initial city fills the box without
		// starting a search.
		setTextWithWatcher(initCityName);
		initViews();
		if (locationManager == null) {
			// Built once and reused; a located city is written into the box and saved at once,
			// which finishes the activity.
			locationManager = new LocationImpl(mContext, new LocationImpl.LocateStatusListener() {
				@Override
				public void onLocateUnavailable() {
					Methods.showToastByIdWithFlag(R.string.locate_failed_toast, false);
					dismissProgressBar();
				}

				@Override
				public void onCityLocated(final String city) {
					dismissProgressBar();
					setTextWithWatcher(city);
					onSaveClicked();
				}

				@Override
				public void onGeocodeFailed() {
					Methods.showToastByIdWithFlag(R.string.locate_failed_toast, false);
					dismissProgressBar();
				}
			});
		}
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void initViews() {
		// Fills mRecentCityList before the adapter below wraps it.
		loadCityInfo();
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including those made by setTextWithWatcher, reaches searchCity;
				// mIsSearchMode decides whether a query is sent.
				searchCity(s.toString().trim());
			}
		});

		showRecentSearchTitle();
		mRecentListView.setDivider(null);
		mRecentAdapter = new CitySearchResultAdapter(getContext(), mRecentCityList);
		mRecentListView.setAdapter(mRecentAdapter);
		mRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Picking a row fills the box and saves, so the activity closes with that city.
				setTextWithWatcher(mRecentAdapter.getItem(i));
				onSaveClicked();
			}
		});
		mSearchResultListView.setDivider(null);
		mSearchResultAdapter = new CitySearchResultAdapter(getContext(), mSearchCityList);
		mSearchResultListView.setAdapter(mSearchResultAdapter);
		mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				setTextWithWatcher(mSearchResultAdapter.getItem(i));
				onSaveClicked();
			}
		});
	}

	private void loadCityInfo() {
		String recentCityList = JsonFileUtil.readString(JsonFileUtil.JSONCACHETYPE.recentCityList);
		if (!TextUtils.isEmpty(recentCityList)) {
			// Arrays.asList returns a fixed-size view, so its items are copied into the resizable
			// list that saveCityInfo later edits; "Boston|Denver" yields Boston, then Denver.
			List<String> recentCityList_list = Arrays.asList(recentCityList.split(RECENT_CITY_SPLIT_FILTER));
			mRecentCityList.addAll(recentCityList_list);
		}
	}

	private void onSaveClicked() {
		// Without an attached activity there is nothing to set a result on or finish.
		if (getActivity() == null)
			return;

		Methods.hideKeyboard(mSearchEditText);
		String city = mSearchEditText.getText().toString().trim();
		// Empty text returns RESULT_CANCELED instead of a city; both branches finish the activity.
		if (!TextUtils.isEmpty(city)) {
			saveCityInfo(city);
			Intent intent = new Intent();
			intent.putExtra(SELECT_CITY_RESULT, city);
			getActivity().setResult(Activity.RESULT_OK, intent);
		} else {
			getActivity().setResult(Activity.RESULT_CANCELED);
		}
		getActivity().finish();
	}

	/**
	 * save recent city list
	 * default max : 30
	 */
	private void saveCityInfo(String city) {
		if (TextUtils.isEmpty(city)) {
			return;
		}
		// An entry equal after trimming is removed so the city moves to the front instead of
		// appearing twice; breaking right after the removal stops the loop before it iterates the
		// changed list.
		for (String recentCity : mRecentCityList) {
			if (recentCity.trim().equals(city)) {
				mRecentCityList.remove(recentCity);
				break;
			}
		}
		// With 30 stored and a new city, the last entry is dropped first, so the list is back at
		// 30 after the insert.
		if (mRecentCityList.size() >= MAX_SAVED_COUNT) {
			mRecentCityList.remove(mRecentCityList.size() - 1);
		}
		mRecentCityList.add(0, city);
		mRecentAdapter.notifyDataSetChanged();
		// Joins with bars and no trailing separator, so [Denver, Boston] becomes "Denver|Boston",
		// the form loadCityInfo splits.
		StringBuilder recentCityCache = new StringBuilder();
		for (int i = 0; i < mRecentCityList.size(); i++) {
			recentCityCache.append(mRecentCityList.get(i));
			if (i != mRecentCityList.size() - 1) {
				recentCityCache.append(RECENT_CITY_SPLIT_SEPERATOR);
			}
		}
		JsonFileUtil.writeString(JsonFileUtil.JSONCACHETYPE.recentCityList, recentCityCache.toString());
		showRecentSearchTitle();
	}

	/**
	 * search city api
	 */
	private void searchCity(String city) {
		// Empty query: disable Save, hide the icon and fall back to the recent list without a
		// request.
		if (TextUtils.isEmpty(city)) {
			mRightView.setEnabled(false);
			mSearchEditText.removeIcon();
			showView(ViewType.RECENT);
		} else {
			mRightView.setEnabled(true);
			mSearchEditText.showIcon();
			if (mIsSearchMode) {
				mSearchResultAdapter.setSearchKey(city);
				mSearchResultAdapter.notifyDataSetChanged();
				AccountHttpService.searchUser(2048, "state_city", city, new DefaultResponse() {
					@Override
					public final void handleObject(INetRequest request, JsonObject object) {
						final JsonArray locationArray = object.getJsonArray("state_city_list");
						// Results are kept only if the box is still non-empty when the response
						// arrives; if it was cleared meanwhile, the else branch shows the recent
						// list rather than the empty message.
						if (locationArray != null && TextUtils.getTrimmedLength(mSearchEditText.getText()) != 0) {
							final String[] locationList = new String[locationArray.toArray().length];
							int i = 0;
							final List<String> resultCityList = new ArrayList<>();
							for (JsonValue jsonCityName : locationArray.toArray()) {
								// Each entry's string form is split on ": " and the second piece
								// is taken as the city name.
								String[] str = jsonCityName.toString().split(": ");
								locationList[i++] = str[1];
								resultCityList.add(str[1]);
							}
							// List and view updates are posted through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissProgressBar();
									mSearchCityList.clear();
									mSearchCityList.addAll(resultCityList);
									mSearchResultAdapter.notifyDataSetChanged();
									showView(ViewType.SEARCH_RESULT);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissProgressBar();
									mSearchCityList.clear();
									mSearchResultAdapter.notifyDataSetChanged();
									showView(TextUtils.getTrimmedLength(mSearchEditText.getText()) == 0 ? ViewType.RECENT : ViewType.EMPTY);
								}
							});
						}
					}

					@Override
					public final void handleResult(INetRequest req, JsonValue result, boolean canceled) {
						// Shows the error state, whose refresh action is mRefreshListener.
						super.handleResult(req, result, canceled);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgressBar();
								showView(ViewType.ERROR);
							}
						});
					}
				});
			}
		}
	}

	private void setTextWithWatcher(String text) {
		// The flag is lowered while setText fires the watcher, so no server search starts; Save,
		// the icon and, for empty text, the recent list are still updated.
		mIsSearchMode = false;
		mSearchEditText.setText(text);
		if (!TextUtils.isEmpty(text)) {
			// For text longer than 30 characters the cursor stops at position 30.
			mSearchEditText.setSelection(text.length() < MAX_SAVED_COUNT ? text.length() : MAX_SAVED_COUNT);//set cursor at the end of text
			mSearchEditText.showIcon();
		}
		mIsSearchMode = true;
		mRightView.setEnabled(!TextUtils.isEmpty(text));
	}

	public static void showForResult(Fragment fragment, Bundle bundle, int requestCode) {
		// The caller receives the chosen name under SELECT_CITY_RESULT with RESULT_OK.
		TerminalIAcitvity.showForResult(fragment, ListingCityFragment.class, bundle, requestCode);
	}

	private void showRecentSearchTitle() {
		mRecentSearchTitle.setVisibility(mRecentCityList.size() > 0 ? View.VISIBLE : View.GONE);
	}

	private void showView(ViewType type) {
		// The current-location row shows in every state except search results.
		mCurrentLocation.setVisibility(type != ViewType.SEARCH_RESULT ? View.VISIBLE : View.GONE);
		if (type == ViewType.RECENT) {
			showRecentSearchTitle();
			mRecentListView.setVisibility(View.VISIBLE);
		} else {
			mRecentSearchTitle.setVisibility(View.GONE);
			mRecentListView.setVisibility(View.GONE);
		}
		mSearchResultListView.setVisibility(type == ViewType.SEARCH_RESULT ? View.VISIBLE : View.GONE);
		if (type == ViewType.EMPTY) {
			mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_no_result));
			mEmptyView.showEmptyView(true);
		} else if (type == ViewType.ERROR) {
			mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_error), getString(R.string.empty_refresh), mRefreshListener);
			mEmptyView.showEmptyView(true);
		} else {
			mEmptyView.showEmptyView(false);
		}
	}
}
