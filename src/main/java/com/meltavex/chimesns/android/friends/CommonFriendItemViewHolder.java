/*
 * Holds references to the subviews of one friend row so an adapter can fill them without repeated
 * lookups: bindViews resolves them once from an inflated row, and clearImages blanks both image
 * views before reuse.
 */
package com.meltavex.chimesns.android.friends;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

public class CommonFriendItemViewHolder {
    public AutoAttachRecyclingImageView headImage;
    public AutoAttachRecyclingImageView vipImage;
    public TextView nameText;
    public TextView idText;
    public ImageView authIcon;
    public TextView contentText;
    public TextView descText;
    public ImageButton chatButton;
    public TextView actionButton;
    public TextView chatText;
    public CheckBox checkBox;
    public ImageView dividerView;
    public ImageView rightLine;
    public TextView cityText;
    public TextView jobCompanyText;

    /**
     * 清除头像和VIP图像
     */
    public final void clearImages() {
        // Null checks cover row layouts without a head or VIP view, where bindViews leaves those
        // fields null.
        if (headImage != null) {
            headImage.setImageDrawable(null);
        }
        if (vipImage != null) {
            vipImage.setImageDrawable(null);
        }
    }

    /**
     * Call once per inflated row before touching any field; an ID missing from the row's layout
     * leaves its field null, so callers must check optional views.
     */
    public final void bindViews(View parent) {
        // The casts throw ClassCastException if a view with that ID has a different type in the
        // layout.
        headImage = (AutoAttachRecyclingImageView) (parent.findViewById(R.id.common_friends_item_head));
        nameText = (TextView) (parent.findViewById(R.id.common_friends_item_name));
        idText = (TextView) (parent.findViewById(R.id.common_friends_item_id));
        vipImage = (AutoAttachRecyclingImageView) (parent.findViewById(R.id.common_friends_item_vip));
        descText = (TextView) (parent.findViewById(R.id.common_friends_item_desc));
        authIcon = (ImageView) parent.findViewById(R.id.auth_icon);
        contentText = (TextView) (parent.findViewById(R.id.common_friends_item_content));
        chatButton = (ImageButton) (parent.findViewById(R.id.common_friends_item_chat_btn));
        actionButton = (TextView) (parent.findViewById(R.id.common_friends_item_btn));
        chatText = (TextView) (parent.findViewById(R.id.common_friends_chat_btn));
        checkBox = (CheckBox) (parent.findViewById(R.id.common_friends_item_checkbox));
        dividerView = (ImageView) (parent.findViewById(R.id.common_friends_item_divider));
        rightLine = (ImageView) parent.findViewById(R.id.right_line);
        // jobCompanyText and cityText are looked up by common_friend_item_* IDs, unlike the
        // common_friends_item_* IDs above.
        jobCompanyText = (TextView) parent.findViewById(R.id.common_friend_item_job_company);
        cityText = (TextView) parent.findViewById(R.id.common_friend_item_city);
    }

}
