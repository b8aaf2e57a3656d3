/*
 * Binds one city name into a row and colours the first case-insensitive occurrence of the
 * adapter's current search key, reading the key from the adapter at bind time so a new key redraws
 * the matches.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

public class CityViewHolder extends BaseViewHolder {
    private CitySearchResultAdapter searchAdapter;
    private TextView nameView;

    public CityViewHolder(CitySearchResultAdapter adapter, View itemView) {
        super(itemView);
        this.searchAdapter = adapter;
    }

    @Override
    public final void initView() {
        nameView = (TextView) itemView.findViewById(R.id.city_name);
    }

    @Override
    public final void bindData(Object obj) {
        // The holder extends the raw BaseViewHolder, so the item arrives as Object and is cast to
        // String; a non-String item throws ClassCastException.
        CharSequence cityText = (String) obj;
        //高亮处理显示
        TextView textView = this.nameView;
        String searchKey = searchAdapter.getSearchKey();
        if(!TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(cityText)) {
            // Example: city "San Jose" with key "jose" matches at 4, so indexes 4 to 8 get the
            // highlight colour; no match leaves plain text.
            int startIndex = StringUtils.indexOfIgnoreCase(cityText, searchKey);
            if (startIndex != -1) {
                int endIndex = startIndex + searchKey.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(cityText);
                int highlightColor = AppUtils.getColor2(R.color.relation_btn_common_blue);
                builder.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cityText = builder;
            }
        }
        textView.setText(cityText);
    }
}
