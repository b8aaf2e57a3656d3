package com.meltavex.chimesns.android.view;

/**
 * <p/>
 * 输入法出现与隐藏的监听器
 */
public interface OnKeyboardChangeListener {

    /**
     * 输入法显示
     *
     * @param height 输入法高度
     */
    public void onKeyboardShow(int height);

    /**
     * 输入法隐藏
     *
     * @param height 输入法高度
     */
    public void onKeyboardHide(int height);
}
