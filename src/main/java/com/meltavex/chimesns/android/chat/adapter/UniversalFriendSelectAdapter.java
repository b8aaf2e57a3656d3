/*
 * Renders the friend-selection list held by CommonFriendListAdapter, with view type 0 for friend
 * rows and 1 for section titles. mActionType, fixed at construction, picks the row layout, whether
 * the subtitle view exists and how it is filled, and, together with the data holder's headerType,
 * whether the checkbox shows. Checked state is only read from mDataHolder.checkedStates by user
 * id; nothing here writes it. Row clicks are passed to the listener set through
 * setOnFriendItemSelectListener.
 */
package com.meltavex.chimesns.android.chat.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.CommonFriendListAdapter;
import com.meltavex.chimesns.android.friends.CommonFriendListDataHolder;
import com.meltavex.chimesns.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.chimesns.android.friends.CommonFriendListView;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;

/**
 * 通用选择好友列表。
 */
public class UniversalFriendSelectAdapter extends CommonFriendListAdapter {

    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnFriendItemSelectListener mFriendItemSelectListener;
    private int mActionType;

    public UniversalFriendSelectAdapter(Activity context, CommonFriendListDataHolder dataHolder, CommonFriendListView listView,
                                        CommonFriendListLayoutHolder layoutHolder, int type) {
        super(context, dataHolder, listView, layoutHolder, false);
        mActionType = type;
    }

    @Override
    public FriendItem getItem(int position) {
        // Narrows the return type to FriendItem, reading the list inherited from the superclass.
        return mFriendList.get(position);
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                // Action type 12 uses a layout without the subtitle view, so desView is left null
                // for it.
                if (mActionType == 12) {
                    // @某人时，界面不包含 个性签名
                    convertView = mInflater.inflate(R.layout.universal_at_friend_select_item_layout, null);
                } else {
                    // 项目布局
                    convertView = mInflater.inflate(R.layout.universal_friend_select_list_item_layout, null);
                }
                // The holder caches child views so later binds of a recycled row skip
                // findViewById.
                ItemHolder h = new ItemHolder();
                h.headView = (RoundedImageView) convertView.findViewById(R.id.head);
                h.nameView = (TextView) convertView.findViewById(R.id.name);
                if (mActionType != 12) {
                    // @某人时，界面不包含 个性签名
                    h.desView = (TextView) convertView.findViewById(R.id.des);
                }
                h.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(h);
            } else if (type == 1) {
                convertView = mInflater.inflate(R.layout.v5_0_1_friend_item_title, null);
                // holderSeprator is a single field reassigned for each title row built or reused.
                holderSeprator = new ViewHolderSeprator();
                holderSeprator.findViews(convertView);
                convertView.setTag(holderSeprator);
            }
        } else {
            Object tag = convertView.getTag();
            if (type == 0) {
                if (tag instanceof ItemHolder) {
                }
            } else if (type == 1) {
                if (tag instanceof ViewHolderSeprator) {
                    holderSeprator = (ViewHolderSeprator) tag;
                }
            }
        }

        // Binding happens for new and recycled views alike, after the view and its tag are
        // settled.
        if (type == 0) {
            setConvertView(convertView, position);
        } else if (type == 1) {
            setSepratorConvertView(convertView, position);
        }

        return convertView;
    }

    /**
     * Returns early when the view carries no ItemHolder tag, for example a view built for a title
     * row.
     */
    private void setConvertView(View convertView, int position) {
        ItemHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ItemHolder) {
            holder = (ItemHolder) convertView.getTag();
        }
        if (holder == null) {
            return;
        }
        final FriendItem item = getItem(position);
        holder.nameView.setText(PinyinSearch.highlightName(item));
        // Clears the old avatar so a recycled row does not show the previous friend before the new
        // head is set.
        if (holder.headView != null) {
            holder.headView.setImageDrawable(null);
        }

        if (mActionType != 12) {
            // 显示个性签名
            holder.desView.setText(item.buildSubtitle());
            holder.desView.setVisibility(View.VISIBLE);
        }

        // Type 11 overrides the subtitle set above: with subtitle2 "A" and a non-empty
        // matchedPinyin the text is "A · " plus the highlighted pinyin; with only subtitle2 it is
        // "A"; with only matchedPinyin it is the highlighted pinyin; with neither the view is
        // hidden.
        if (mActionType == 11) {
            // 显示联想文字或者显示此联系人的拼音信息
            holder.desView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.subtitle2) && !TextUtils.isEmpty(item.matchedPinyin)) {
                SpannableStringBuilder sb = new SpannableStringBuilder(item.subtitle2);
                sb.append(" · ").append(PinyinSearch.highlightText(item));
                holder.desView.setText(sb);
            } else if (!TextUtils.isEmpty(item.subtitle2)) {
                holder.desView.setText(item.subtitle2);
            } else if (TextUtils.isEmpty(item.matchedPinyin)) {
                holder.desView.setVisibility(View.GONE);
            } else {
                holder.desView.setText(PinyinSearch.highlightText(item));
            }
        }
        // A friend missing from checkedStates counts as unchecked; the null check avoids unboxing
        // a null value.
        boolean need = false;
        if (mDataHolder.checkedStates.get(item.userId) != null) {
            need = mDataHolder.checkedStates.get(item.userId);
        }
        if (need) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The checkbox is hidden for headerType 13, action 5 or action 4, so it shows only when
        // headerType is not 13 and the action is neither 4 nor 5.
        if (mDataHolder.headerType == 13 && mActionType != 5) {
            holder.checkBox.setVisibility(View.GONE);
        } else if (mActionType == 5) {
            holder.checkBox.setVisibility(View.GONE);
        } else if (mActionType == 4) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        // A fresh listener per bind captures this row's item, so a recycled view reports the
        // friend now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFriendItemSelectListener != null) {
                    mFriendItemSelectListener.onFriendItemClick(item);
                }
            }
        });
        // flexHeadUrl is preferred, headUrl is the fallback, and the default head drawable is used
        // when both are empty.
        String head = null;
        if (TextUtils.isEmpty(item.flexHeadUrl)) {
            head = item.headUrl;
        } else {
            head = item.flexHeadUrl;
        }
        if (!TextUtils.isEmpty(head)) {
            setHead(holder.headView, head);
        } else {
            holder.headView.setImageResource(R.drawable.common_default_head);
        }

    }

    public void setOnFriendItemSelectListener(OnFriendItemSelectListener listener) {
        this.mFriendItemSelectListener = listener;
    }

    public class ItemHolder {
        public RoundedImageView headView;
        public TextView nameView;
        public TextView desView;
        public CheckBox checkBox;
    }

    public interface OnFriendItemSelectListener {
        void onFriendItemClick(FriendItem item);
    }

}
