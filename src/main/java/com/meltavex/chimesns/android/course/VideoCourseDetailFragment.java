/*
 * Plays one course section as video and reports viewing progress. The section comes from the
 * arguments or, if it is absent, from a getSectionInfo request. setVideoUI then picks one of two
 * layouts by whether the section has a description, sets up the matching player, and either
 * continues a running playback or starts fresh. Leaving through the back key or the title-bar back
 * icon saves a play record with the current position and posts the updated section on EventBus. A
 * completion event while visible saves the full duration, marks the section complete and closes
 * the screen. onPause and onResume keep or release playback depending on the player state.
 */
package com.meltavex.chimesns.android.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.course.customview.CountDownView;
import com.meltavex.chimesns.android.course.customview.MyJzvdStd;
import com.meltavex.chimesns.android.discovery.model.PlayRecord;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCourseDetailFragment extends BaseFragment implements View.OnClickListener,
    CountDownView.OnLoadingCompleteListener {

    /**
     * getArgs reads this key as a serialized CourseSectionItem; when it is absent, the two id keys
     * are used to fetch the section instead.
     */
    public static final String ARGS_VIDEO_SECTION_INFO = "video_section_info";
    public static final String ARGS_SINGLE_SECTION = "single_section";

    public static final String ARGS_VIDEO_COURSE_ID = "video_course_id";
    public static final String ARGS_VIDEO_SECTION_ID = "video_section_id";
    public static final String ARGS_VIDEO_STATE = "video_state";

    /**
     * Null until setVideoUI assigns the top or middle player view, which is why postEvent and the
     * lifecycle methods check it.
     */
    MyJzvdStd myJzvdStd;
    private LinearLayout videoHaveDesLayout;//有描述节点
    private TextView videoTitle;//标题
    private TextView videoDescribe;//描述

    private RelativeLayout videoNoDesLayout;//无描述布局

    private View mCountDownLayout; //下一节布局
    private CountDownView mCountDownView; //下一节看倒计时
    private TextView mNextCancle; //取消下一节播放
    private TextView mNextLectureTitle; //下一节的标题

    private JZDataSource jzDataSource;
    private CourseSectionItem mCourseSectionItem; //节信息实体
    private IconTextView mLeftView;

    /**
     * True between onResume and onPause; completeAudio only acts while it is set.
     */
    private boolean isVisible;//是否是否在最上层

    /**
     * Used both to fetch the section and to build the shared-preference key that decides whether
     * playback is reused.
     */
    private long mCourseId; 
    private  long mSectionId;

    /**
     * Sends an analytics event for each player button, with the category chosen by whether the
     * section has a description; play and pause send the same action. It reads mCourseSectionItem,
     * which is always set before setVideoUI registers this callback.
     */
    private MyJzvdStd.VideoFunctionCallBack mCallBack = new MyJzvdStd.VideoFunctionCallBack() {
        @Override
        public void onPlayClick() {
            if(!TextUtils.isEmpty(mCourseSectionItem.description)){
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video Article").setAction("Stop/PLay")
                    .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
            }else{
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video").setAction("Stop/PLay")
                    .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
            }

        }

        @Override
        public void onPauseClick() {
            if(!TextUtils.isEmpty(mCourseSectionItem.description)){
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video Article").setAction("Stop/PLay")
                    .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
            }else{
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video").setAction("Stop/PLay")
                    .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
            }
        }

        @Override
        public void onFullScreenClick() {
            if(!TextUtils.isEmpty(mCourseSectionItem.description)){
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video Article").setAction("Full Screen")
                    .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
            }else{
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video").setAction("Full Screen")
                    .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
            }
        }
    };

    /**
     * 初始化界面 有描述和无描述 两个布局
     */
    private void setVideoUI(View view) {
        // Holds the section id concatenated with the user id of the last playback started here, or
        // an empty string.
        String audioSectionId = SharedPrefHelper.getStringOrDefault("section_audio_detail", "");
        if(!TextUtils.isEmpty(mCourseSectionItem.description)){
            videoHaveDesLayout.setVisibility(View.VISIBLE);
            videoNoDesLayout.setVisibility(View.GONE);
            // With a description, the top player inside the article layout is used; otherwise the
            // middle player is used.
            myJzvdStd = view.findViewById(R.id.video_view_top);

            videoTitle.setText(mCourseSectionItem.title);  //标题
            videoDescribe.setText(RichTextParser.getInstance().
                parseRichText(getActivity(), mCourseSectionItem.description)); //描述
            videoDescribe.setMovementMethod(CustomLinkMovementMethod.getInstance());

            mLeftView.setTextColor(AppUtils.getColor2(R.color.preview_name)); //返回按钮的颜色
            getTitleBar().setBackgroundColor(AppUtils.getColor2(R.color.white)); //导航条的背景色
            getTitleBarLine().setVisibility(View.VISIBLE);
            StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.white), true);
        }else{
            videoHaveDesLayout.setVisibility(View.GONE);
            videoNoDesLayout.setVisibility(View.VISIBLE);
            myJzvdStd = view.findViewById(R.id.video_view_middle);

            mLeftView.setTextColor(AppUtils.getColor2(R.color.white)); //返回按钮的颜色
            getTitleBar().setBackgroundColor(0xFF2E2E2E); //导航条的背景色
            getTitleBarLine().setVisibility(View.GONE); //不显示导航条下的线

            StatusBarColorUtil.setStatusBarColor(getActivity(), 0xFF2E2E2E, false);
        }
        // The last argument is true exactly when the no-description layout is shown.
        jzDataSource = new CourseDataSource(mCourseSectionItem.contentName, mCourseSectionItem.coverUrl,
            mCourseSectionItem.courseId, mCourseSectionItem.sectionId, mCourseSectionItem.type,
            TextUtils.isEmpty(mCourseSectionItem.description));
        // The source must be set up before either branch below starts or switches the stream.
        myJzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        // When JzvdMgr.getCurrentJzvd() gives a player and the stored key matches, the current playback is
        // reused. For example, section 12 for user 345 gives "12345". Otherwise playback starts
        // fresh and the key is rewritten.
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        //取出最后一层 判断音频是否是同一个节
        if (jzvd != null && audioSectionId.equals("" + mSectionId + AccountUtil.getCurrentUserId())) {
            // This branch skips startVideo; it prepares the texture view directly and then
            // switches to the running stream.
            myJzvdStd.initTextureView();
            myJzvdStd.addTextureView();
            // Continues at the position of the player returned by JzvdMgr.getCurrentJzvd() instead of
            // restarting.
            myJzvdStd.changeUrl(0, (int) jzvd.getCurrentPositionWhenPlaying());
            // Replaces the earlier player with this one as JzvdMgr's first-floor player.
            JzvdMgr.setFirstFloor(myJzvdStd);
        }else{
            myJzvdStd.startVideo();
            if(!mCourseSectionItem.playComplete){  //判断是否播放完当前节,完了从0开始
                // playTime is stored in seconds and changeUrl takes milliseconds, so 75 becomes
                // 75000; a completed section instead starts from 0.
                myJzvdStd.changeUrl(0, mCourseSectionItem.playTime * 1000);
            }

            // Rewriting the key lets a later reopen of the same section by the same user take the
            // reuse branch above.
            SharedPrefHelper.putString2("section_audio_detail"
                , "" + mSectionId + AccountUtil.getCurrentUserId());
        }
        myJzvdStd.setVideoFunctionCallBack(mCallBack);
    }

    /**
     * On success, the parsed section is applied through a Runnable posted with AppUtils.post2. On
     * failure nothing is set, so the screen stays without a player.
     */
    private void getVideoInfo(final View view){
        CourseHttpService.getSectionInfo(mCourseId, mSectionId, new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue value) {
                JsonObject jsonObject = (JsonObject) value;
                if (Methods.isResponseSuccessDefault(jsonObject)) {
                    mCourseSectionItem = CourseSectionItem.fromJson(jsonObject);
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            setVideoUI(view);
                        }
                    });
                }

            }
        });
    }

    /**
     * Converts the position from milliseconds to whole seconds, for example 83500 to 83. It then
     * posts the section object itself, so subscribers receive this same instance.
     */
    private void postEvent(){
        if(mCourseSectionItem != null && myJzvdStd != null){
            mCourseSectionItem.playTime = (int) (myJzvdStd.getCurrentPositionWhenPlaying() / 1000);
            EventBus.getDefault().post(mCourseSectionItem);
        }
    }

    /**
     * Passes the arguments and this fragment's class name as extras to VideoPlayerActivity.
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not
     * an Activity.
     */
    public static void show(Context context, Bundle args) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("fragment_args", args);
        intent.putExtra("fragment_name", VideoCourseDetailFragment.class.getName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void getArgs(Bundle argments) {
        super.getArgs(argments);
        // With null arguments the section stays null and both ids stay 0.
        if(argments != null){
            mCourseSectionItem = (CourseSectionItem) argments.getSerializable(ARGS_VIDEO_SECTION_INFO);
            mCourseId = argments.getLong(ARGS_VIDEO_COURSE_ID);
            mSectionId = argments.getLong(ARGS_VIDEO_SECTION_ID);
        }


    }

    @Override
    public int getContentLayout() {
        return R.layout.video_course_detail_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoHaveDesLayout = (LinearLayout) view.findViewById(R.id.video_have_des);
        videoTitle = (TextView) view.findViewById(R.id.video_title);
        videoDescribe = (TextView) view.findViewById(R.id.video_describe);
        videoNoDesLayout = (RelativeLayout) view.findViewById(R.id.video_no_des);

        //下一节的倒计时布局的控件
        mCountDownLayout = view.findViewById(R.id.countDownViewLayout);
        mNextLectureTitle = (TextView) view.findViewById(R.id.next_section_title);
        mCountDownView = (CountDownView) view.findViewById(R.id.countDownView);
        // The countdown's completion calls complete, which does nothing in this fragment.
        mCountDownView.setOnLoadingCompleteListener(this);
        mNextCancle = (TextView) view.findViewById(R.id.next_section_cancel);
        mNextCancle.setOnClickListener(this);


        if(mCourseSectionItem != null){
            setVideoUI(view);
        }else{
            getVideoInfo(view);
        }

    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        // White matches the dark no-description layout; before the section is known, preview_name
        // is used and setVideoUI recolours the icon later.
        mLeftView = TitleBarUtils.createBackIconView(context,
            mCourseSectionItem != null && TextUtils.isEmpty(mCourseSectionItem.description) ? R.color.white : R.color.preview_name);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is saved and the event posted before finish, while the player can
                // still report its position.
                savePlayRecord(true);
                postEvent();
                getActivity().finish();
            }
        });
        return mLeftView;
    }

    @Override
    public void complete() {

    }

    /**
     * Before the section is known, the video-only name is returned.
     */
    @Override
    public String getScreenName() {
        if(mCourseSectionItem != null && !TextUtils.isEmpty(mCourseSectionItem.description)){
            return "Lecture Detail_Video Article";
        }

        return "Lecture Detail_Video";
    }

    /**
     * 播放完毕  发送事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeAudio(JZDataSource event){
        if(isVisible){
            savePlayRecord(false);

            if(mCourseSectionItem != null && myJzvdStd != null){
                mCourseSectionItem.playTime = mCourseSectionItem.duration;
                mCourseSectionItem.playComplete = true; //视频播放完成
                mCourseSectionItem.progress = 0;
                EventBus.getDefault().post(mCourseSectionItem);
            }

            //返回到上一页面
            getActivity().finish();
        }

    }

    /**
     * isForce true records the current position in whole seconds; false records the full duration.
     * The single record is sent as a JSON array built with Gson, and the response is ignored.
     * Nothing is sent while the section is null.
     */
    public void savePlayRecord(boolean isForce) {
        ArrayList<PlayRecord> records = new ArrayList<>();
        if (mCourseSectionItem != null) {
            PlayRecord record = new PlayRecord(mCourseSectionItem.courseId,
                    mCourseSectionItem.sectionId,
                    isForce ? (int)(myJzvdStd.getCurrentPositionWhenPlaying()/1000) : mCourseSectionItem.duration,
                    1);
            records.add(record);
            String json = new Gson().toJson(records);
            CourseHttpService.savePlayRecord(json, new INetResponse() {
                @Override
                public void onValue(INetRequest request, JsonValue value) {
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Same save and post as the title-bar back icon, then defers to the base handling.
        savePlayRecord(true);
        postEvent();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button of the next-section countdown is handled: it hides the countdown,
        // stops it and logs the cancel.
        switch (view.getId()){
            case R.id.next_section_cancel:
                mCountDownLayout.setVisibility(View.GONE);
                mCountDownView.stop();


                if(!TextUtils.isEmpty(mCourseSectionItem.description)){
                    new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video Article").setAction("Cancel autoplay next one")
                        .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
                }else{
                    new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Video").setAction("Cancel autoplay next one")
                        .setLabel(String.valueOf(mCourseSectionItem.courseId)).send();
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;

        // A player that has a source and is playing or paused is kept through goOnPlayOnPause; in
        // any other state all videos are released.
        if (myJzvdStd != null && myJzvdStd.jzDataSource != null && (myJzvdStd.currentState == Jzvd.CURRENT_STATE_PLAYING
            || myJzvdStd.currentState == Jzvd.CURRENT_STATE_PAUSE)) {
            Jzvd.goOnPlayOnPause();
        } else {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;

        // Closes the floating audio view of the activity returned by VarComponent.getActivity on
        // each resume.
        VarComponent.getActivity().closeAudioFloat();

        // Only a paused player is resumed; other states are left as they are.
        if (myJzvdStd != null && myJzvdStd.currentState == Jzvd.CURRENT_STATE_PAUSE) {
            Jzvd.goOnPlayOnResume();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
