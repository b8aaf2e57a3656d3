/*
 * Shows a list of social accounts as RecyclerView rows and lets the user pick one for the hosting
 * activity. setDataAndNotify replaces the adapter's own copy of the list and redraws it.
 * onCreateViewHolder inflates a row for each new holder, and bindData refills it on every bind.
 * Tapping a valid account hands it back as the activity's result and finishes the activity.
 * Tapping an expired account opens a dialog that offers re-authorization through
 * SocialAccountsFragment.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SocialAccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: getItemCount and bindData both index into it. It changes only in
     * setDataAndNotify, which notifies right after, so counts and rows stay in step.
     */
    private List<SocialAccount> mData = new ArrayList<>();
    /**
     * Shared by every row's avatar load. The default head drawable serves as the default bitmap,
     * the placeholder and the error image.
     */
    private LoadOptions options = new LoadOptions();

    public SocialAccountListAdapter(BaseActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        // Decoded once per adapter, so rows reuse this bitmap rather than decoding it on each
        // bind.
        options.defaultBitmap = BitmapFactory.decodeResource(RenrenApplication.getContext().getResources(), R.drawable.common_default_head);
        options.placeholderResId = (R.drawable.common_default_head);
        options.errorResId = (R.drawable.common_default_head);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bindData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent still
        // supplies the layout params.
        return new Holder(mInflater.inflate(R.layout.account_select_item_layout, parent, false));
    }

    public void setDataAndNotify(List<SocialAccount> list) {
        // The caller's list is copied rather than kept, so later edits to it show only after the
        // next call. A null list throws from addAll, after mData has already been cleared.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        RoundedImageView headView;
        @BindView(R.id.icon)
        ImageView headIcon;
        @BindView(R.id.expired_icon)
        ImageView expiredIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.expired_text)
        TextView expiredView;

        public Holder(View itemView) {
            super(itemView);

            // Fills the annotated fields through the view binding, so they are set before any
            // bindData call.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            final SocialAccount data = mData.get(position);

            // Holders are recycled, so each visibility and image below is set on both branches.
            // Leaving a branch out would carry a previous account's state into this row.
            checkBox.setVisibility(View.GONE);

            expiredIcon.setVisibility(data.isExpired ? View.VISIBLE : View.GONE);
            // A null or empty URL shows the default head directly and starts no load.
            if (TextUtils.isEmpty(data.accountImgUrl))
                headView.setImageResource(R.drawable.common_default_head);
            else
                headView.loadImage(data.accountImgUrl, options);
            headIcon.setImageResource(data.getAccountLogo());
            headIcon.setVisibility(View.VISIBLE);
            name.setText(data.accountName);
            desc.setText(data.getAccountDesc());

            // A fresh listener on each bind captures this bind's final data, so a recycled row
            // acts on the account it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.isExpired) {
                        DialogBuilder builder = new DialogBuilder(mActivity).setTitle(R.string.feed_my_post_token_expired_title);
                        // The format arguments are the account description and then the account
                        // name, in that order.
                        builder.message = RenrenApplication.getContext().getString(R.string.feed_my_post_token_expired, data.getAccountDesc(), data.accountName);
                        builder.setPositiveButton(mActivity.getString(R.string.token_expired_dialog_reauth), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-authorizing goes through SocialAccountsFragment.show. The
                                // negative button's empty handler only lets the dialog close.
                                SocialAccountsFragment.show(mActivity);
                            }
                        }).setNegativeButton(mActivity.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).build().show();
                    } else {
                        Intent intent = new Intent();
                        // The picked account travels under the key "social_Account", and whoever
                        // reads the result must use the same key with the same case.
                        intent.putExtra("social_Account", data);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                }
            });

            // The expired text follows the same isExpired flag as the expired icon set above.
            if (data.isExpired) {
                expiredView.setVisibility(View.VISIBLE);
            } else {
                expiredView.setVisibility(View.GONE);
            }
        }
    }

}
