/*
 * Base for optional publish cards: subclasses report an integer type and inflate and attach their
 * content into a FrameLayout, while the missing-photo watching is inherited unchanged.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可选择加或不加的内容，卡片类
 */

public abstract class OptionalCompnt<T extends PublishPresenter> extends MediaUpdateCompnt<T> {

    /**
     * SOURCE retention drops the annotation at compile time, so nothing can read it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionalType {}

    public OptionalCompnt(Activity activity, T presenter) {
        super(activity, presenter);
    }

    public abstract int getType();

    // 子类根据自己的需要去设置各自的容器view
    public abstract void inflateContent(LayoutInflater inflater, FrameLayout container);

    public abstract void attachContent(FrameLayout container);
}
