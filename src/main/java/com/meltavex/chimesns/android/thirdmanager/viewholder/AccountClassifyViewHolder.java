/*
 * Shows one social account as a row in a classified account list. The constructor inflates the row
 * layout, initView caches its six child views, and bindData fills them from a SocialAccount. The
 * row shows the avatar, platform logo, platform description, name and expiry state. bindData
 * relies on the fields that initView sets, so initView must have run first.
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
 * function:三方账号分类展示viewHolder
 */
public class AccountClassifyViewHolder extends BaseViewHolder {
    private ImageView headerImageView;
    private ImageView socialTypeImageView;
    private TextView nameText;
    private TextView socialTypeText;
    private View expiredView;
    private View headerCoverView;

    public AccountClassifyViewHolder() {
        super(AppUtils.inflate2(R.layout.list_accont_classify_item));
    }

    @Override
    public final void initView() {
        headerImageView = itemView.findViewById(R.id.list_accont_select_header);
        socialTypeImageView = itemView.findViewById(R.id.list_accont_select_socal_type);
        nameText = itemView.findViewById(R.id.list_accont_classifyt_name);
        socialTypeText = itemView.findViewById(R.id.list_accont_classifyt_socail_type);
        expiredView = itemView.findViewById(R.id.list_accont_classify_item_expired);
        headerCoverView = itemView.findViewById(R.id.list_accont_select_header_cover);
    }

    @Override
    public final void bindData(Object itemData) {
        // itemData must be a SocialAccount, and any other type throws ClassCastException here.
        final SocialAccount socialAccount = (SocialAccount) itemData;
        // Both image resource fields are set to the same default head drawable, so the avatar
        // shows that picture as its placeholder.
        LoadOptions loadOptions = new LoadOptions().prepare();
        loadOptions.loadingImageResId = R.drawable.common_default_head;
        loadOptions.defaultImageResId = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(headerImageView, socialAccount.accountImgUrl, loadOptions);
        // The platform logo and its description both come from the account itself through
        // getAccountLogo and getAccountDesc.
        socialTypeImageView.setImageResource(socialAccount.getAccountLogo());
        socialTypeText.setText(socialAccount.getAccountDesc());
        nameText.setText(socialAccount.accountName);
        // isExpired drives both the expired marker and the cover over the avatar. GONE rather than
        // INVISIBLE means live accounts reserve no space for them. Both branches set visibility,
        // so a reused row never keeps the previous account's expired state.
        expiredView.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);
        headerCoverView.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);
    }
}
