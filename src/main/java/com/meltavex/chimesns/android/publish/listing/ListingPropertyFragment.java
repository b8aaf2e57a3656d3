/*
 * Shows a single-choice list of property types from a string array resource and returns the tapped
 * name to the caller. The preselected name arrives in the bundle under LISTING_PROPERTY_SELECTED,
 * and the same key carries the chosen name back in the result Intent. initView builds one
 * PropertyData per array entry, and the adapter reads those by position; a tap on a row sets
 * RESULT_OK and finishes at once.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

import java.util.ArrayList;

public class ListingPropertyFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    ProperAdapter mProperAdapter;

    /**
     * Starts empty so getItemCount returns 0 if the adapter is asked for items before initView
     * loads the array.
     */
    String[] propertyList = new String[0];

    /**
     * Index-aligned with propertyList; the adapter counts one and binds from the other.
     */
    ArrayList<PropertyData> propertyDataArrayList = new ArrayList<>();
    String selectedPropertyName;

    /**
     * Used as both the argument key and the result extra key.
     */
    public static String LISTING_PROPERTY_SELECTED = "listing_property_selected";

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        propertyList = getActivity().getResources().getStringArray(R.array.property_list);
        for (String p : propertyList) {
            PropertyData propertyData = new PropertyData(p);
            // Marks every entry equal to the passed-in name, so a repeated name in the array would
            // show more than one checked row; no match leaves all unchecked.
            if (!TextUtils.isEmpty(selectedPropertyName) && selectedPropertyName.equals(p))
                propertyData.selected = true;
            propertyDataArrayList.add(propertyData);
        }
        mProperAdapter = new ProperAdapter();
        mRecyclerView.setAdapter(mProperAdapter);
    }

    public static void showForResult(Fragment fragment, Bundle bundle, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, ListingPropertyFragment.class, bundle, requestCode);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null && bundle.containsKey(LISTING_PROPERTY_SELECTED)) {
            selectedPropertyName = bundle.getString(LISTING_PROPERTY_SELECTED);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_property_fragment;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.listing_property_type_hint);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        initView();
    }

    class ProperViewHodler extends RecyclerView.ViewHolder {
        View itemView;

        TextView tvPropertyName;

        ImageView radioProperty;

        public ProperViewHodler(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Clears the selected flag on every row except position and redraws all rows; it does not
         * set the flag on position itself.
         */
        private void updateRadio(int position) {
            for (int i = 0; i < propertyDataArrayList.size(); i++) {
                if (position != i) {
                    propertyDataArrayList.get(i).selected = false;
                }
            }
            mProperAdapter.notifyDataSetChanged();
        }

        public void bindData(final PropertyData data, int position) {
            // A null item leaves the recycled row's previous text, image and listener in place.
            if (data != null) {
                tvPropertyName.setText(data.name);
                radioProperty.setBackgroundResource(data.selected ? R.drawable.list_account_select_checked : R.drawable.list_account_select_unchecked);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is returned immediately on tap, so the checked image is only
                        // a display of the incoming selection.
                        selectedPropertyName = data.name;
                        Intent intent = new Intent();
                        intent.putExtra(LISTING_PROPERTY_SELECTED, selectedPropertyName);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            }
        }
    }

    class ProperAdapter extends RecyclerView.Adapter<ProperViewHodler> {

        @Override
        public int getItemCount() {
            // Counted from the array, while onBindViewHolder reads the list; the two agree only
            // because initView adds one PropertyData per array entry.
            return propertyList == null ? 0 : propertyList.length;
        }

        @Override
        public void onBindViewHolder(ProperViewHodler holder, int position) {
            holder.bindData(propertyDataArrayList.get(position), position);
        }

        @Override
        public ProperViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attach false gives the row its layout params without
            // adding it twice.
            View v = LayoutInflater.from(ListingPropertyFragment.this.getActivity()).inflate(R.layout.listing_property_item, parent, false);
            return new ProperViewHodler(v);
        }
    }

    /**
     * Pairs a property name with whether its row shows as checked; selected starts false.
     */
    class PropertyData {
        String name;
        boolean selected;

        public PropertyData(String name) {
            this.name = name;
            this.selected = false;
        }
    }
}
