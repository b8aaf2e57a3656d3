/*
 * Binds a category row's name and address TextViews into CategoryViewHolder by view id. unbind
 * clears them and throws if called a second time.
 */
package com.meltavex.chimesns.android.debug.server;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ServerCategoryFragment$CategoryViewHolder_ViewBinding implements Unbinder {
    private ServerCategoryFragment.CategoryViewHolder holder;

    public ServerCategoryFragment$CategoryViewHolder_ViewBinding(ServerCategoryFragment.CategoryViewHolder categoryViewHolder, View view) {
        this.holder = categoryViewHolder;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // names the field in its message.
        categoryViewHolder.nameTV = Utils.findRequiredViewAsType(view, R.id.name, "field 'nameTV'", TextView.class);
        categoryViewHolder.addrTV = Utils.findRequiredViewAsType(view, R.id.address, "field 'addrTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ServerCategoryFragment.CategoryViewHolder categoryViewHolder = this.holder;
        if (categoryViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is cleared first so that a repeated unbind hits the check above.
        this.holder = null;
        categoryViewHolder.nameTV = null;
        categoryViewHolder.addrTV = null;
    }
}
