/*
 * Binds a business-card chat message. It fills the card's name, description and avatar from
 * history.businessCard, makes a tap on cards of type "0" or "10" open that user's profile, and
 * makes a long press open the adapter's image choice menu for the message. bindContent is final,
 * so this is the whole body binding for card rows.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;

public class ChatItemFacade_BusinessCard extends ChatItemFacade {
    @Override
    protected final void bindContent(View view, final ChatMessageModel messageModel, final ChatListAdapter adapter) {
        final MessageHistory msg = messageModel.history;

        RoundedImageView businesscardHead = (RoundedImageView) view.findViewById(R.id.chat_businesscard_head);
        View layout = view.findViewById(R.id.chat_businesscard_layout);
        TextView name = (TextView) view.findViewById(R.id.chat_businesscard_name);
        TextView description = (TextView) view.findViewById(R.id.chat_businesscard_description);

        final String cardType = msg.businessCard.type;

        name.setText(msg.businessCard.username);
        description.setText(msg.businessCard.description);
        String headUrl = msg.businessCard.headurl;

        LoadOptions loadOptions = new LoadOptions();
        loadOptions.imageResOnLoading = R.drawable.common_default_head;
        loadOptions.imageResOnFail = R.drawable.common_default_head;
        // A null head URL becomes an empty string, and the default head drawable covers both
        // loading and failure.
        businesscardHead.loadImage(headUrl == null ? "" : headUrl, loadOptions, null);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //类型为0或10的名片打开个人主页
                if ("0".equals(cardType) || "10".equals(cardType)) {
                    // The card's userid must be numeric, or Long.parseLong throws when the card is
                    // tapped.
                    ProfileFragment.show(adapter.mActivity, Long.parseLong(msg.businessCard.userid));
                }
            }
        });

        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                adapter.imageChoiceSelect(messageModel);
                // Returns false, so the long-click stays unconsumed.
                return false;
            }
        });
    }
}
