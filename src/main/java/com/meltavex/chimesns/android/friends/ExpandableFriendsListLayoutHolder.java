/*
 * A plain holder for the views and layout parameters of one friends-list block: root, header,
 * content and footer layouts, a grid with its adapter, a title, an avatar and a letter index list.
 * It has no logic or constructor, so every field stays null until it is set from outside.
 */
package com.meltavex.chimesns.android.friends;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.friends.view.MyLetterListView;

public class ExpandableFriendsListLayoutHolder {

    public RelativeLayout rootLayout;

    public LinearLayout headerLayout;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;

    public RelativeLayout.LayoutParams gridLayoutParams;
    public RelativeLayout.LayoutParams headerLayoutParams;

    GridView gridView;
    TextView titleView;
    ImageView avatarView;

    ExpandableFirstNameAdapter firstNameAdapter;

    MyLetterListView letterListView;

}
