/*
 * Lifecycle contract that each publish screen component implements. It covers view creation and
 * binding, data loading, the activity lifecycle and the back press, plus the keyboard callbacks it
 * inherits.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;

import com.meltavex.chimesns.android.view.OnKeyboardChangeListener;

public interface PublishComponent extends OnKeyboardChangeListener{

    void onViewCreated();

    /**
     * 主要用于监听和绑定效果
     * Eventbus,ButterKnife
     *
     * @param  view 组件的根视图
     */

    void onCreateView(View  view);


    void onResume();

    void onPause();


    void onStart();

    void onStop();


    void onDestroy();

    /**
     * 主要用于setData
     */
    void setLoadData();

    void onBackPressed();



}
