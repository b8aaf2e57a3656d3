/*
 * Shows a single-choice list of purchase types read from a string array resource, then returns the
 * one the user taps to the calling screen. initView wraps each array entry in a PropertyData. It
 * marks an entry selected when the entry equals selectedPropertyName, which getArgs may have set,
 * and gives the list to the adapter. Each row shows a checked or unchecked radio image based on
 * its selected flag. A tap records the name, sends an analytics event, sets RESULT_OK with the
 * name under LISTING_PURCHASE_SELECTED and finishes the activity.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import java.util.ArrayList;

public class ListingPurchaseFragment extends BaseFragment {
    /**
     * The same key is read from the incoming args bundle for the preselected name and written as
     * the extra that carries the chosen name back.
     */
    public static String LISTING_PURCHASE_SELECTED = "listing_purchase_selected";

    /**
     * Starts as an empty array so getItemCount returns 0 until initView loads the resource array.
     */
    String[] purchaseList = new String[0];
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    ProperAdapter mProperAdapter;
    /**
     * Holds the preselected name from the args, then the tapped name; rows are matched against it
     * by exact string equality.
     */
    String selectedPropertyName;
    ArrayList<PropertyData> propertyDataArrayList = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.listing_property_fragment;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.listing_purchase_type_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManagerService = new LinearLayoutManager(getActivity());
        linearLayoutManagerService.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagerService);
        purchaseList = getActivity().getResources().getStringArray(R.array.purchase_list);
        // Rows keep the resource order. A name that matches no entry leaves every row unselected,
        // and duplicate entries equal to the name would all be marked selected.
        for(String s : purchaseList){
            PropertyData data = new PropertyData(s);
            if(!TextUtils.isEmpty(selectedPropertyName) && selectedPropertyName.equals(s)){
                data.selected = true;
            }
            propertyDataArrayList.add(data);
        }
        // The adapter reads propertyDataArrayList and purchaseList directly rather than holding
        // copies, so both are filled before it is attached.
        mProperAdapter = new ProperAdapter();
        mRecyclerView.setAdapter(mProperAdapter);
    }

    class ProperViewHodler extends RecyclerView.ViewHolder {

        @BindView(R.id.property_item)
        View itemView;
        @BindView(R.id.property_name)
        TextView tvPropertyName;
        @BindView(R.id.radio_property)
        ImageView radioProperty;

        public ProperViewHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Clears selected on every entry except position, leaving that entry's own flag as it was,
         * then redraws all rows. With three entries and position 1, entries 0 and 2 become false.
         */
        private void updateRadio(int position) {
            for (int i = 0; i < propertyDataArrayList.size(); i++) {
                if (position != i) {
                    propertyDataArrayList.get(i).selected = false;
                }
            }
            mProperAdapter.notifyDataSetChanged();
        }

        public void bindData(final PropertyData propertyData, final int position) {
            // A null entry leaves the row showing whatever it was last bound with.
            if (propertyData != null) {
                tvPropertyName.setText(propertyData.propertyName);
                radioProperty.setBackgroundResource(propertyData.selected ? R.drawable.list_account_select_checked : R.drawable.list_account_select_unchecked);
                // A new listener is attached on each bind, so a tap reports the entry this row
                // currently shows, even after the view is recycled.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPropertyName = propertyData.propertyName;

                        GTMEventSender.EventBuilder builder = new GTMEventSender.EventBuilder();
                        builder.setCategory("Listing Publisher-Fill")
                                .setAction("Purchase type")
                                .setLabel(selectedPropertyName)
                                .send();
                        Intent intent = new Intent();

                        // The caller reads the chosen name from this extra. The activity finishes
                        // right after, so the new choice is never drawn as checked on this screen.
                        intent.putExtra(ListingPurchaseFragment.LISTING_PURCHASE_SELECTED,selectedPropertyName);
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    }
                });
            }
        }
    }

    /**
     * One row's display name plus whether its radio image shows checked; each entry starts
     * unchecked.
     */
    class PropertyData {
        public PropertyData(String name) {
            propertyName = name;
            selected = false;
        }
        String propertyName;
        boolean selected;
    }

    class ProperAdapter extends RecyclerView.Adapter<ProperViewHodler> {

        @Override
        public ProperViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.listing_property_item, parent, false);
            return new ProperViewHodler(view);
        }

        @Override
        public void onBindViewHolder(ProperViewHodler holder, int position) {
            holder.bindData(propertyDataArrayList.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Counts the resource array, which initView copies one-to-one into
            // propertyDataArrayList, so both have the same length once it has run.
            if(null == purchaseList){
                return 0;
            }else{
                return purchaseList.length;
            }
        }

    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // A missing bundle or key leaves selectedPropertyName unchanged. A key holding null sets
        // it to null, which initView treats as no selection through TextUtils.isEmpty.
        if (bundle != null) {
            if (bundle.containsKey(LISTING_PURCHASE_SELECTED)) {
                selectedPropertyName = bundle.getString(LISTING_PURCHASE_SELECTED);
            }
        }
    }

    /**
     * Opens this fragment inside TerminalIAcitvity for a result. To preselect a row, put its name
     * in args under LISTING_PURCHASE_SELECTED; the chosen name comes back under the same extra for
     * requestCode.
     */
    public static void showForResult(Fragment fromFragment, Bundle args, int requestCode) {
        TerminalIAcitvity.showForResult(fromFragment, ListingPurchaseFragment.class, args, requestCode);
    }
}
