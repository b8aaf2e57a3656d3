/*
 * Handles the post text feature: the text goes into the model, the hint comes from the config, and
 * choosing friends to mention starts a friend picker screen for a result. When that result comes
 * back with RESULT_OK and data, the returned mention string goes to each content text observer
 * registered on the model. onActivityResult2 only acts when the host passes the picker's result to
 * it, as PublishPresenterWrapper does.
 */
package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.UniversalFriendSelectFragment;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.model.observer.ContentTextObserver;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.ContentTextPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContentTextPresenterImpl extends BasePublishPresenter implements ContentTextPresenter {

    public ContentTextPresenterImpl(Activity activity, Fragment fragment, PublishParamsModel model, PublishConfig config) {
        super(activity, fragment, model, config);
    }

    public ContentTextPresenterImpl(Activity activity, PublishParamsModel model, PublishConfig config) {
        super(activity, model, config);
    }

    @Override
    public final void setContentText(String content) {
        // The content goes to the model as given, with no null or empty check here.
        model.setContent(content);
    }

    @Override
    public final String getEditHint() {
        // Read from the config on each call rather than cached.
        return config.editHint;
    }

    @Override
    public final void selectAtFriends() {
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 12);
        // 523 is the request code handled in onActivityResult2
        if (fragment != null) {
            TerminalIAcitvity
                    .showForResult(
                            fragment,
                            com.meltavex.chimesns.android.chat.UniversalFriendSelectFragment.class
                                    , bundle,
                            523);
        } else {
            TerminalIAcitvity.showForResult(
                    activity,
                    com.meltavex.chimesns.android.chat.UniversalFriendSelectFragment.class,
                    bundle, 523);
        }
    }

    @Override
    public final void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Other request codes pass through untouched, since the wrapper hands every result to
        // every delegate.
        switch (requestCode) {
            case 523:
                // Cancelled results and results without an Intent are dropped. atString can still
                // be null if the extra is absent, and it is passed on as is.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String atString = data.getStringExtra("at_string");
                    // iterate over a copy of the model's content text observers
                    List observers = new ArrayList<>();
                    // Copying lets an observer add or remove observers inside onAtSelected without
                    // disturbing this loop.
                    observers.addAll(model.contentTextObservers);
                    if (!observers.isEmpty()) {
                        for (ContentTextObserver observer : (List<ContentTextObserver>) observers) {
                            observer.onAtSelected(atString);
                        }
                    }
                }
                break;
        }
    }
}
