/*
 * Feeds a list of ProfileSubInfo entries to a header-capable RecyclerView adapter, and each
 * entry's sub info type serves as its view type. ProfileSubInfoViewFactory builds the view for a
 * type, and the adapter attaches the current callback to it. ProfileSubInfoViewHolder then
 * forwards each bind to that view. setSubInfoList and removeGuideInfo change the list and then
 * refresh it with notifyDataSetChanged.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.pulltorefresh.RecyclerViewHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileSubInfoAdapter extends RecyclerViewHeaderAdapter<ProfileSubInfoViewHolder> {

    protected Fragment mFragment;
    /**
     * The adapter owns this list, and setSubInfoList copies entries into it rather than keeping
     * the caller's list.
     */
    protected List<ProfileSubInfo> mSubInfoList = new ArrayList<ProfileSubInfo>();
    protected SubInfoViewCallback mCallback;

    private boolean mIsSelf;

    public ProfileSubInfoAdapter(Fragment fragment, boolean isSelf) {
        super(fragment.getContext());
        mFragment = fragment;
        mIsSelf = isSelf;
    }

    @Override
    public int getCount() {
        return mSubInfoList == null ? 0 : mSubInfoList.size();
    }

    public List<ProfileSubInfo> getSubInfoList() {
        return mSubInfoList;
    }

    @Override
    public int getViewType(int position) {
        return mSubInfoList.get(position).getSubInfoType();
    }

    @Override
    protected void onBindItemViewHolder(ProfileSubInfoViewHolder holder, int position) {
        ProfileSubInfo subInfo = mSubInfoList.get(position);
        holder.bind(subInfo);
    }

    @Override
    protected ProfileSubInfoViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ProfileSubInfoView subInfoView = ProfileSubInfoViewFactory.create(mFragment, parent, viewType, mIsSelf);
        // The callback is handed over only when a view is created, so a later setCallback does not
        // reach views that already exist.
        if (mCallback != null) {
            subInfoView.setCallback(mCallback);
        }
        return new ProfileSubInfoViewHolder(subInfoView);
    }

    public void removeGuideInfo() {
        List<ProfileSubInfo> list = mSubInfoList;
        for (ProfileSubInfo info : list) {
            int type = info.getSubInfoType();
            // type 0 is the guide entry
            if (type == 0) {
                // Only the first type 0 entry is removed. The break ends the loop right after the
                // removal, because continuing a for-each over a changed ArrayList throws
                // ConcurrentModificationException.
                list.remove(info);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setCallback(SubInfoViewCallback callback) {
        mCallback = callback;
    }

    public void setSubInfoList(List<ProfileSubInfo> subInfoList) {
        mSubInfoList.clear();
        mSubInfoList.addAll(subInfoList);
        notifyDataSetChanged();
    }
}
