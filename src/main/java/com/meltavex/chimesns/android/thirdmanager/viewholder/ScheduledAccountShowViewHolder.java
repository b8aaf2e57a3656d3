/*
 * Shows one account that a schedule will run on, as a compact row. The constructor inflates the
 * row layout, initView caches four child views, and bindData fills them from a SocialAccount with
 * the avatar, name and expired state. Unlike the selection row, it shows no platform logo and no
 * checkbox. bindData needs initView to have run first.
 */
package com.meltavex.chimesns.android.thirdmanager.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.utils.AppUtils;

/**
 * function:日程执行账号展示viewholder
 */
public class ScheduledAccountShowViewHolder extends BaseViewHolder {
    private ImageView headerImageView;
    private ImageView expiredImageView;
    private TextView nameText;
    private TextView expiredText;

    public ScheduledAccountShowViewHolder() {
        super(AppUtils.inflate2(R.layout.list_accont_show_item));
    }

    @Override
    public final void initView() {
        headerImageView = itemView.findViewById(R.id.list_accont_select_header);
        expiredImageView = itemView.findViewById(R.id.list_account_select_expired);
        nameText = itemView.findViewById(R.id.list_accont_select_name);
        expiredText = itemView.findViewById(R.id.expired_text);
    }

    @Override
    public final void bindData(Object itemData) {
        // itemData must be a SocialAccount, or the cast throws ClassCastException.
        final SocialAccount socialAccount = (SocialAccount) itemData;
        // Both expired indicators are set on every bind so that a reused row drops a previous
        // account's expired state.
        expiredImageView.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);
        expiredText.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);
        // Both image resource fields are set to the default head drawable, so the avatar shows
        // that picture as its placeholder.
        LoadOptions loadOptions = new LoadOptions().prepare();
        loadOptions.loadingImageResId = R.drawable.common_default_head;
        loadOptions.defaultImageResId = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(headerImageView, socialAccount.accountImgUrl, loadOptions);
        nameText.setText(socialAccount.accountName);
    }
}
