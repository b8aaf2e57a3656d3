/*
 * Filters the MLS entries passed in by the caller as the user types, and sends the chosen entry on
 * to the next sign-up step. Each text change runs searchMLS over sourceList, which collects
 * matches into searchList, sorts them, copies up to 50 beans into resultList and hands that list
 * to the adapter, or shows the empty view when nothing matches. Taps come back through
 * onItemClicked, which picks the next screen from the entry's include flags and passes along the
 * RegisterParams read from the arguments. Analytics events are sent on selection, cancel, each
 * search, and when the screen pauses with text in the box.
 */
package com.meltavex.chimesns.android.account.register;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.KeyboardRelativeLayout;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class MLSSearchFragment extends BaseFragment implements MLSListAdapter.OnItemClickerListener {
	protected static final int MLS_SEARCH_REQUEST_CODE = 101;
	protected static final String ARGS_KEY_MLS_LIST = "mls_list_key";
	RecyclerView mlsList;
	TextView mTopTitle;
	SearchEditText searchEditText;
	TextView searchCancel;
	EmptyErrorView mEmptyView;
	KeyboardRelativeLayout mKeyboardLayout;
	View notListedLayout;
	ImageView notListedIcon;
	TextView notListedTitle;
	TextView notListedText;
	TextView mSuggestView;
	private MLSListAdapter adapter;
	/**
	 * Every entry offered for searching; only items whose viewType is MLS_ITEM_VIEW_TYPE are ever
	 * matched.
	 */
	private ArrayList<MLSDataBean> sourceList = new ArrayList<>();
	/**
	 * Cleared and refilled by each searchMLS call, so it never holds more than 50 beans.
	 */
	private ArrayList<MLSDataBean> resultList = new ArrayList<>();
	private RegisterParams mRegisterParams;
	private ArrayList<MLSSearchData> searchList = new ArrayList<>();

	public static void show(Activity activity, Bundle args, int requestCode) {
		TerminalIAcitvity.showForResult(activity, MLSSearchFragment.class, args, requestCode);
	}

	public static void show(Fragment fragment, Bundle args, int requestCode) {
		TerminalIAcitvity.showForResult(fragment, MLSSearchFragment.class, args, requestCode);
	}

	@Override
	public void getArgs(Bundle argument) {
		super.getArgs(argument);
		if (argument != null) {
			// Replaces the empty default list, so the search only sees what the caller put under
			// ARGS_KEY_MLS_LIST.
			sourceList = argument.getParcelableArrayList(ARGS_KEY_MLS_LIST);
			mRegisterParams = (RegisterParams) argument.getParcelable("register_params_key");
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.mls_list_fragment;
	}

	@Override
	public String getScreenName() {
		return "Sign Up_MLS List_Search";
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void onItemClicked(MLSDataBean dataBean) {
		// Both flags must equal 1 to open FindYourselfFragment with the entry's mlsOriginId. Any
		// other combination goes straight to phone verification with the same RegisterParams.
		if (dataBean.includeAgent == 1 && dataBean.includePhone == 1) {
			new GTMEventSender.EventBuilder().setCategory("MLS List").setAction("MLS Search").setLabel("Select a MLS in Search_MLS Covered").send();
			Bundle args = new Bundle();
			args.putLong(FindYourselfFragment.MLS_KEY, dataBean.mlsOriginId);
			args.putParcelable("register_params_key", mRegisterParams);
			FindYourselfFragment.show(getActivity(), args);
		} else {
			new GTMEventSender.EventBuilder().setCategory("MLS List").setAction("MLS Search").setLabel("Select a MLS in Search_MLS Uncovered").send();
			VerifyPhoneCodeFragment.show(getActivity(), mRegisterParams);
		}
	}

	public void onNotListedClick() {
		new GTMEventSender.EventBuilder().setCategory("MLS List").setAction("MLS Search").setLabel("Click Sign Up from MLS").send();
		VerifyPhoneCodeFragment.show(getActivity(), mRegisterParams);
	}

	@Override
	public void onPause() {
		super.onPause();
		Methods.hideKeyboard(searchEditText);
		// The edit event is logged only when the box still holds text as the screen pauses.
		if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
			new GTMEventSender.EventBuilder().setCategory("MLS List").setAction("MLS Search").setLabel("Edit MLS Search").send();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.login_status_bar_bg), false);
		mTopTitle.setVisibility(View.GONE);
		notListedTitle.setText(R.string.mls_not_listed_title);
		notListedText.setText(R.string.mls_not_listed_text);
		mSuggestView.setText(R.string.mls_suggested);
		mSuggestView.setVisibility(View.GONE);
		notListedLayout.setVisibility(View.VISIBLE);
		searchCancel.setVisibility(View.VISIBLE);
		Typeface tf = Typeface.createFromAsset(RenrenApplication.getContext().getAssets(), "fonts/Avenir-Medium.otf");
		searchCancel.setTypeface(tf);

		searchEditText.setLeftIcon(R.drawable.login_search_icon);
		searchEditText.setHintColor(R.color.white_pressed);
		adapter = new MLSListAdapter(getActivity(), this, true);
		mlsList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mlsList.setAdapter(adapter);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as empty. The list is reset to a new empty list,
				// the empty view and suggestion header are hidden and the icon is removed, rather
				// than every entry being matched.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					searchEditText.showIcon();
					// The untrimmed text is passed on; searchMLS removes spaces itself, so leading
					// or trailing spaces don't change the result.
					searchMLS(s.toString());
				} else {
					mEmptyView.showEmptyView(false);
					mlsList.setVisibility(View.VISIBLE);
					mSuggestView.setVisibility(View.GONE);
					searchEditText.removeIcon();
					adapter.setDataList(new ArrayList<>());
				}
			}
		});
		searchEditText.requestFocus();
		// The keyboard is requested 300 ms after focus is requested, from the Timer's own thread.
		new Timer().schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputMgr =
						(InputMethodManager) RenrenApplication.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.showSoftInput(searchEditText, 0);
			}
		}, 300);
	}

	/**
	 * Both the name and the key are lowercased and stripped of every space before indexOf, so the
	 * key can sit anywhere in the name. For the key "Bay Area" and the name "San Francisco Bay
	 * Area", the strings become "bayarea" and "sanfranciscobayarea", which gives a matchIndex of
	 * 12. If mlsName has no match, mlsShortName is tried, and the entry is kept when either gives
	 * an index of 0 or more.
	 */
	private void searchMLS(String searchKey) {
		resultList.clear();
		searchList.clear();
		int matchIndex;
		for (MLSDataBean mlsDataBean : sourceList) {
			if (mlsDataBean.viewType == MLSListAdapter.MLS_ITEM_VIEW_TYPE) {
				if ((matchIndex = mlsDataBean.mlsName.toLowerCase().replace(" ", "").indexOf(searchKey.toLowerCase().replace(" ", ""))) < 0) {
					matchIndex = mlsDataBean.mlsShortName.toLowerCase().replace(" ", "").indexOf(searchKey.toLowerCase().replace(" ", ""));
				}
				if (matchIndex >= 0) {
					searchList.add(new MLSSearchData(matchIndex, mlsDataBean));
				}
			}
		}
		// Collections.sort is stable, so entries whose short names have equal length keep their
		// sourceList order.
		Collections.sort(searchList);
		for (MLSSearchData mlsSearchData : searchList) {
			// With 70 matches, only the first 50 after sorting are shown.
			if (resultList.size() >= 50) {
				break;
			}
			resultList.add(mlsSearchData.bean);
		}
		// Reports the raw key and the number of results shown, counted after the 50 cap, as the
		// label, together with the device id.
		new CommonHidePointHttpService(null).setBusiness(CommentConstants.signUpKey)
				.setRelatedPage(CommentConstants.mlsSearch)
				.setBehavior(CommentConstants.inputSearch)
				.setOperateObject(searchKey)
				.setLabel(resultList.size()+"")
				.setPrepare1(Variables.deviceId)
				.submit();
		// With no results, the empty view is set up and shown through a post to the application
		// handler, and the list and header are hidden. Otherwise the views are updated directly.
		if (resultList.size() == 0) {
			RenrenApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					mEmptyView.setEmptyInfoNoPadding(AppUtils.getString2(R.string.mls_list_search_empty_info));
					mEmptyView.setLoginStyle2();
					mEmptyView.showEmptyView(true);
					mlsList.setVisibility(View.GONE);
					mSuggestView.setVisibility(View.GONE);
				}
			});
		} else {
			mEmptyView.showEmptyView(false);
			mlsList.setVisibility(View.VISIBLE);
			mSuggestView.setVisibility(View.VISIBLE);
			adapter.setDataList(resultList);
			// Jumps back to the top so a new result set doesn't appear at the old scroll position.
			mlsList.getLayoutManager().scrollToPosition(0);
		}
	}

	/**
	 * Pairs a matched bean with the index where the key was found, but the ordering uses only the
	 * length of mlsShortName, so matchIndex has no effect on the sort. With the short names "ABCD"
	 * and "AB", compareTo gives 4 - 2 = 2, so "AB" sorts first.
	 */
	class MLSSearchData implements Comparable {
		int matchIndex;
		MLSDataBean bean;

		public MLSSearchData(int matchIndex, MLSDataBean bean) {
			this.matchIndex = matchIndex;
			this.bean = bean;
		}

		@Override
		public int compareTo(Object o) {
			return (bean.mlsShortName.length()) - ((MLSSearchData) o).bean.mlsShortName.length();
		}
	}

	/**
	 * Logs the cancel to both analytics channels, then finishes the hosting activity without
	 * setting a result here.
	 */
	public void searchCancelClick() {
		new GTMEventSender.EventBuilder().setCategory("MLS List").setAction("MLS Search").setLabel("Cancel MLS Search").send();
		FirebaseProvider.sendEvent("sign up", "search mls", "cancel", null, null, null);
		getActivity().finish();
	}
}
