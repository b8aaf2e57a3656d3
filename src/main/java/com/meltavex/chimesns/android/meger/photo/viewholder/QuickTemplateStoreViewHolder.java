/*
 * Inflates list_quick_template_store_item into the parent and binds no data, so every such row
 * looks the same.
 */
package com.meltavex.chimesns.android.meger.photo.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;

public class QuickTemplateStoreViewHolder extends RecyclerView.ViewHolder {

    public QuickTemplateStoreViewHolder(ViewGroup parent) {
        super(AppUtils.inflateInto(R.layout.list_quick_template_store_item, parent));
    }
}
