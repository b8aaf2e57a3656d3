/*
 * Optional publish component that hosts a view supplied by the params bundle's mShareable. When
 * mShareable is null, each step returns at once and nothing is shown. Otherwise inflateContent
 * asks mShareable to create the view and adds it to the container, and onViewCreated asks it to
 * bind that same view.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;

public class ShareCompnt extends OptionalCompnt {
    private View shareView;
    public ShareCompnt(Activity activity, PublishPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final void inflateContent(LayoutInflater inflater,
                                     FrameLayout rootContainer) {
        // The null check is repeated in each step because mShareable is read from the bundle every
        // time.
        if(mPresenter.getParamsBundle().mShareable == null){
            return ;
        }
        // The view is kept in shareView so onViewCreated acts on the same instance. It stays null
        // if inflateContent did not run.
        shareView = mPresenter.getParamsBundle().mShareable.onCreatePublishView(inflater, rootContainer);
        rootContainer.addView(shareView);
    }

    @Override
    public final void attachContent(FrameLayout rootContainer) {
        if(mPresenter.getParamsBundle().mShareable == null){

            return ;
        }
    }

    @Override
    public void onViewCreated() {
        if(mPresenter.getParamsBundle().mShareable == null){
            return ;
        }
        mPresenter.getParamsBundle().mShareable.onBindPublishView(shareView);
    }

	@Override
	protected final void onMissingPhoto(String photoUrl) {
	}

	@Override
	public void onCreateView(View view) {

	}


	@Override
	public void setLoadData() {

	}
}
