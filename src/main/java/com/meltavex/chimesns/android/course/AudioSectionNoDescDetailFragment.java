/*
 * Shows one course section as an audio player, using a blurred cover with a thumbnail, or a slide
 * view when the section type is 3. Once the views are bound, it requests the section from
 * CourseHttpService. The UI-thread callback then either sets up the player and the matching
 * layout, or shows an error view whose retry loads again. A shared-preference key made of section
 * id and user id decides whether to take over a player already running in JzvdMgr or to start
 * playback from the saved position. Going back or finishing playback saves a play record, posts
 * the updated item on EventBus and finishes the activity, while player actions send GTM analytics
 * events.
 */
package com.meltavex.chimesns.android.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.course.customview.AudioNoDesc;
import com.meltavex.chimesns.android.course.customview.AudioPPTView;
import com.meltavex.chimesns.android.course.customview.CountDownView;
import com.meltavex.chimesns.android.discovery.event.RefreshEvent;
import com.meltavex.chimesns.android.discovery.model.PlayRecord;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.BlurTransformation;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosted by TerminalIAcitvity through show and showForResult; it also acts as click listener for
 * the cancel-autoplay button and as the countdown view's completion listener.
 */
public class AudioSectionNoDescDetailFragment extends BaseFragment
        implements View.OnClickListener, CountDownView.OnLoadingCompleteListener {

    public static final String TAG = "SectionDescDetail";

    /**
     * Bundle key for the serialized CourseSectionItem; only showForResult sets it, and getArgs
     * reads it.
     */
    public static final String ARGS_SECTION_INFO = "section_info";
    public static final String AUDIO_ITEM = "audio_item";
    /**
     * Shared-preference key holding the section id joined to the current user id of the last
     * section that was started, e.g. section 12 and user 345 give "12345"; updateUI compares it to
     * decide between resuming and restarting.
     */
    public static final String SPKEY = "section_audio_detail";
    /**
     * Shared-preference key holding the contentName of the last started section; updateUI uses it
     * as the audio source when the loaded item's contentName is null or empty.
     */
    public static final String AUDIO_LOCAL_URL = "audio_local_url";
    @BindView(R.id.videoplayer) AudioNoDesc mAudioNoDesc;
    @BindView(R.id.root_layoutView) ViewGroup mLayout;
    @BindView(R.id.audio_img_back) IconTextView mImageViewBack;
    @BindView(R.id.single_photo_layout) ViewGroup mSinglePhotoLayout;
    @BindView(R.id.thumb) ImageView mThumbImageView;
    @BindView(R.id.audio_section_title) TextView mSectionTitle;
    @BindView(R.id.audio_section_user) TextView mSectionUserName;
    @BindView(R.id.ppt_layout) ViewGroup mPPTLayout;
    @BindView(R.id.ppt_section_title) TextView mPPTSectionTitle;
    @BindView(R.id.ppt_view) AudioPPTView mPPTView;
    @BindView(R.id.empty_view) EmptyErrorView mEmptyErrorView;
    @BindView(R.id.empty_layout) ViewGroup emptyLayout;
    @BindView(R.id.empty_back) IconTextView emptyBack;
    @BindView(R.id.content_layout) ViewGroup contentLayout;
    @BindView(R.id.countDownViewLayout) ViewGroup mCountDownLayout;
    @BindView(R.id.next_section_title) TextView mNextLectureTitle;
    @BindView(R.id.countDownView) CountDownView mCountDownView;
    @BindView(R.id.next_section_cancel) TextView mNextCancle;
    public static final String ARGS_SECTION_TYPE = "section_type";
    public static final String ARGS_SECTION_ID = "section_id";
    private long mCourseId;
    private long mSectionId;
    private int mSectionType;
    /**
     * True only between onResume and onPause; completeAudio checks it so a background screen still
     * saves the record but neither posts updates nor finishes the activity.
     */
    private boolean isVisible = false;
    /**
     * Comes from the arguments, then is replaced when loadSectionInfo succeeds; while null,
     * updateUI shows the empty/error layout instead of the player.
     */
    private CourseSectionItem courseSectionItem;
    private JZDataSource jzDataSource;

    /**
     * Opens the screen without a section item, so courseSectionItem stays null until the network
     * load fills it.
     */
    public static void show(Context context, long mCourseId, long mSectionId, int sectionType) {

        Bundle bundle = new Bundle();
        bundle.putLong("course_id", mCourseId);
        bundle.putLong(ARGS_SECTION_ID, mSectionId);
        bundle.putInt(ARGS_SECTION_TYPE, sectionType);
        TerminalIAcitvity.show(context, AudioSectionNoDescDetailFragment.class, bundle);
    }

    /**
     * Same as show but also passes the section item; setResult later returns it under AUDIO_ITEM
     * to the calling fragment with requestCode.
     */
    public static void showForResult(Fragment sourceFragment, CourseSectionItem sectionItem,
                                     long mCourseId, long mSectionId, int sectionType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_SECTION_INFO, sectionItem);
        bundle.putLong("course_id", mCourseId);
        bundle.putLong(ARGS_SECTION_ID, mSectionId);
        bundle.putInt(ARGS_SECTION_TYPE, sectionType);

        TerminalIAcitvity.showForResult(sourceFragment,
                AudioSectionNoDescDetailFragment.class, bundle, requestCode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        StatusBarUtil.setTransparent(getActivity());
        StatusBarColorUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);
        // The empty layout stays hidden until updateUI knows whether loading produced a section.
        emptyLayout.setVisibility(View.GONE);
        //下一课程倒计时
        mCountDownView.setOnLoadingCompleteListener(this);
        mNextCancle.setOnClickListener(this);
        // Must run after ButterKnife.bind, because the response handler writes to the bound views.
        loadSectionInfo();
    }

    @Override
    public String getScreenName() {
        // Type 3 matches the slide layout chosen in updateUI; every other type is reported as
        // audio.
        if (mSectionType == 3) {
            return "Lecture Detail_Presentation";
        } else {
            return "Lecture Detail_Audio";
        }
    }

    @Override
    public void getArgs(@Nullable Bundle savedArgs) {
        super.getArgs(savedArgs);
        // With no arguments the ids and type keep their defaults of 0, and courseSectionItem stays
        // null.
        if (savedArgs == null) {
            return;
        }

        mCourseId = savedArgs.getLong("course_id");
        mSectionId = savedArgs.getLong(ARGS_SECTION_ID);
        mSectionType = savedArgs.getInt(ARGS_SECTION_TYPE);
        // Null when the screen was opened through show, which puts no section item in the bundle.
        courseSectionItem = (CourseSectionItem) savedArgs.getSerializable(
                AudioSectionNoDescDetailFragment.ARGS_SECTION_INFO);

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_audio_course_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // Hides the floating audio control while this full-screen player is in front.
        VarComponent.getActivity().isShowFloatAudio(false);
        // Checks the loaded item's type rather than mSectionType, so the slide view only resumes
        // once a slide section has been loaded.
        if (courseSectionItem != null && courseSectionItem.type == 3) {
            mPPTView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // Closes the floating audio control when the player is missing or its state is 1 or -1; in
        // any other state the float is left as it is.
        if (mAudioNoDesc == null
                || mAudioNoDesc.currentState == 1
                || mAudioNoDesc.currentState == -1) {
            VarComponent.getActivity().closeAudioFloat();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the player's progress timer before the base class tears down; this relies on
        // mAudioNoDesc still being bound here.
        mAudioNoDesc.cancelProgressTimer();
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Saves the current position as a user-ended record and sets the result, then leaves
        // navigation to the base class; onbackClick does the same but finishes the activity
        // itself.
        savePlayRecord(true);
        setResult();
        return super.onBackPressed();
    }

    /**
     * Analytics for player actions, with the category chosen by mSectionType and the course id as
     * label. It is attached in updateUI only once courseSectionItem is non-null, which these
     * handlers rely on when reading courseId.
     */
    private AudioNoDesc.AudioFunctionCallBack mCallBack = new AudioNoDesc.AudioFunctionCallBack() {
        @Override
        public void onPlay() {
            if (mSectionType == 3) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Presentation")
                        .setAction("Stop/P" +
                                "Lay")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Audio")
                        .setAction("Stop/PLay")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            }
        }

        @Override
        public void onPause() {
            if (mSectionType == 3) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Presentation")
                        .setAction("Stop/PLay")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Audio")
                        .setAction("Stop/PLay")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            }
        }

        @Override
        public void onRewind() {
            if (mSectionType == 3) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Presentation")
                        .setAction("Back 15s")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Audio")
                        .setAction("Back 15s")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            }
        }

        @Override
        public void onFastForward() {
            if (mSectionType == 3) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Presentation")
                        .setAction("Ahead 15s")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Audio")
                        .setAction("Ahead 15s")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            }
        }

        @Override
        public void onSeekEnd() {
            if (mSectionType == 3) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Presentation")
                        .setAction("Drag progress bar")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Audio")
                        .setAction("Drag progress bar")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            }
        }
    };

    /**
     * Turns the player position from milliseconds to whole seconds by integer division, e.g. 95400
     * ms becomes 95. It posts the item so other screens can update their progress. The activity
     * result is RESULT_OK even when the item is null.
     */
    private void setResult() {
        if (mAudioNoDesc != null && courseSectionItem != null) {
            courseSectionItem.playTime = (int) (mAudioNoDesc.getCurrentPositionWhenPlaying() / 1000);
            EventBus.getDefault().post(courseSectionItem);
        }
        Intent intent = new Intent();
        intent.putExtra(AUDIO_ITEM, courseSectionItem);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }


    private void onRefresh() {
        loadSectionInfo();
    }

    /**
     * Either builds the player screen from courseSectionItem or, when it is null, shows the
     * network-error view.
     */
    private void updateUI() {
        if (courseSectionItem != null) {
            mCountDownLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Read before the player is set up, because the branch below overwrites both stored
            // values when it starts new playback.
            String SectionIn = SharedPrefHelper.getStringOrDefault(SPKEY, "");
            String lastUrl = SharedPrefHelper.getString3(AUDIO_LOCAL_URL);
            // Background image options: center-crop, then blur, with the default article image as
            // placeholder and error image.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.rss_article_default_img)
                    .placeholder(R.drawable.rss_article_default_img)
                    .transforms(new Transformation[]{new CenterCrop(), new BlurTransformation(20, 4)});

            // The source is the section's contentName, or the last stored URL when contentName is
            // null or empty, e.g. contentName "" falls back to the value saved under
            // AUDIO_LOCAL_URL.
            jzDataSource = new CourseDataSource(
                    ((courseSectionItem.contentName != null && !courseSectionItem.contentName.equals(""))? courseSectionItem.contentName : lastUrl),
                    courseSectionItem.coverUrl,
                    courseSectionItem.courseId, courseSectionItem.sectionId, courseSectionItem.type, true);
            mAudioNoDesc.setUp(jzDataSource, 0);
            if (courseSectionItem.type == 3) {
                mSinglePhotoLayout.setVisibility(View.GONE);
                mPPTLayout.setVisibility(View.VISIBLE);
                mPPTSectionTitle.setText(courseSectionItem.title);
                mPPTView.bindAudioManager(mAudioNoDesc);
                mPPTView.setData(courseSectionItem.slideShows);
                String thumbUrl = null;
                // The first slide serves as the blurred background; with no slides thumbUrl stays
                // null.
                if (courseSectionItem.slideShows != null && courseSectionItem.slideShows.size() > 0) {
                    thumbUrl = courseSectionItem.slideShows.get(0).showUrl;
                }
                GlideApp.with(RenrenApplication.getContext())
                    .asBitmap()
                    .load(thumbUrl)
                    .apply(requestOptions)
                    .into(new ViewTarget(mLayout) {
                        @Override
                        public void onResourceReady(@NonNull final Object resource, @Nullable Transition transition) {
                            Bitmap loadedImage = (Bitmap) resource;
                            Drawable drawable = new BitmapDrawable(loadedImage);
                            mLayout.setBackground(drawable);
                        }
                    });
            } else {
                mSinglePhotoLayout.setVisibility(View.VISIBLE);
                mPPTLayout.setVisibility(View.GONE);
                mSectionTitle.setText(courseSectionItem.title);
                mSectionUserName.setText(courseSectionItem.userName);
                GlideApp.with(RenrenApplication.getContext())
                    .asBitmap()
                    .load(courseSectionItem.coverUrl)
                    .apply(requestOptions)
                    .into(new ViewTarget(mLayout) {
                        @Override
                        public void onResourceReady(@NonNull final Object resource, @Nullable Transition transition) {
                            Bitmap loadedImage = (Bitmap) resource;
                            Drawable drawable = new BitmapDrawable(loadedImage);
                            mLayout.setBackground(drawable);
                        }
                    });
                // The sharp thumbnail gets its own options: center-crop with 4 dp rounded corners
                // instead of blur.
                RequestOptions requestOptions2 = new RequestOptions()
                        .error(R.drawable.rss_article_default_img)
                        .placeholder(R.drawable.rss_article_default_img)
                        .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(Methods.dipToPx(4))});
                GlideApp.with(RenrenApplication.getContext())
                    .asBitmap()
                    .load(courseSectionItem.coverUrl)
                    .apply(requestOptions2)
                    .into(mThumbImageView);
            }
            // Runs for both branches, so the single-photo views get the title and user even while
            // that layout is hidden for slides.
            mSectionTitle.setText(courseSectionItem.title);
            mSectionUserName.setText(courseSectionItem.userName);
            // Ellipsizing needs the measured width, so it waits for layout; the listener removes
            // itself on the first pass so it runs only once.
            mSectionTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mSectionTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mSectionTitle.setText(AppUtils.ellipsizeText(mSectionTitle));
                         }
                    });
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            // When a player is already running and the stored key matches this section and user,
            // this view takes over its state and becomes JzvdMgr's first floor, so playback
            // continues without restarting.
            if (jzvd != null && SectionIn.equals(mSectionId + "" + AccountUtil.getCurrentUserId())) {
                mAudioNoDesc.setState(jzvd.currentState);
                JzvdMgr.setFirstFloor(mAudioNoDesc);
            } else {
                // Starts new playback; an unfinished section then seeks to its saved playTime in
                // milliseconds, e.g. 95 s gives 95000.
                mAudioNoDesc.startVideo();
                if (!courseSectionItem.playComplete){
                    mAudioNoDesc.changeUrl(0,courseSectionItem.playTime*1000);
                }
                // Records this section and user plus the source so a later return to the same
                // section resumes instead of restarting.
                SharedPrefHelper.putString2(SPKEY, mSectionId + "" + AccountUtil.getCurrentUserId());
                SharedPrefHelper.putString2(AUDIO_LOCAL_URL, courseSectionItem.contentName);
            }
            // Attached only in this non-null branch, which keeps courseSectionItem available to
            // every analytics handler.
            mAudioNoDesc.setAudioFunctionCallBack(mCallBack);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            StatusBarColorUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, true);
            mEmptyErrorView.setVisibility(View.VISIBLE);
            // Retry hides the error view and reloads; a successful load then runs updateUI again
            // with the new item.
            mEmptyErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmptyErrorView.setVisibility(View.GONE);
                    onRefresh();
                }
            });

        }
    }

    /**
     * A failed response or a non-object value leaves courseSectionItem unchanged, but updateUI
     * still runs. The screen then shows the previous item again, or the error view if there was
     * none.
     */
    private void loadSectionInfo() {
        CourseHttpService.getSectionInfo(mCourseId, mSectionId, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                // The response may arrive off the main thread, and both the field write and
                // updateUI touch views, so they run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonValue instanceof JsonObject) {
                            if (Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                                AudioSectionNoDescDetailFragment.this.courseSectionItem =
                                        CourseSectionItem.fromJson((JsonObject) jsonValue);
                            }
                        }
                        updateUI();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancelling autoplay hides the countdown, stops it and reports the cancel for the current
        // course.
        if (id == R.id.next_section_cancel) {
            mCountDownLayout.setVisibility(View.GONE);
            mCountDownView.stop();
            if (mSectionType == 3) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Presentation")
                        .setAction("Cancel autoplay next one")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Lecture Detail_Audio")
                        .setAction("Cancel autoplay next one")
                        .setLabel(String.valueOf(courseSectionItem.courseId))
                        .send();
            }
        }

    }

    /**
     * Runs on the main thread for every JZDataSource posted on EventBus; the posted source is not
     * compared to this section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeAudio(JZDataSource jzDataSource) {
        // Saves a full-duration record before the visibility check, so a completed play is
        // recorded even when this screen is in the background.
        savePlayRecord(false);
        if (!isVisible) {
            return;
        }
        if (mAudioNoDesc != null && courseSectionItem != null) {
            // Marks the item as fully played with progress reset to 0, so subscribers see it as
            // complete.
            courseSectionItem.playTime = courseSectionItem.duration;
            courseSectionItem.playComplete = true;
            courseSectionItem.progress = 0;
            EventBus.getDefault().post(courseSectionItem);
        }


        EventBus.getDefault().post(new RefreshEvent());

       // Closes the screen after completion without setting an activity result.
       getActivity().finish();
    }

    /**
     * Countdown completion needs no action here.
     */
    @Override
    public void complete() {
    }

    /**
     * Bound to both the player's back icon and the empty-view back icon; it saves the position,
     * sets the result and finishes.
     */
    public void onbackClick() {
        savePlayRecord(true);
        setResult();
        getActivity().finish();
    }

    /**
     * Sends one play record as a one-element JSON list. A user-ended record uses the current
     * position in seconds, otherwise the full duration. Nothing is sent when courseSectionItem is
     * null, and the server response is ignored.
     */
    public void savePlayRecord(boolean isUser) {

        List<PlayRecord> playRecords = new ArrayList<>();

        if (courseSectionItem != null) {
            PlayRecord item;
            if (isUser)
                item = new PlayRecord(courseSectionItem.courseId, courseSectionItem.sectionId, (int) (mAudioNoDesc.getCurrentPositionWhenPlaying() / 1000), 1);
            else
                item = new PlayRecord(courseSectionItem.courseId, courseSectionItem.sectionId, courseSectionItem.duration, 1);
            playRecords.add(item);
            Gson gson = new Gson();
            CourseHttpService.savePlayRecord(gson.toJson(playRecords), new INetResponse() {
                @Override
                public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {

                }
            });
        }

    }
}
