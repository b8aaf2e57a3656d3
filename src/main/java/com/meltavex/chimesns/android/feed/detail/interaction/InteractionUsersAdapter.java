/*
 * Backs the interaction user list as a LoadMoreAdapter: it keeps its own copy of the users,
 * creates an InteractionUserViewHolder per row and binds the user at each position.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.content.Context;
import android.view.ViewGroup;

import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class InteractionUsersAdapter extends LoadMoreAdapter<InteractionUserViewHolder> {

    /**
     * A private copy that setUserList refills, so later changes to a list passed in do not reach
     * the rows until the next call, and null leaves it empty.
     */
    private List<InteractionUser> mUsers = new ArrayList<>();
    private Context mContext;
    public InteractionUsersAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public int getCount() {
        return mUsers.size();
    }


    @Override
    protected void onBindItemViewHolder(InteractionUserViewHolder holder, int i) {
        holder.bind(mUsers.get(i),i);
    }

    @Override
    protected InteractionUserViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new InteractionUserViewHolder(mContext,parent);
    }

    public void setUserList(List<InteractionUser> users) {
        mUsers.clear();
        if (users != null) {
            mUsers.addAll(users);
        }
        notifyDataSetChanged();
    }
}
