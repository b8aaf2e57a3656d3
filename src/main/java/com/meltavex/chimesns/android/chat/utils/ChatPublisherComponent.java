package com.meltavex.chimesns.android.chat.utils;

import android.view.View;
import android.widget.GridView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatInputAdapter;
import com.meltavex.chimesns.android.chat.adapter.ChatInputAdapter.ChatInputItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under the "+" button of the chat input bar: one cell per way of sending something
 * other than text, each wired to the chat screen's input listener.
 */
public class ChatPublisherComponent {

    private final BaseActivity activity;
    private final ChatContentFragment.InputEvent inputEvent;

    public ChatPublisherComponent(BaseActivity activity, ChatContentFragment.InputEvent inputEvent) {
        this.activity = activity;
        this.inputEvent = inputEvent;
    }

    /**
     * Fills the panel's grid inside root; root must already hold the inflated panel.
     */
    public void bindView(View root) {
        GridView grid = (GridView) root.findViewById(R.id.chat_publisher_grid);
        List<ChatInputItem> items = new ArrayList<ChatInputItem>();
        items.add(new ChatInputItem(R.string.icon_chat_album, R.color.chat_input_icon_color,
                activity.getString(R.string.chat_input_album), inputEvent.albumClickListener));
        items.add(new ChatInputItem(R.string.icon_chat_camera, R.color.chat_input_icon_color,
                activity.getString(R.string.chat_input_camera), inputEvent.cameraClickListener));
        items.add(new ChatInputItem(R.string.icon_chat_card, R.color.chat_input_icon_color,
                activity.getString(R.string.chat_input_card), inputEvent.contactCardClickListener));
        grid.setAdapter(new ChatInputAdapter(items));
    }
}
