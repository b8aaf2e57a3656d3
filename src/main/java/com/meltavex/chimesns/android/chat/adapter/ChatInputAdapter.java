/*
 * Turns a list of ChatInputItem entries into cells that each show an icon glyph, its colour and a
 * label underneath. Items built with the four-argument constructor render fully and forward
 * clicks, while items made with the no-argument constructor render blank with no click handler.
 * The list given to the constructor is kept by reference, not copied.
 */
package com.meltavex.chimesns.android.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatInputAdapter extends BaseAdapter {

    /**
     * getView compares an item's itemType against these two values to decide whether to fill the
     * cell or blank it.
     */
    private static int NORMAL_ITEM_TYPE = 1;
    private static int OTHER_ITEM_TYPE = 2;
    //数据列表
    private List<ChatInputItem> itemList = new ArrayList<ChatInputItem>();

    /**
     * The given list replaces the initial empty one, so it must not be null or getCount will
     * throw.
     */
    public ChatInputAdapter(List<ChatInputItem> list) {
        itemList = list;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatInputItem item = itemList.get(position);
        Log.v("dev", "position  " + position + "  size   " + itemList.size());
        // A recycled view keeps the previous item's text and listener, so both branches below
        // reset every field they touch.
        if (convertView == null) {
            LayoutInflater viewInflater = (LayoutInflater) RenrenApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the layout's root layout params are not applied.
            convertView = viewInflater.inflate(R.layout.v6_0_chat_input_item, null);

        }
        // The click listener goes on this container, not the whole cell.
        View imageViewContainer = convertView.findViewById(R.id.chat_publisher_item_view);

        IconTextView imageView = (IconTextView) convertView.findViewById(R.id.chat_input_item_image_view);
        TextView textView = (TextView) convertView.findViewById(R.id.chat_input_item_name);
        if (item.itemType == NORMAL_ITEM_TYPE) {
            textView.setText(item.label);
            imageView.setTextColor(AppUtils.getColor2(item.textColor));
            imageView.setText(item.iconCode);
            imageViewContainer.setOnClickListener(item.clickListener);
        } else {
            textView.setText("");
            imageView.setText(null);
            imageViewContainer.setOnClickListener(null);
        }


        return convertView;
    }


    public static class ChatInputItem {
        /**
         * Stays OTHER_ITEM_TYPE unless the four-argument constructor sets it to NORMAL_ITEM_TYPE.
         */
        public int itemType = OTHER_ITEM_TYPE;
        //对应的类型
        public int iconCode;
        //对应的图标颜色
        public int textColor;
        //图标下面的文字
        public String label;
        public View.OnClickListener clickListener;

        public ChatInputItem() {

        }

        public ChatInputItem(int iconCode, int textColor, String label, View.OnClickListener clickListener) {
            this.iconCode = iconCode;
            this.textColor = textColor;
            this.label = label;
            this.clickListener = clickListener;
            this.itemType = NORMAL_ITEM_TYPE;
        }

    }

}
