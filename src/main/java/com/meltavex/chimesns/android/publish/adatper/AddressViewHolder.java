/*
 * Holds one street-address search row, showing the item's highlighted address; initView is final,
 * so subclasses reuse these view lookups.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;

public class AddressViewHolder extends BaseViewHolder<StreetMlsItem> {

    ImageView iconView;
    TextView addressView;
    ImageView arrowView;

    public AddressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initView() {
        iconView = (ImageView) findView(R.id.icon_local);
        arrowView = (ImageView) findView(R.id.icon_arrow);
        addressView = (TextView) findView(R.id.txt_address);
        // INVISIBLE rather than GONE hides the arrow but keeps its layout space.
        arrowView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindData(StreetMlsItem itemData) {
        // Subclasses such as RecentAddressViewHolder override this to show other text from the
        // same item.
        addressView.setText(itemData.getHighLightAddress());
    }
}
