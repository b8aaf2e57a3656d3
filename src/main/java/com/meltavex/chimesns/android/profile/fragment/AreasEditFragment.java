/*
 * Lets the user edit a list of service-area strings passed in through the arguments and hand the
 * edited list back as an activity result. Typing in the search box schedules a city search 500 ms
 * after the last keystroke; results fill a list, and tapping one appends it to mAreas, which the
 * flexbox chip list displays and where tapping a chip removes it. mAreas is compared with the
 * untouched mInitAreas to decide whether Save is enabled and whether Back asks before discarding.
 * Each search gets its own cancellation flag, held in mSearchCancelled, so a superseded or cleared
 * search drops its late results.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import com.meltavex.chimesns.android.profile.view.AreasAdapter;
import com.meltavex.chimesns.android.publish.adatper.CitySearchResultAdapter;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AreasEditFragment extends BaseFragment {
    public static final String SERVICE_AREAS = "service_areas";

    /**
     * Upper bound enforced in onSearchResultClicked: once 100 areas are present, further additions
     * only show a toast.
     */
    private static final int MAX_AREAS_COUNT = 100;

    /**
     * Snapshot of the areas received in the arguments; never null after getArgs and never
     * modified, so it serves as the baseline for isEdited.
     */
    private ArrayList<String> mInitAreas;

    /**
     * Working copy shown by mAreasAdapter; the adapter holds this same list, so every change must
     * be followed by the matching notify call.
     */
    private ArrayList<String> mAreas = new ArrayList<>();

    private AreasAdapter mAreasAdapter;

    private CitySearchResultAdapter mSearchResultAdapter;

    SearchEditText mSearchEditText;

    RecyclerView mAreasRecyclerView;

    ListView mSearchResultListView;

    EmptyErrorView mEmptyView;

    private TextView mSaveBtn;

    private List<String> mSearchResultList = new ArrayList<>();

    /**
     * Flag of the most recent search; setting it to true makes that search's callbacks skip all
     * view updates.
     */
    private AtomicBoolean mSearchCancelled;

    /**
     * Runs one search for the trimmed text, first flagging any earlier search as cancelled so only
     * the newest reply can update the views.
     */
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSearchCancelled != null) {
                mSearchCancelled.set(true);
            }
            mSearchCancelled = searchCity(mSearchEditText.getText()
                    .toString()
                    .trim());
        }
    };

    /**
     * Retry action attached to the error view: hides it, shows progress and reruns the search
     * synchronously with the current text.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mEmptyView.showEmptyView(false);
            showProgressBar();
            mSearchRunnable.run();
        }
    };

    /**
     * Order-sensitive list comparison: an initial [A, B] against a current [B, A] counts as
     * edited, while removing and re-adding the same area at the end of a one-item list does not.
     */
    private boolean isEdited() {
        return !mAreas.equals(mInitAreas);
    }

    /**
     * Checks the count limit before duplicates, so a full list reports the limit even for a city
     * already present.
     */
    private void onSearchResultClicked(String city) {
        if (mAreas.size() >= MAX_AREAS_COUNT) {
            Methods.showToastById(R.string.service_areas_count_limit);
            return;
        }
        if (mAreas.contains(city)) {
            Methods.showToastById(R.string.service_areas_duplicate);
            return;
        }
        // Drops any pending debounced search; clearing the text afterwards fires the watcher,
        // which flags the in-flight search as cancelled and switches back to the areas view.
        mSearchEditText.removeCallbacks(mSearchRunnable);
        mAreas.add(city);
        mAreasAdapter.notifyItemInserted(mAreas.size() - 1);
        mSearchEditText.setText("");
        updateSaveBtnEnabled();
    }

    /**
     * Starts a request and returns its fresh flag; both callbacks hop to the UI thread, dismiss
     * the progress bar whatever happens, and only then bail out if the flag was set.
     */
    private AtomicBoolean searchCity(final String text) {
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        AccountHttpService.searchUser(2048, "state_city", text, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest request, final JsonObject obj) {
                final JsonArray stateCityList = obj.getJsonArray("state_city_list");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // 搜索已被取消或被新的搜索替代
                        if (cancelled.get()) {
                            return;
                        }
                        // Results are cleared even when the array is missing, so a reply without
                        // state_city_list ends in the empty view.
                        mSearchResultList.clear();
                        if (null != stateCityList) {
                            JsonValue[] jsonValues = stateCityList.toArray();
                            for (JsonValue v : jsonValues) {
                                // Expects each entry's string form to contain ": " and keeps the
                                // piece after the first separator, so "x: y" adds "y".
                                String[] ss = v.toString().split(": ");
                                mSearchResultList.add(ss[1]);
                            }
                        }
                        mSearchResultAdapter.notifyDataSetChanged();
                        if (mSearchResultList.size() > 0) {
                            showSearchResultView();
                            // Scrolls the results back to the first entry after the list has been
                            // replaced.
                            mSearchResultListView.setSelection(0);
                        } else {
                            showEmptyView();
                        }
                    }
                });

            }

            @Override
            public final void handleResult(INetRequest request, JsonValue result, boolean isError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        if (cancelled.get()) {
                            return;
                        }
                        showErrorView();
                    }
                });
            }
        });
        return cancelled;
    }

    /**
     * Opens the fragment for a result; the same SERVICE_AREAS key carries the list in and the
     * edited list back out in the result Intent.
     */
    public static void show(Fragment fragment, ArrayList<String> areas, int requestCode) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(SERVICE_AREAS, areas);

        TerminalIAcitvity.showForResult(fragment, AreasEditFragment.class, arguments, requestCode);
    }

    /**
     * The four view-state methods each show exactly one of the chip list, search results or
     * empty/error view; Save can only become enabled in this state, and only when isEdited is
     * true.
     */
    private void showAreasView() {
        mAreasRecyclerView.setVisibility(View.VISIBLE);
        mSearchResultListView.setVisibility(View.GONE);
        mEmptyView.showEmptyView(false);
        updateSaveBtnEnabled();
    }

    private void showEmptyView() {
        mAreasRecyclerView.setVisibility(View.GONE);
        mSearchResultListView.setVisibility(View.GONE);
        mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_no_result));
        mEmptyView.showEmptyView(true);
        mSaveBtn.setEnabled(false);
    }

    /**
     * Unlike showEmptyView, adds a refresh action wired to mRefreshListener.
     */
    private void showErrorView() {
        mAreasRecyclerView.setVisibility(View.GONE);
        mSearchResultListView.setVisibility(View.GONE);
        mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_error), getString(R.string.empty_refresh), mRefreshListener);
        mEmptyView.showEmptyView(true);
        mSaveBtn.setEnabled(false);
    }

    private void showSearchResultView() {
        mAreasRecyclerView.setVisibility(View.GONE);
        mSearchResultListView.setVisibility(View.VISIBLE);
        mEmptyView.showEmptyView(false);
        mSaveBtn.setEnabled(false);
    }

    /**
     * Dereferences mSaveBtn, so it must not run before getRightView has created the button.
     */
    private void updateSaveBtnEnabled() {
        mSaveBtn.setEnabled(isEdited());
    }

    /**
     * A missing argument becomes an empty list; mAreas receives copies of the elements into its
     * own list, so later edits leave mInitAreas untouched.
     */
    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        mInitAreas = bundle.getStringArrayList(SERVICE_AREAS);
        if (mInitAreas == null) {
            mInitAreas = new ArrayList<>();
        }
        mAreas.addAll(mInitAreas);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_edit_areas;
    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        IconTextView view = (IconTextView) TitleBarUtils.createBackButton(context);
        view.setText(R.string.icon_navigation_close);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    /**
     * Creates the Save button that the view-state methods toggle; it starts disabled because
     * nothing has been edited yet.
     */
    @Override
    public View getRightView(Context context, ViewGroup container) {
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns mAreas itself under SERVICE_AREAS with RESULT_OK and closes the screen.
                Intent data = new Intent();
                data.putStringArrayListExtra(SERVICE_AREAS, mAreas);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }

    /**
     * With unsaved edits, consumes the back press and asks first; confirming finishes without
     * setting a result, so the caller gets the default RESULT_CANCELED, and the cancel button only
     * dismisses the dialog.
     */
    @Override
    public boolean onBackPressed() {
        if (isEdited()) {
            // 放弃编辑
            new DialogBuilder(getActivity()).setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.confirm_cancel, null)
                    .build()
                    .show();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard whenever the screen loses focus, for example before the activity
        // finishes.
        Methods.hideKeyboard(mSearchEditText);
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.profile_edit_service_areas);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the four view fields from the layout; every listener set below relies on this
        // having run first.
        ButterKnife.bind(this, view);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows raw emptiness, while the search below uses trimmed
                // length, so "  " shows the icon but starts no search.
                if (TextUtils.isEmpty(s)) {
                    mSearchEditText.removeIcon();
                } else {
                    mSearchEditText.showIcon();
                }
                // Debounce: each keystroke removes the pending runnable before posting a new one,
                // so typing three letters quickly triggers one search 500 ms after the last
                // letter.
                mSearchEditText.removeCallbacks(mSearchRunnable);
                // Blank input cancels any in-flight search and returns to the chip list without
                // starting a request.
                if (TextUtils.getTrimmedLength(s) == 0) {
                    if (mSearchCancelled != null) {
                        mSearchCancelled.set(true);
                    }
                    showAreasView();
                    return;
                }
                mSearchEditText.postDelayed(mSearchRunnable, 500);
            }
        });


        // Lays the area chips out in rows that wrap onto new lines, aligned to the top of each
        // row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mAreasRecyclerView.setLayoutManager(flexboxLayoutManager);
        mAreasAdapter = new AreasAdapter(mAreas, new AreasAdapter.Callback() {
            @Override
            public void onAreaSelected(int position) {
                // Removes the tapped chip by its adapter position and re-evaluates Save, which
                // turns off again if the list now matches the initial one.
                mAreas.remove(position);
                mAreasAdapter.notifyItemRemoved(position);
                updateSaveBtnEnabled();
            }
        });

        mAreasRecyclerView.setAdapter(mAreasAdapter);

        mSearchResultAdapter = new CitySearchResultAdapter(getContext(), mSearchResultList);
        mSearchResultListView.setAdapter(mSearchResultAdapter);
        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onSearchResultClicked(mSearchResultList.get(position));
            }
        });


        // 始终显示输入法
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
