/*
 * Shows referral entries in a BaseQuickAdapter list, one row per ReferralEntity. Each row has an
 * avatar, a name, a buyer or seller type, a location with a price range, a formatted date, an
 * optional delete icon and a divider. convert builds each row from the entity plus three pieces of
 * adapter state set by setters: the search key that colours matching words in the location,
 * whether the delete icon shows, and the delete listener. Clicking a row opens its detail screen
 * by id. Setter changes appear only on rows bound after the change.
 */
package com.meltavex.chimesns.android.network;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.DateFormat;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.referrals.ReferralDetailFragment;
import com.meltavex.chimesns.android.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReferralsAdapter extends BaseQuickAdapter<ReferralEntity, ReferralsAdapter.ViewHolder> {

    /**
     * May stay null, because the hide icon's click checks it before use.
     */
    private OnReferralDeleteListener onReferralDeleteListener;
    /**
     * Null turns highlighting off. Otherwise the key is split on whitespace into separate words.
     */
    private String mSearchKey;
    private boolean showDelete = false;

    public ReferralsAdapter() {
        super(R.layout.item_recommend_referral_lead);
    }

    @Override
    protected void convert(final ViewHolder holder, final ReferralEntity entity) {

        LoadOptions options = new LoadOptions();
        options.placeholderRes = R.drawable.common_default_head;
        options.errorRes = R.drawable.common_default_head;

        holder.ivHead.loadImage(entity.avatar, options);
        holder.ivName.setText(entity.username);
        // A leadType of 1 means buyer. Every other value, including 0, shows seller.
        holder.tvType.setText(entity.leadType == 1 ? "Buyer Referral" : "Seller Referral");
        SpannableStringBuilder location = new SpannableStringBuilder();
        // With an empty or null location the builder stays empty, so the text starts with the
        // price part, such as " / $" followed by the formatted price.
        if (!TextUtils.isEmpty(entity.location))
            location = highLightKeyword(StringUtils.join(entity.location.split(";"), ";") + " ");
        // When both bounds are above zero the result is a range such as " / $<price> -
        // $<priceMax>". One bound above zero shows alone, and when neither is above zero no price
        // is added.
        if (entity.price > 0 && entity.priceMax > 0) {
            location.append(" / $" + formatPrice(entity.price) + " - $" + formatPrice(entity.priceMax));
        } else if (entity.price > 0) {
            location.append(" / $" + formatPrice(entity.price));
        } else if (entity.priceMax > 0) {
            location.append(" / $" + formatPrice(entity.priceMax));
        }
        holder.tvLocation.setText(location);
        Calendar instance = Calendar.getInstance();
        // createTime is read as milliseconds since the epoch, in the device's default time zone
        // through Calendar.getInstance.
        instance.setTime(new Date(entity.createTime));

        // Calendar.MONTH is zero-based, so January passes 0 to monthAbbreviation.
        String month = DateFormat.monthAbbreviation(instance.get(Calendar.MONTH));
        String day = getTimesStr(instance.get(Calendar.DATE));
        int year = instance.get(Calendar.YEAR);

        holder.tvTime.setText(month + " " + day + " " + year);

        holder.ivHide.setOnClickListener(v -> {
            if (onReferralDeleteListener != null) {
                // The index is looked up at click time, so it reflects removals since binding.
                // indexOf gives -1 if the entity is no longer in the data.
                onReferralDeleteListener.onReferralDelete(getData().indexOf(entity), entity);
            }
        });

        holder.ivHide.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        int position = holder.getAdapterPosition();
        // Hides the divider under the last row only.
        holder.divider.setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(v -> ReferralDetailFragment.show(holder.itemView.getContext(),entity.id));
    }


    private String formatPrice(long price) {
        return StringUtils.formatNumber(price);
    }


    /**
     * Builds an English ordinal from the last digit of a day of the month, with 11, 12 and 13 as
     * exceptions. For example, 1 gives "1st", 22 gives "22nd", 13 gives "13th" and 31 gives
     * "31st".
     */
    private String getTimesStr(int days) {
        int m = days % 10;
        if (m == 1) {
            return days == 11 ? days + "th" : days + "st";
        } else if (m == 2) {
            return days == 12 ? days + "th" : days + "nd";
        } else if (m == 3) {
            return days == 13 ? days + "th" : days + "rd";
        } else {
            return days + "th";
        }
    }

    /**
     * Wraps the text and colours every occurrence of each search word. Matching is
     * case-insensitive: the pattern runs over a lower-cased copy, and its offsets are applied to
     * the original text. For the key "main st" and the text "Main Street;", both "Main" and "St"
     * are coloured.
     */
    private SpannableStringBuilder highLightKeyword(String summary) {

        SpannableStringBuilder textSpannable = new SpannableStringBuilder(summary);

        if (mSearchKey == null) return textSpannable;

        String keys = mSearchKey;
        String[] split = keys.split("\\s+");

        for (String key : split) {

            // Skips empty words, which split yields when the key starts with whitespace, and words
            // that do not appear in the text.
            if (!key.isEmpty() && summary.toLowerCase().contains(key.toLowerCase())) {

                // Quoting makes characters such as "." or "*" in the search text match literally.
                Pattern pattern = Pattern.compile(Pattern.quote(key.toLowerCase()));
                Matcher matcher = pattern.matcher(textSpannable.toString().toLowerCase());
                int color = mContext.getResources().getColor(R.color.relation_btn_common_blue);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    textSpannable.setSpan(new ForegroundColorSpan(color), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return textSpannable;
    }

    public void setOnReferralDeleteListener(OnReferralDeleteListener onReferralDeleteListener) {
        this.onReferralDeleteListener = onReferralDeleteListener;
    }

    public void setSearchKey(String key){
        this.mSearchKey = key;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and read by convert.
     */
    public static class ViewHolder extends BaseViewHolder {
        RoundedImageView ivHead;
        XTextView ivName;
        XTextView tvType;
        XTextView tvLocation;
        ImageView ivHide;
        XTextView tvTime;
        View divider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Receives the entity and its index in the data at the moment the hide icon is clicked.
     */
    public interface OnReferralDeleteListener{
        void onReferralDelete(int position,ReferralEntity referralEntity);
    }
}
