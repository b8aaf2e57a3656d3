/*
 * Shows the scheduled publish time row and keeps it in step with the presenter's schedule date. It
 * registers as a ScheduleObserver for SCHEDULE in its constructor and unregisters in onDestroy.
 * Both a change and setLoadData call onScheduleChanged, which reads the date from the presenter,
 * formats it into the row and posts SetCheckTimeEvent. The close button clears the date in the
 * presenter and posts ScheduleCloseClickEvent. Tapping the icon or the time text sends analytics
 * and passes the current time back to the presenter.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.profile.event.ScheduleCloseClickEvent;
import com.meltavex.chimesns.android.profile.event.SetCheckTimeEvent;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.observer.ScheduleObserver;
import com.meltavex.chimesns.android.publish.presenter.ISchedulePresenter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ScheduleCompnt extends BasePublishCompnt<ISchedulePresenter> implements ScheduleObserver    {

    ImageView mScheduleIcon;


    RelativeLayout mScheduleRl;

    TextView mScheduleTv;
    /**
     * Last date read from the presenter; onScheduleCloseClick sets it to null.
     */
    Date scheduleTime;
    ImageView mScheduleCloseIv;
    public ScheduleCompnt(Activity activity, ISchedulePresenter presenter) {
        super(activity, presenter);
        // onScheduleChanged uses the bound views, so it relies on onCreateView having run before
        // any change notice arrives.
        registerObservers(getParamTypes(), this);
    }

    /**
     * Nothing to do here: the observers are registered in the constructor and the row is filled
     * by setLoadData.
     */
    @Override
    public void onViewCreated() {
    }

    @Override
    public void setLoadData() {
        onScheduleChanged();
    }

    @Override
    public final void onScheduleChanged() {
        // A null date leaves the row as it is; only onScheduleCloseClick hides the row.
        if(getScheduleTime() != null  ){
            mScheduleRl.setVisibility(View.VISIBLE);
            mScheduleIcon.setVisibility(View.GONE);
            //定时时间,获取时间,并将时间添加到button的text 中
            scheduleTime = getScheduleTime();
            if(scheduleTime != null){
                // The date's epoch milliseconds are shown in FeedTimeFormat's absolute form.
                FeedTimeFormat feedTimeFormat = new FeedTimeFormat(mActivity, scheduleTime.getTime());
                mScheduleTv.setText(feedTimeFormat.getAbsoluteTime());
            }
            EventBus.getDefault().post(new SetCheckTimeEvent(scheduleTime));
        }
    }

    private Date getScheduleTime() {
        return mPresenter.getScheduleDate();
    }



    @Override
    public void onCreateView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * The same one-element array is built for registering and unregistering, so both calls cover
     * the same parameter.
     */
    private static PublishParamType[] getParamTypes() {
        return new PublishParamType[]{PublishParamType.SCHEDULE};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterObservers(getParamTypes(), this);
    }

    public void onTvScheduleClick(){
        submitSchedule();
    }

    public void onScheduleCloseClick(){
        //切换图标icon信息,清除定时时间
        scheduleTime = null;
        mPresenter.setScheduleTime(null);
        // INVISIBLE keeps the row's space in the layout while the icon becomes visible again.
        mScheduleRl.setVisibility(View.INVISIBLE);
        mScheduleIcon.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ScheduleCloseClickEvent());
    }



    /**
     * 点击定时图标
     */
    public void showCustomDataPicker(){
        submitSchedule();

    }
    /**
     * The analytics category and event texts depend on mPublishType 0 or 1. Other types send none,
     * but they still pass scheduleTime to the presenter.
     */
    private void submitSchedule(){
        if (mPresenter.getParamsBundle().mPublishType == 0){
            new GTMEventSender.EventBuilder().setCategory("Post-Publisher").setAction("Schedule").send();
            FirebaseProvider.sendEvent("Post Publisher","Share Post","Schedule Post","Share post",null,null);
        }else if(mPresenter.getParamsBundle().mPublishType == 1){
            new GTMEventSender.EventBuilder().setCategory("Listing Publisher-New").setAction("Schedule").send();
            FirebaseProvider.sendEvent("Listing Publisher","Share Listing","Schedule Listing","Share Listing",null,null);
        }
        mPresenter.setScheduleDate(scheduleTime);
    }
}
