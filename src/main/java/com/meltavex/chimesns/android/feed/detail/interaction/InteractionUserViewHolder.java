/*
 * Shows one interaction user as a list row. The constructor inflates the row and binds its views,
 * and bind fills them from an InteractionUser, sets up the relation button and opens that user's
 * profile on a tap.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;

public class InteractionUserViewHolder extends RecyclerView.ViewHolder {

    ImageView mHeadImageView;

    TextView mUserNameTV;

    TextView mJobTitleTV;

    Button mRelationBtn;

    private Context mContext;

    public InteractionUserViewHolder(Context context,ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        super(LayoutInflater.from(context).inflate(R.layout.interaction_user_item,parent,false));
        mContext = context;
        // Fills the four view fields through InteractionUserViewHolder_ViewBinding, and bind
        // relies on them being set.
        ButterKnife.bind(this,itemView);
    }

    public void bind(final InteractionUser user, int position) {
        String url = user.getHeadUrl();
        ImageLoader.loadUrlWithOptions(mHeadImageView, url, LoadOptions.create().build());
        mUserNameTV.setText(user.getUserName());
        mJobTitleTV.setText(user.getJobTitle());

        // Each bind passes the current user's status and id along with the row's button, so a
        // reused row gets the new user's values.
        new RelationUpdateManager(mContext,user.getRelationStatus(),user.getUserId(),mRelationBtn);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFragment.show(mContext,user.getUserId());
            }
        });
    }
}
