/*
 * Shows profile visitors as rows in a load-more list. The fragment passes in a fresh list through
 * setData, and tapping a row opens that visitor's profile.
 */
package com.meltavex.chimesns.android.visitor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewerAdapter extends LoadMoreAdapter<ProfileViewerViewHolder> {
    /**
     * The adapter's own list of rows; setData replaces its contents instead of keeping the
     * caller's list.
     */
    private List<ProfileVisitor> mProfileVisitors;
    private Context mContext;

    public ProfileViewerAdapter(Context context) {
        super(context);
        mProfileVisitors = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mProfileVisitors.size();
    }

    @Override
    protected void onBindItemViewHolder(ProfileViewerViewHolder holder,
                                        int position) {
        final ProfileVisitor visitor = mProfileVisitors.get(position);
        holder.bindData(visitor);
        // The listener captures the visitor for this bind, so a reused view opens the profile of
        // the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFragment.show(mContext,visitor.userId);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout params on the row's root element in the XML
        // are not applied.
        View itemView = inflater.inflate(R.layout.visitor_list_item_layout, null);
        return new ProfileViewerViewHolder(mContext,itemView);
    }

    /**
     * Clears the list before copying, so passing the fragment's list again works.
     * notifyDataSetChanged then redraws all rows.
     */
    public void setData(List<ProfileVisitor> list){
        mProfileVisitors.clear();
        mProfileVisitors.addAll(list);
        notifyDataSetChanged();
    }
}
