/*
 * Base list-item holder: the constructor stores the item view, tags that view with this holder so
 * getTag can return it, then calls initView; setData stores the item before calling bindData.
 */
package com.meltavex.chimesns.android.base.adapter;

import android.view.View;

public abstract class BaseViewHolder<T> {
    protected T data;
    protected View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        this.itemView.setTag(this);
        // Runs inside the base constructor, before subclass field initializers, so initView cannot
        // rely on subclass fields.
        initView();
    }

    public final <T extends View> T findView(int id) {
        return this.itemView.findViewById(id);
    }

    /**
     * 初始化 View
     */
    protected abstract void initView();

    /**
     * 绑定数据
     *
     * @param data 数据实体
     */
    protected abstract void bindData(T data);

    public final View getItemView() {
        return itemView;
    }

    public final void setData(T data) {
        this.data = data;
        bindData(data);
    }
}
