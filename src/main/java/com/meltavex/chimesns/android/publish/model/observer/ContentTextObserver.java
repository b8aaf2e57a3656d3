/*
 * Observer told when the post text changes and when a mention string is picked.
 */
package com.meltavex.chimesns.android.publish.model.observer;

public interface ContentTextObserver extends PublishParamsObserver {
    void onContentTextChanged(String string);

    void onAtSelected(String string);

}
