/*
 * Edits up to five open-house time rows, where each row is a two-element list of start and end
 * Dates and Date(0) marks an unset time. The caller passes the current rows in the bundle, the
 * adapter holds the working copy, and the Done button returns the adapter's valid rows with
 * RESULT_OK. The back arrow asks before discarding edits; the system back button cancels at once.
 * The footer view is an add-row button that hides itself once the row count reaches the limit.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.publish.adatper.ListingOpenHouseAdapter;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Date;

public class ListingOpenHouseFragment extends BaseFragment {
    /**
     * Upper bound on rows; at this count the add-row footer is hidden.
     */
    private static final int MAX_ITEM_COUNT = 5;
    public static final String OPEN_HOUSE_TIME_LIST = "open_house_time_list";


    ListView mListView;

    private ListingOpenHouseAdapter mAdapter;

    private ViewGroup mFooterView;
    private LayoutInflater mInflater;
    private ArrayList<ArrayList<Date>> mTimeDataList = new ArrayList<>();

    /**
     * Rejects a row where exactly one of start and end is set: (t, 0) or (0, t) returns false,
     * while (0, 0) and (t1, t2) pass. Each row must hold at least two Dates.
     */
    private boolean checkDatePair(ArrayList<ArrayList<Date>> dateList) {
        for (ArrayList<Date> item : dateList) {
            if ((item.get(0).getTime() != 0 && item.get(1).getTime() == 0) || (item.get(0).getTime() == 0 && item.get(1).getTime() != 0))
                return false;
        }
        return true;
    }

    /**
     * True as soon as any row has either time set; all-empty or no rows gives false.
     */
    private boolean haveEditDate(ArrayList<ArrayList<Date>> dateList) {
        for (ArrayList<Date> item : dateList) {
            if (item.get(0).getTime() != 0 || item.get(1).getTime() != 0)
                return true;
        }
        return false;
    }

    private void initView() {
        // The footer must be added before setAdapter, as ListView requires for header and footer
        // views on older platforms.
        mFooterView = (ViewGroup) mInflater.inflate(R.layout.listing_open_house_time_add, null, false);
        mListView.addFooterView(mFooterView);
        mAdapter = new ListingOpenHouseAdapter(getActivity());
        // Lets the adapter show the add-row footer again.
        mAdapter.setCallback(new InnerCallback() {
            @Override
            public final void showFooterView() {
                mFooterView.setVisibility(View.VISIBLE);
            }
        });
        mListView.setAdapter(mAdapter);
        mAdapter.clearData();
        // With incoming rows the adapter shows them and the footer is hidden if there are already
        // five or more; otherwise one empty (0, 0) row is seeded so the user has something to
        // fill.
        if (mTimeDataList != null && mTimeDataList.size() > 0) {
            mAdapter.setData(mTimeDataList);
            if (mAdapter.getCount() >= MAX_ITEM_COUNT) {
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            ArrayList<Date> timeData = new ArrayList<>();
            timeData.add(new Date(0));
            timeData.add(new Date(0));
            mAdapter.insertData(timeData);
        }
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Date> timeData = new ArrayList<>();
                timeData.add(new Date(0));
                timeData.add(new Date(0));
                mAdapter.insertData(timeData);
                // Checked after each insert, so the fifth added row hides the button and a sixth
                // can't be added from here.
                if (mAdapter.getCount() >= MAX_ITEM_COUNT) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void showForResult(Fragment fragment, ArrayList<ArrayList<Date>> timeList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(OPEN_HOUSE_TIME_LIST, timeList);
        TerminalIAcitvity.showForResult(fragment, ListingOpenHouseFragment.class, bundle, requestCode);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // The field keeps its empty-list default unless the key is present; the cast is unchecked,
        // so a value of another type would fail later on use.
        if (bundle != null && bundle.containsKey(OPEN_HOUSE_TIME_LIST)) {
            mTimeDataList = (ArrayList<ArrayList<Date>>) bundle.getSerializable(OPEN_HOUSE_TIME_LIST);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_open_house_fragment;
    }

    private TextView mRightTextView;

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        View v = super.getLeftView(context, container);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts when the adapter's rows differ from the passed-in list, compared element
                // by element through ArrayList and Date equals; if the passed-in value is null, it
                // prompts only when some date was entered. Otherwise the screen closes without a
                // result being set.
                if ((mTimeDataList != null || haveEditDate(mAdapter.getTimeDataList())) && (mTimeDataList == null || !mTimeDataList.equals(mAdapter.getTimeDataList()))) {
                    DialogBuilder builder = new DialogBuilder(getActivity());
                    builder.title = getActivity().getString(R.string.exit_with_unsaved_changes);
                    builder.setPositiveButton(getActivity().getString(R.string.confirm_discard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent data = new Intent();
                            getActivity().setResult(Activity.RESULT_CANCELED, data);
                            getActivity().finish();
                        }
                    }).setNegativeButton(getActivity().getString(R.string.cancel), null).create().show();
                    return;
                }

                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        mRightTextView = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.done);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A half-filled row blocks Done with a toast and leaves the screen open.
                if (!checkDatePair(mAdapter.getTimeDataList())) {
                    Methods.showToastByIdWithFlag(R.string.time_not_inpair_toast,false);
                    return;
                }
                Intent data = new Intent();
                // Only the adapter's valid rows are returned, not the full list that was checked
                // above.
                data.putExtra(OPEN_HOUSE_TIME_LIST, mAdapter.getValidTimeDataList());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return mRightTextView;
    }

    @Override
    public  boolean onBackPressed(){
        // Back cancels without the unsaved-changes prompt used by the left title-bar view, and
        // returns true after finishing.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        return true;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.listing_open_house_title);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // initView inflates the footer with this inflater, so it must be set first.
        mInflater = getLayoutInflater();
        initView();
    }

    public interface InnerCallback {
        void showFooterView();
    }
}
