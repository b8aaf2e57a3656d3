/*
 * Combines six feature presenters behind one object: it implements each of their interfaces and
 * forwards each call to the matching delegate, and all delegates are built on the same model and
 * config. The observer methods are inherited from BasePublishPresenter and go to that shared
 * model, so registering here reaches the same observer set the delegates' model holds. Activity
 * results fan out to the delegates in a fixed order, and each delegate must pick out its own
 * request codes.
 */
package com.meltavex.chimesns.android.publish.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.impl.ContentTextPresenterImpl;
import com.meltavex.chimesns.android.publish.presenter.impl.FinishPresenterImpl;
import com.meltavex.chimesns.android.publish.presenter.impl.MediaPresenterImpl;
import com.meltavex.chimesns.android.publish.presenter.impl.PrivacyPresenterImpl;
import com.meltavex.chimesns.android.publish.presenter.impl.SchedulePresenterImpl;
import com.meltavex.chimesns.android.publish.presenter.impl.ThirdPartPresenterImpl;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;

import java.util.ArrayList;
import java.util.Date;

public class PublishPresenterWrapper extends BasePublishPresenter implements ContentTextPresenter, FinishPresenter, ISchedulePresenter, MediaPresenter, PrivacyPresenter, ThirdPartPresenter {
    /**
     * One delegate per feature interface. Each is assigned in both constructors and never
     * replaced, so none is null once construction ends.
     */
    private ContentTextPresenter contentTextPresenter;
    private MediaPresenter mediaPresenter;
    private FinishPresenter finishPresenter;
    private PrivacyPresenter privacyPresenter;
    private ThirdPartPresenter thirdPartPresenter;
    private ISchedulePresenter schedulePresenter;

    /**
     * The fragment goes only to delegates that accept one; FinishPresenterImpl gets the activity
     * only, and this wrapper's own fragment field stays null.
     */
    public PublishPresenterWrapper(Activity activity, Fragment fragment, PublishParamsModel model, PublishConfig config) {
        super(activity, model, config);
        contentTextPresenter = new ContentTextPresenterImpl(activity, fragment, model, config);
        mediaPresenter = new MediaPresenterImpl(activity, fragment, model, config);
        finishPresenter = new FinishPresenterImpl(activity, model, config);
        privacyPresenter = new PrivacyPresenterImpl(activity, fragment, model, config);
        thirdPartPresenter = new ThirdPartPresenterImpl(activity, fragment, model, config);
        schedulePresenter = new SchedulePresenterImpl(activity, fragment, model, config);
    }

    /**
     * Builds every delegate without a fragment, so ContentTextPresenterImpl, for one, starts its
     * friend picker from the activity.
     */
    public PublishPresenterWrapper(Activity activity, PublishParamsModel model, PublishConfig config) {
        super(activity, model, config);
        contentTextPresenter = new ContentTextPresenterImpl(activity, model, config);
        mediaPresenter = new MediaPresenterImpl(activity, model, config);
        finishPresenter = new FinishPresenterImpl(activity, model, config);
        privacyPresenter = new PrivacyPresenterImpl(activity, model, config);
        thirdPartPresenter = new ThirdPartPresenterImpl(activity, model, config);
        schedulePresenter = new SchedulePresenterImpl(activity, model, config);
    }

    @Override
    public final void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The base version does nothing; the call is kept so the result path still runs through
        // it.
        super.onActivityResult2(requestCode, resultCode, data);
        contentTextPresenter.onActivityResult2(requestCode, resultCode, data);
        mediaPresenter.onActivityResult2(requestCode, resultCode, data);
        privacyPresenter.onActivityResult2(requestCode, resultCode, data);
        thirdPartPresenter.onActivityResult2(requestCode, resultCode, data);
        // finishPresenter is not given results. Every request code reaches the other five, so each
        // must ignore codes it does not own, as ContentTextPresenterImpl does with its switch.
        schedulePresenter.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public final void setContentText(String content) {
        // Goes to ContentTextPresenterImpl, which writes the text into the shared model.
        contentTextPresenter.setContentText(content);
    }

    @Override
    public final String getEditHint() {
        // Comes from the config's editHint field, read through the content delegate.
        return contentTextPresenter.getEditHint();
    }

    @Override
    public final void selectAtFriends() {
        // Starts the friend picker; its result comes back through onActivityResult2 above.
        contentTextPresenter.selectAtFriends();
    }

    @Override
    public final void setMediaType(int type) {
        // The MediaType annotation is not repeated on these parameters; being source-only, it
        // would not limit values anyway.
        mediaPresenter.setMediaType(type);
    }

    @Override
    public final void setMediaSelected(int type, boolean select) {
        mediaPresenter.setMediaSelected(type, select);
    }

    @Override
    public final void addMediaPath(String path) {
        mediaPresenter.addMediaPath(path);
    }

    @Override
    public final void openMediaPicker() {
        mediaPresenter.openMediaPicker();
    }

    @Override
    public final void setFinishEnabled(boolean finishEnabled) {
        // Both overloads go to FinishPresenterImpl, the one delegate always built without a
        // fragment.
        finishPresenter.setFinishEnabled(finishEnabled);
    }

    @Override
    public final void setFinishEnabled(boolean finishEnabled, View container) {
        finishPresenter.setFinishEnabled(finishEnabled, container);
    }

    @Override
    public final boolean isFinishEnabled() {
        return finishPresenter.isFinishEnabled();
    }

    @Override
    public final void openPrivacySettings() {
        privacyPresenter.openPrivacySettings();
    }

    @Override
    public final ArrayList<SocialAccount> getThirdPartUsers() {
        // Third-party account calls go to ThirdPartPresenterImpl; the overload with privacy passes
        // that int on unchanged.
        return thirdPartPresenter.getThirdPartUsers();
    }

    @Override
    public final void setThirdPartUsers(ArrayList<SocialAccount> users) {
        thirdPartPresenter.setThirdPartUsers(users);
    }

    @Override
    public final void setThirdPartUsers(ArrayList<SocialAccount> users, int privacy) {
        thirdPartPresenter.setThirdPartUsers(users, privacy);
    }

    @Override
    public final void setScheduleDate(Date date) {
        // Date and time go through separate calls to SchedulePresenterImpl, which decides how they
        // combine.
        schedulePresenter.setScheduleDate(date);
    }

    @Override
    public final void setScheduleTime(Date time) {
        schedulePresenter.setScheduleTime(time);
    }

    @Override
    public final Date getScheduleDate() {
        return schedulePresenter.getScheduleDate();
    }

}
