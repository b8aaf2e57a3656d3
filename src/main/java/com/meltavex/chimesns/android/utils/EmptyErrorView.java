/*
 * Builds a reusable placeholder panel from an inflated layout with an icon, title, message, a
 * second message line and a button, and keeps references to those children. Each setter picks
 * which of the icon, title, message and button are shown, then fills in the visible ones. The
 * style methods change only colors, backgrounds, gravity, padding and margins. The view's own
 * visibility is separate: showEmptyView switches it, and none of the setters do.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

public class EmptyErrorView extends LinearLayout {

    /**
     * These child views are looked up once in the constructor. Every setter and style method below
     * writes to them.
     */
    private TextView emptyBtn;
    private ImageView emptyIcon;
    private TextView emptyMsg;
    private TextView emptyMsgStrong;
    private TextView emptyTitle;
    private LinearLayout emptyLayout;


    public EmptyErrorView(Context context) {
        this(context, null);
    }

    public EmptyErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates empty_error_view_layout with this view as the root, so the layout's children become
     * children of this LinearLayout, and then caches them. The two shorter constructors come here
     * with null attrs and style 0.
     */
    public EmptyErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.empty_error_view_layout, this);
        emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyTitle = (TextView) findViewById(R.id.empty_title);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        emptyMsgStrong = (TextView) findViewById(R.id.empty_msg_strong);
        emptyBtn = (TextView) findViewById(R.id.empty_btn);
    }

    /**
     * Changes only the button's top margin and keeps its other layout params. The cast needs the
     * button's parent in the layout to be a LinearLayout, or it throws ClassCastException. For
     * example, setBtnMargin(30) stores Methods.dipToPx(30) as topMargin.
     */
    public void setBtnMargin(int top){
        LinearLayout.LayoutParams layoutParams = (LayoutParams) emptyBtn.getLayoutParams();
        layoutParams.topMargin = Methods.dipToPx(top);
        emptyBtn.setLayoutParams(layoutParams);
    }

    /**
     * Each content setter sets the visibility of the icon, title, message and button, so the last
     * call alone decides which of them show.
     */
    public void setEmptyInfo(int iconId, String msg) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyIcon.setImageResource(iconId);
        emptyMsg.setText(msg);
    }

    public void setEmptyInfo(int iconId, String msg, String btnText, OnClickListener clickListener) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyIcon.setImageResource(iconId);
        emptyMsg.setText(msg);
        emptyBtn.setText(btnText);
        emptyBtn.setOnClickListener(clickListener);
    }

    public void setEmptyInfo(int iconId, String title, String msg, String btnText, OnClickListener clickListener) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(VISIBLE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyIcon.setImageResource(iconId);
        emptyTitle.setText(title);
        emptyMsg.setText(msg);
        emptyBtn.setText(btnText);
        emptyBtn.setOnClickListener(clickListener);
    }

    /**
     * The icon is made INVISIBLE rather than GONE, so it still takes up its space in the layout.
     * The NoPadding variants use GONE, which removes that space.
     */
    public void setEmptyInfo(String msg) {
        emptyIcon.setVisibility(INVISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyMsg.setText(msg);
    }

    public void setEmptyInfo(String msg, String btnText, OnClickListener clickListener) {
        emptyIcon.setVisibility(INVISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyMsg.setText(msg);
        emptyBtn.setText(btnText);
        emptyBtn.setOnClickListener(clickListener);
    }

    /**
     * Same content as setEmptyInfo(String), but the icon is GONE, so its space collapses.
     */
    public void setEmptyInfoNoPadding(String msg){
        emptyIcon.setVisibility(GONE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyMsg.setText(msg);
    }

    /**
     * Only this overload changes emptyMsgStrong's visibility, and no other setter hides it again.
     * After this call the strong line stays visible through later setter calls.
     */
    public void setEmptyInfoNoPadding(String msg,String msgStrong){
        emptyIcon.setVisibility(GONE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyMsgStrong.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyMsg.setText(msg);
        emptyMsgStrong.setText(msgStrong);
    }

    public void setEmptyInfoNoPadding(String msg, String btnText, OnClickListener clickListener){
        emptyIcon.setVisibility(GONE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyMsg.setText(msg);
        emptyBtn.setText(btnText);
        emptyBtn.setOnClickListener(clickListener);
    }

    /**
     * Same pattern as setBtnMargin, applied to the icon. Its parent must also be a LinearLayout
     * for the cast to work.
     */
    public void setImgMargin(int top){
        LinearLayout.LayoutParams layoutParams = (LayoutParams) emptyIcon.getLayoutParams();
        layoutParams.topMargin = Methods.dipToPx(top);
        emptyIcon.setLayoutParams(layoutParams);
    }

    //邀请同学界面的样式
    public void setInviteCourseStyle(){
        // This style sets the message color from a hex string, while the login styles read color
        // resources. It also sets an icon top margin of 10 and a button top margin of 30, both
        // through Methods.dipToPx.
        emptyBtn.setBackgroundResource(R.drawable.blue_28dp_506ed7_bg);
        emptyMsg.setTextColor(Color.parseColor("#1F2339"));
        setImgMargin(10);
        setBtnMargin(30);
    }

    //login样式1
    public void setLoginStyle1(){
        // The container background becomes transparent so whatever is behind this view shows
        // through. The icon gets a top margin of 50.
        emptyLayout.setBackgroundResource(R.color.transparent);
        emptyMsg.setTextColor(AppUtils.getColor2(R.color.white));
        emptyBtn.setTextColor(AppUtils.getColor2(R.color.relation_btn_new_common_blue));
        emptyBtn.setBackgroundResource(R.drawable.white_bg_round4);
        setImgMargin(50);
    }

    //login样式2
    public void setLoginStyle2(){
        // The horizontal padding is 15 on the left and 20 on the right, with zero top and bottom.
        // The message is left-aligned here, while style 3 centers it.
        emptyLayout.setPadding(Methods.dipToPx(15), 0, Methods.dipToPx(20), 0);
        emptyLayout.setBackgroundResource(R.color.transparent);
        setMsgMargin(7);
        emptyMsg.setGravity(Gravity.LEFT);
        emptyMsg.setTextColor(AppUtils.getColor2(R.color.white));
    }

    //login样式3
    public void setLoginStyle3(){
        emptyLayout.setPadding(Methods.dipToPx(30), 0, Methods.dipToPx(30), 0);
        emptyLayout.setBackgroundResource(R.color.transparent);
        emptyBtn.setTextColor(AppUtils.getColor2(R.color.relation_btn_new_common_blue));
        emptyBtn.setBackgroundResource(R.drawable.white_bg_round4);
        setMsgMargin(30);
        emptyMsg.setTextColor(AppUtils.getColor2(R.color.white));
        emptyMsg.setGravity(Gravity.CENTER);
    }

    /**
     * Shared by the login styles. It replaces only the message's top margin, and the same
     * LinearLayout cast applies as in setBtnMargin.
     */
    public void setMsgMargin(int top){
        LinearLayout.LayoutParams layoutParams = (LayoutParams) emptyMsg.getLayoutParams();
        layoutParams.topMargin = Methods.dipToPx(top);
        emptyMsg.setLayoutParams(layoutParams);
    }


    /**
     * The message and button text come from string resources, so setText with a resource id
     * resolves them for the current locale.
     */
    public void setNetworkErrorInfo(OnClickListener clickListener) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyIcon.setImageResource(R.drawable.empty_network_error_icon);
        emptyMsg.setText(R.string.empty_network_error_msg);
        emptyBtn.setText(R.string.empty_network_error_btn);
        emptyBtn.setOnClickListener(clickListener);
    }

    /**
     * Same as setNetworkErrorInfo, but the icon is GONE and no image is set.
     */
    public void setNetworkErrorNoImgInfo(OnClickListener clickListener) {
        emptyIcon.setVisibility(GONE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyMsg.setText(R.string.empty_network_error_msg);
        emptyBtn.setText(R.string.empty_network_error_btn);
        emptyBtn.setOnClickListener(clickListener);
    }

    public void setNoDataInfo(int iconId, String msg) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyIcon.setImageResource(iconId);
        emptyMsg.setText(msg);
    }

    public void setNoDataInfo(int iconId, String title, String msg) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(VISIBLE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyIcon.setImageResource(iconId);
        emptyTitle.setText(title);
        emptyMsg.setText(msg);
    }

    public void setNoDataInfo(int iconId, String msg, String btnText, OnClickListener clickListener) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyIcon.setImageResource(iconId);
        emptyMsg.setText(msg);
        emptyBtn.setText(btnText);
        emptyBtn.setOnClickListener(clickListener);
    }

    public void setNoDataInfo(int iconId, String title, String msg, String btnText, OnClickListener clickListener) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(VISIBLE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(VISIBLE);

        emptyIcon.setImageResource(iconId);
        emptyTitle.setText(title);
        emptyMsg.setText(msg);
        emptyBtn.setText(btnText);
        emptyBtn.setOnClickListener(clickListener);
    }

    public void setNoDataInfo(String msg) {
        emptyIcon.setVisibility(GONE);
        emptyTitle.setVisibility(GONE);
        emptyMsg.setVisibility(VISIBLE);
        emptyBtn.setVisibility(GONE);

        emptyMsg.setText(msg);
    }

    /**
     * A title-only variant: the message is hidden, so only the icon and title show.
     */
    public void setNoDataTitleInfo(int iconId, String title) {
        emptyIcon.setVisibility(VISIBLE);
        emptyTitle.setVisibility(VISIBLE);
        emptyMsg.setVisibility(GONE);
        emptyBtn.setVisibility(GONE);

        emptyIcon.setImageResource(iconId);
        emptyTitle.setText(title);
    }

    /**
     * Switches the whole view. GONE also frees its space in the parent.
     */
    public void showEmptyView(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

}
