/*
 * Shows one social account as a selectable row. The constructor inflates the row layout, initView
 * caches its views, and bindData fills them from a SocialAccount. The row shows the avatar,
 * platform logo and name, the expired image and text, and a checkbox image that reflects
 * isSelected. bindData uses the fields cached by initView, so that call must come first.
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
 * function:账号选择viewHolder
 */
public class AccountSelectViewHolder extends BaseViewHolder {
    private ImageView headerImageView;
    private ImageView expiredImageView;
    private ImageView socialTypeImageView;
    private TextView nameText;
    private TextView expiredText;
    private ImageView checkBox;

    public AccountSelectViewHolder() {
        super(AppUtils.inflate2(R.layout.list_accont_select_item));
    }

    @Override
    public final void initView() {
        headerImageView = itemView.findViewById(R.id.list_accont_select_header);
        expiredImageView = itemView.findViewById(R.id.list_account_select_expired);
        socialTypeImageView = itemView.findViewById(R.id.list_accont_select_socal_type);
        nameText = itemView.findViewById(R.id.list_accont_select_name);
        expiredText = itemView.findViewById(R.id.expired_text);
        checkBox = itemView.findViewById(R.id.list_accont_select_checkbox);
    }

    @Override
    public final void bindData(Object itemData) {
        // itemData must be a SocialAccount, and any other type throws ClassCastException.
        final SocialAccount socialAccount = (SocialAccount) itemData;
        // The expired image and the expired text both follow isExpired. Setting them on every bind
        // keeps a reused row from showing a stale marker.
        expiredImageView.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);
        expiredText.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);
        LoadOptions loadOptions = new LoadOptions().prepare();
        loadOptions.loadingImageResId = R.drawable.common_default_head;
        loadOptions.defaultImageResId = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(headerImageView, socialAccount.accountImgUrl, loadOptions);
        socialTypeImageView.setImageResource(socialAccount.getAccountLogo());
        nameText.setText(socialAccount.accountName);

        // The checkbox is a plain ImageView, so selection is shown only by swapping the drawable.
        // isSelected is read here and nowhere else in this class, so a change in selection shows
        // only after the row is bound again.
        checkBox.setImageResource(socialAccount.isSelected ? R.drawable.listing_cells_editing_select : R.drawable.listing_cells_editing_unselected);
    }
}
