/*
 * Butter Knife binding for one account row: the constructor looks up eight required views in the
 * row and stores them in the holder's fields, and unbind clears them again. Each lookup throws if
 * the id is missing or the view has the wrong type, and the quoted field name goes into that error
 * message.
 */
package com.meltavex.chimesns.android.feed.share.external;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class SelectAccountDialog$AccountViewHolder_ViewBinding implements Unbinder {
    private SelectAccountDialog.AccountViewHolder holder;

    public SelectAccountDialog$AccountViewHolder_ViewBinding(SelectAccountDialog.AccountViewHolder holder, View source) {
        this.holder = holder;

        holder.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", FrameLayout.class);
        holder.iconView = Utils.findRequiredViewAsType(source, R.id.account_icon, "field 'iconView'", RoundedImageView.class);
        holder.logoView = Utils.findRequiredViewAsType(source, R.id.account_logo, "field 'logoView'", ImageView.class);
        holder.nameView = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'nameView'", TextView.class);
        holder.tipView = Utils.findRequiredViewAsType(source, R.id.account_tip, "field 'tipView'", TextView.class);
        holder.checkBox = Utils.findRequiredViewAsType(source, R.id.account_checkbox, "field 'checkBox'", CheckBox.class);
        holder.expiredIcon = Utils.findRequiredViewAsType(source, R.id.expired_icon, "field 'expiredIcon'", ImageView.class);
        holder.expiredText = Utils.findRequiredViewAsType(source, R.id.expired_text, "field 'expiredText'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder reference doubles as the bound flag, so a second unbind throws instead of
        // nulling fields twice.
        SelectAccountDialog.AccountViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding no longer references the holder once unbound.
        this.holder = null;

        holder.headLayout = null;
        holder.iconView = null;
        holder.logoView = null;
        holder.nameView = null;
        holder.tipView = null;
        holder.checkBox = null;
        holder.expiredIcon = null;
        holder.expiredText = null;
    }
}
