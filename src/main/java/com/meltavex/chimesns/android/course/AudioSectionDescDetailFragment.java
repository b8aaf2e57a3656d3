/*
 * Detail screen for one audio lecture section with its description. It reads the course and
 * section ids from its arguments, fetches the section from the server, then updateUI() either
 * reattaches the audio view to the player already playing this section or starts playback from the
 * stored position. SharedPrefHelper keys remember which section and user last started playback,
 * and which content name was used. When leaving by back button, title-bar button or playback
 * completion, the fragment sends a play record to the server and posts the updated section item on
 * EventBus. Tapping the audio area opens the no-description screen for a result, which refreshes
 * this one.
 */
package com.meltavex.chimesns.android.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.course.customview.AudioDesc;
import com.meltavex.chimesns.android.course.customview.CountDownView;
import com.meltavex.chimesns.android.discovery.event.RefreshEvent;
import com.meltavex.chimesns.android.discovery.model.PlayRecord;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioSectionDescDetailFragment extends BaseFragment implements
        View.OnClickListener, CountDownView.OnLoadingCompleteListener {
    /**
     * Sent with showForResult and checked in onActivityResult to recognize the reply from the
     * no-description screen.
     */
    public static final int REQUESTCODE = 10001;
    public static final String TAG = "AudioSectionDescDetail";
    private static final String ARGS_SECTION_INFO = "section_info";
    private static final String ARGS_SECTION_ID = "section_id";

    /**
     * These views are assigned by the generated binding in onViewCreated and nulled when it is
     * unbound.
     */
    AudioDesc mAudioDesc;
    TextView mTitleView;
    TextView mSectionDesc;
    ViewGroup rootLayout;
    EmptyErrorView mEmptyErrorView;
    ViewGroup mCountDownLayout;
    TextView mNextLectureTitle;
    CountDownView mCountDownView;
    TextView mNextCancle;

    private long mCourseId;
    private long mSectionId;
    private CourseSectionItem courseSectionItem;
    private JZDataSource dataSource;
    /**
     * Set after returning from the no-description screen; it forces updateUI() to reattach to the
     * current player instead of restarting playback.
     */
    private boolean isBack;
    /**
     * True only between onResume and onPause; completeAudio ignores completion events while false.
     */
    private boolean isVisible;

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        if (args != null) {
            // show() puts only the two ids, so courseSectionItem stays null here unless a caller
            // also passed section_info.
            mCourseId = args.getLong("course_id");
            mSectionId = args.getLong(ARGS_SECTION_ID);
            courseSectionItem = (CourseSectionItem) args.getSerializable(ARGS_SECTION_INFO);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_audiodesc_course_detail;
    }

    @Override
    public View getLeftView(Context context, ViewGroup viewGroup) {
        View leftView = TitleBarUtils.createBackButton(context);
        // Like onBackPressed, it saves the current position and posts the item before finishing
        // the activity.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlayRecord(true);
                postEvent();
                getActivity().finish();
            }
        });
        return leftView;
    }

    @Override
    public String getScreenName() {
        return "Lecture Detail_Audio Article";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because the load callback ends in updateUI(), which touches the
        // bound views.
        ButterKnife.bind(this, view);
        loadSectionInfo();
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptStatus(final RefreshEvent event) {
        // Any RefreshEvent closes the whole screen; the event's content is not read.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void loadSectionInfo() {
        showProgressBar();
        CourseHttpService.getSectionInfo(mCourseId, mSectionId, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                // On a failed or non-object response, courseSectionItem keeps its earlier value,
                // so updateUI() shows the error view only if nothing was ever loaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((jsonValue instanceof JsonObject) && Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                            courseSectionItem = CourseSectionItem.fromJson((JsonObject) jsonValue);
                        }
                        updateUI();
                    }
                });
            }
        });
    }

    private void updateUI() {
        dismissProgressBar();
        long userId = AccountUtil.getCurrentUserId();
        mEmptyErrorView.setVisibility(View.GONE);
        if (null != courseSectionItem) {
            rootLayout.setVisibility(View.VISIBLE);
            mAudioDesc.setVisibility(View.VISIBLE);
            // Holds the key written below: section id followed by user id, e.g. section 12 and
            // user 345 give "12345".
            String audioDetail = SharedPrefHelper.getStringOrDefault("section_audio_detail", "");
            String audioUrl = SharedPrefHelper.getString3("audio_local_url");
            // The item's contentName is used when non-empty; otherwise it falls back to the
            // content name cached by the last fresh start.
            dataSource = new CourseDataSource(courseSectionItem.contentName != null && !courseSectionItem.contentName.equals("") ? courseSectionItem.contentName : audioUrl, courseSectionItem.coverUrl, mCourseId, mSectionId, courseSectionItem.type, false);
            mAudioDesc.setUp(dataSource, 0);
            mTitleView.setText(courseSectionItem.title);
            // Ellipsizing needs the measured width, so it waits for layout, and the listener
            // removes itself so it runs once.
            mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mTitleView.setText(AppUtils.ellipsizeText(mTitleView));
                }
            });
            mAudioDesc.mSectionTitle.setText(courseSectionItem.title);
            mAudioDesc.mAudioSize.setText(String.format("%sMB", courseSectionItem.contentSize));
            mSectionDesc.setText(RichTextParser.getInstance().parseRichText((Context) getActivity(), (CharSequence) courseSectionItem.description));
            mSectionDesc.setMovementMethod(CustomLinkMovementMethod.getInstance());
            final Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
            // Reattach to the player that is already playing this section for the same user
            if (currentJzvd != null && (audioDetail.equals("" + mSectionId + userId) || isBack)) {
                mAudioDesc.setState(currentJzvd.currentState);
                JzvdMgr.setFirstFloor(mAudioDesc);
            } else {
                // Fresh start: playback begins and, unless the section was finished, the stored
                // playTime in seconds is passed in milliseconds, e.g. 90 becomes 90000.
                mAudioDesc.startVideo();
                if (!courseSectionItem.playComplete) {
                    mAudioDesc.changeUrl(0, courseSectionItem.playTime * 1000);
                }
                // Recording the section-and-user key lets a later visit to this section reattach
                // instead of restarting.
                SharedPrefHelper.putString2("section_audio_detail", "" + mSectionId + userId);
                SharedPrefHelper.putString2("audio_local_url", courseSectionItem.contentName);
            }
        } else {
            rootLayout.setVisibility(View.GONE);
            mEmptyErrorView.setVisibility(View.VISIBLE);
            mEmptyErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry hides the error view and repeats the whole load, which shows the
                    // progress bar again.
                    mEmptyErrorView.setVisibility(View.GONE);
                    loadSectionInfo();
                }
            });
        }
    }

    public void onclick() {
        if (Methods.isNetworkAvailable(getActivity())) {
            // The loaded item, its type and both ids are handed over; the result arrives in
            // onActivityResult.
            AudioSectionNoDescDetailFragment.showForResult(this, courseSectionItem, mCourseId, mSectionId, courseSectionItem.type, REQUESTCODE);
        } else {
            Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null item keeps the current one, but the UI is still refreshed.
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == REQUESTCODE) {
            CourseSectionItem item = (CourseSectionItem) data.getSerializableExtra("audio_item");
            if (item != null) {
                courseSectionItem = item;
            }
            // Set before updateUI() so the reattach branch is taken.
            isBack = true;
            updateUI();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // The floating audio is closed when there is no audio view or its state is one of the two
        // listed values.
        if (null == mAudioDesc || (mAudioDesc.currentState == 1 || mAudioDesc.currentState == -1)) {
            VarComponent.getActivity().closeAudioFloat();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // While this screen is visible, the floating audio is told not to show.
        VarComponent.getActivity().isShowFloatAudio(false);
    }

    @Override
    public void onDestroy() {
        // The progress timer is stopped before teardown.
        mAudioDesc.cancelProgressTimer();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeAudio(JZDataSource dataSource) {
        // Completion only counts while on screen; it records the full duration, marks the item
        // finished with no time left, posts it, and closes the screen.
        if (isVisible) {
            savePlayRecord(false);
            if (null != mAudioDesc && null != courseSectionItem) {
                courseSectionItem.playTime = courseSectionItem.duration;
                courseSectionItem.playComplete = true;
                courseSectionItem.remainingTime = 0;
                EventBus.getDefault().post(courseSectionItem);
            }
            getActivity().finish();
        }
    }

    private void postEvent() {
        if (null != mAudioDesc && null != courseSectionItem) {
            // The player position is in milliseconds and playTime in seconds, e.g. 125400 becomes
            // 125.
            courseSectionItem.playTime = (int) (mAudioDesc.getCurrentPositionWhenPlaying() / 1000);
            EventBus.getDefault().post(courseSectionItem);
        }
    }

    /**
     * With save true the record stores the current position in seconds, otherwise the full
     * duration. Nothing is sent when no section is loaded.
     */
    public void savePlayRecord(boolean save) {
        List<PlayRecord> recordList = new ArrayList<>();
        if (null != courseSectionItem) {
            PlayRecord record;
            if (save) {
                record = new PlayRecord(
                        courseSectionItem.courseId,
                        courseSectionItem.sectionId,
                        (int) (mAudioDesc.getCurrentPositionWhenPlaying() / 1000),
                        1
                );
            } else {
                record = new PlayRecord(
                        courseSectionItem.courseId,
                        courseSectionItem.sectionId,
                        courseSectionItem.duration,
                        1
                );
            }
            recordList.add(record);
            // The record is sent as a one-element JSON array; the server's reply is ignored.
            String json = new Gson().toJson(recordList);
            CourseHttpService.savePlayRecord(json, new INetResponse() {
                @Override
                public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {

                }
            });
        }
    }

    /**
     * Only ids are passed, so the section always comes from loadSectionInfo().
     */
    public static void show(Context context, long courseId, long sectionId) {
        Bundle b = new Bundle();
        b.putLong("course_id", courseId);
        b.putLong(ARGS_SECTION_ID, sectionId);
        TerminalIAcitvity.show(context, AudioSectionDescDetailFragment.class, b);
    }

    @Override
    public boolean onBackPressed() {
        // Same save-and-post as the title-bar back button, but closing is left to the base class.
        savePlayRecord(true);
        postEvent();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the cancel button is handled: it hides and stops the autoplay countdown and logs an
        // analytics event labelled with the course id.
        if (i == R.id.next_section_cancel) {
            mCountDownLayout.setVisibility(View.GONE);
            mCountDownView.stop();
            new GTMEventSender.EventBuilder()
                    .setCategory("Training_Lecture Detail_Audio Article")
                    .setAction("Cancel autoplay next one")
                    .setLabel(String.valueOf(mCourseId))
                    .send();
        }
    }

    /**
     * Countdown completion does nothing on this screen.
     */
    @Override
    public void complete() {

    }
}
