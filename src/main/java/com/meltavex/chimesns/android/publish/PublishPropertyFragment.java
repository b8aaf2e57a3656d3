/*
 * Shows a list of property types that the user can tick, then returns the ticked set to the opener
 * as one integer. getArgs stores the incoming integer. onViewCreated binds the RecyclerView and
 * calls initView, which builds one PropertyData per entry of the referrals_property string array
 * and ticks those whose names match the types decoded from that integer. Tapping a row toggles
 * only that entry. The title bar's save button ORs together the ids of the ticked entries and
 * finishes the activity with RESULT_OK, putting the result under the same key the input used.
 */
package com.meltavex.chimesns.android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.referrals.ReferralPropertyTypeEnum;

import java.util.ArrayList;

public class PublishPropertyFragment extends BaseFragment {
    public static int REQUEST_CODE = 10002;
    private TextView mRightView;
    /**
     * A single key serves as both the input argument and the result extra, so the caller reads its
     * result under the same name it passed in.
     */
    public static String LISTING_PROPERTY_SELECTED = "listing_property_selected";
    RecyclerView mRecyclerView;
    /**
     * Starts empty, so getItemCount returns 0 until initView fills it from resources.
     */
    String[] propertyList = new String[0];
    ProperAdapter mProperAdapter;
    /**
     * Built in the same order as propertyList, so index i in both lists describes the same type.
     */
    ArrayList<PropertyData> propertyDataArrayList = new ArrayList<>();
    /**
     * Combined ids of the chosen types. It stays 0 when no argument was given.
     */
    private int selectId = 0;

    @Override
    public void getArgs(Bundle arguments) {
        super.getArgs(arguments);
        // A null bundle or a missing key leaves selectId at 0, so no row starts ticked.
        if (arguments != null) {
            if (arguments.containsKey(LISTING_PROPERTY_SELECTED)) {
                selectId = arguments.getInt(LISTING_PROPERTY_SELECTED);
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_property_fragment;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        mRightView = TitleBarUtils.createSelectorTextView(getContext(), getResources().getString(R.string.listing_save));
        mRightView.setTextColor(Color.parseColor("#FF314A"));
        // Rebuilds selectId from zero on each save, so the result reflects only the current ticks
        // and not the initial argument. For example, if the ticked entries' ids were 2 and 8,
        // selectId becomes 0 | 2 | 8 = 10.
        mRightView.setOnClickListener(view -> {
            selectId = 0;
            for (int i = 0; i < propertyDataArrayList.size(); i ++) {
                PropertyData propertyData = propertyDataArrayList.get(i);
                if (propertyData != null && propertyData.selected) {
                    selectId |= ReferralPropertyTypeEnum.getIdByName(propertyData.name);
                }
            }
            Intent data = new Intent();
            data.putExtra(LISTING_PROPERTY_SELECTED, selectId);
            // The opener receives this through onActivityResult with the request code passed to
            // showForResult.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        });
        mRightView.setEnabled(true);
        return mRightView;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // These strings must equal ReferralPropertyTypeEnum names. Matching relies on that here
        // through getName and at save time through getIdByName.
        propertyList = getActivity().getResources().getStringArray(R.array.referrals_property);
        for (String property : propertyList) {
            PropertyData data = new PropertyData(property);
            ReferralPropertyTypeEnum [] referralPropertyTypeEnums = ReferralPropertyTypeEnum.parse(selectId);
            for (int i = 0; i < referralPropertyTypeEnums.length; i ++) {
                // The emptiness check keeps types without a name from matching anything.
                if (!TextUtils.isEmpty(referralPropertyTypeEnums[i].getName()) && referralPropertyTypeEnums[i].getName().equals(property)) {
                    data.selected = true;
                }
            }
            propertyDataArrayList.add(data);
        }
        mProperAdapter = new ProperAdapter();
        mRecyclerView.setAdapter(mProperAdapter);
    }

    /**
     * Opens this fragment inside TerminalIAcitvity. To pre-tick rows, props should carry
     * LISTING_PROPERTY_SELECTED.
     */
    static public void showForResult(Fragment fragment, Bundle props, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, PublishPropertyFragment.class, props, requestCode);
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.listing_property_type_hint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, which uses the bound mRecyclerView.
        ButterKnife.bind(this, view);
        initView();
    }

    /**
     * One row's state. Every entry starts unticked, and only initView or a tap changes that.
     */
    class PropertyData {
        public PropertyData(String name) {
            this.name = name;
            this.selected = false;
        }

        boolean selected;
        String name;
    }

    class ProperAdapter extends RecyclerView.Adapter<ProperViewHodler> {

        @Override
        public int getItemCount() {
            // The count comes from propertyList, while row data comes from propertyDataArrayList;
            // initView keeps both the same length.
            return propertyList == null ? 0 : propertyList.length;
        }

        @Override
        public void onBindViewHolder(ProperViewHodler holder, int position) {
            if (propertyDataArrayList != null && propertyDataArrayList.size() > 0) {
                holder.bindData(propertyDataArrayList.get(position), position);
            }
        }

        @Override
        public ProperViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.listing_property_item, parent, false);
            return new ProperViewHodler(contentView);
        }
    }

    class ProperViewHodler extends RecyclerView.ViewHolder {
        public ProperViewHodler(View itemView) {
            super(itemView);
            // Fills the @BindView fields below. A missing id throws IllegalStateException when the
            // holder is created.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.property_name)
        TextView tvPropertyName;

        @BindView(R.id.property_item)
        View itemView;

        @BindView(R.id.radio_property)
        ImageView radioProperty;

        private void updateRadio(int position) {
            for (int index = 0; index < propertyDataArrayList.size(); index ++) {
                if (position != index) {
                    propertyDataArrayList.get(index).selected = false;
                }
            }
            mProperAdapter.notifyDataSetChanged();
        }

        public void bindData(PropertyData propertyData, final int position) {
            if (propertyData != null) {
                tvPropertyName.setText(propertyData.name);
                radioProperty.setBackgroundResource(propertyData.selected? R.drawable.list_account_select_checked : R.drawable.list_account_select_unchecked);
                // A new listener is set on every bind, so a recycled holder toggles the entry it
                // currently shows. Several rows can be ticked at once, and notifyDataSetChanged
                // redraws every radio image.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        propertyData.selected = !propertyData.selected;
                        mProperAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
