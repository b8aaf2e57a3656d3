/*
 * Base contract shared by the publish presenters: it supplies the params bundle and config,
 * receives activity results, and reports validity and shareability. Through
 * PublishParamsObservable it also registers observers per parameter type.
 */
package com.meltavex.chimesns.android.publish.presenter;

import android.content.Intent;

import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.observer.PublishParamsObservable;

public interface PublishPresenter extends PublishParamsObservable{
    // 提供数据
    PublishParamsBundle getParamsBundle();

    void onActivityResult2(int requestCode, int resultCode, Intent data);

    boolean isValid();

    // 判断是否可分享
    boolean isShareable();

    PublishConfig getConfig();
}
