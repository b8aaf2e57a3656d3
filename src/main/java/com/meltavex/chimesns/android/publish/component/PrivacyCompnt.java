/*
 * Shows the current privacy label and opens the privacy settings on tap. The label comes from the
 * bundle at start, and later from PRIVACY change notices after it registers as an observer.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.privacy.FeedPrivacyUtil;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.observer.PrivacyObserver;
import com.meltavex.chimesns.android.publish.presenter.PrivacyPresenter;

/**
 * The composer's "who can see this" row: it shows the chosen privacy and opens the privacy
 * choice when tapped.
 */
public class PrivacyCompnt extends BasePublishCompnt<PrivacyPresenter> implements PrivacyObserver {

    private TextView mPrivacyView;

    public PrivacyCompnt(Activity activity, PrivacyPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void onCreateView(View view) {
        mPrivacyView = (TextView) view.findViewById(R.id.publish_privacy);
        mPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openPrivacySettings();
            }
        });
    }

    @Override
    public void onViewCreated() {
        // Registers before the first read, so a change made between the two steps still reaches
        // the label. setLoadData needs mPrivacyView, so onCreateView must already have run.
        registerObservers(new PublishParamType[]{PublishParamType.PRIVACY}, this);
        setLoadData();
    }

    @Override
    public void setLoadData() {
        // Reads the value stored in the presenter's bundle and maps it to a string resource
        // through FeedPrivacyUtil.
        mPrivacyView.setText(FeedPrivacyUtil.getPrivacyLabelRes(mPresenter.getParamsBundle().mPrivacyValue));
    }

    @Override
    public void onPrivacyChanged2(int privacy) {
        mPrivacyView.setText(FeedPrivacyUtil.getPrivacyLabelRes(privacy));
    }

    @Override
    public void onDestroy() {
        // Uses the same type array as the registration, so this observer is removed from the
        // PRIVACY notices.
        unRegisterObservers(new PublishParamType[]{PublishParamType.PRIVACY}, this);
    }
}
