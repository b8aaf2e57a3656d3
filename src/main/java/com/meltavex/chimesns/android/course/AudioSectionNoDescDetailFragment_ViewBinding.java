/*
 * Generated ButterKnife binding that looks up each annotated view of the fragment by id, wires
 * both back icons to onbackClick, and clears all of this again in unbind. The Utils lookups fail
 * with an exception naming the field when a required view is missing or of the wrong type, so the
 * layout must contain every bound id.
 */
package com.meltavex.chimesns.android.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.customview.AudioNoDesc;
import com.meltavex.chimesns.android.course.customview.AudioPPTView;
import com.meltavex.chimesns.android.course.customview.CountDownView;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.IconTextView;

public class AudioSectionNoDescDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private AudioSectionNoDescDetailFragment target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View imageBackView;
    private View emptyBackView;

    @UiThread
    public AudioSectionNoDescDetailFragment_ViewBinding(final AudioSectionNoDescDetailFragment target,
            View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        target.mAudioNoDesc = Utils.findRequiredViewAsType(source, R.id.videoplayer,
                "field 'mAudioNoDesc'", AudioNoDesc.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.root_layoutView,
                "field 'mLayout'", ViewGroup.class);
        // These views are looked up and cast in separate steps because the same view also gets a
        // click listener.
        view = Utils.findRequiredView(source, R.id.audio_img_back,
                "field 'mImageViewBack' and method 'onbackClick'");
        target.mImageViewBack = Utils.castView(view, R.id.audio_img_back, "field 'mImageViewBack'",
                IconTextView.class);
        imageBackView = view;
        // The debouncing listener collapses rapid repeated taps, so onbackClick is not triggered
        // several times by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbackClick();
            }
        });
        target.mSinglePhotoLayout = Utils.findRequiredViewAsType(source, R.id.single_photo_layout,
                "field 'mSinglePhotoLayout'", ViewGroup.class);
        target.mThumbImageView = Utils.findRequiredViewAsType(source, R.id.thumb,
                "field 'mThumbImageView'", ImageView.class);
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.audio_section_title,
                "field 'mSectionTitle'", TextView.class);
        target.mSectionUserName = Utils.findRequiredViewAsType(source, R.id.audio_section_user,
                "field 'mSectionUserName'", TextView.class);
        target.mPPTLayout = Utils.findRequiredViewAsType(source, R.id.ppt_layout,
                "field 'mPPTLayout'", ViewGroup.class);
        target.mPPTSectionTitle = Utils.findRequiredViewAsType(source, R.id.ppt_section_title,
                "field 'mPPTSectionTitle'", TextView.class);
        target.mPPTView = Utils.findRequiredViewAsType(source, R.id.ppt_view, "field 'mPPTView'",
                AudioPPTView.class);
        target.mEmptyErrorView = Utils.findRequiredViewAsType(source, R.id.empty_view,
                "field 'mEmptyErrorView'", EmptyErrorView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout,
                "field 'emptyLayout'", ViewGroup.class);
        // The empty-state back icon is wired to the same onbackClick as the player's back icon.
        view = Utils.findRequiredView(source, R.id.empty_back, "field 'emptyBack' and method 'onbackClick'");
        target.emptyBack = Utils.castView(view, R.id.empty_back, "field 'emptyBack'", IconTextView.class);
        emptyBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbackClick();
            }
        });
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout,
                "field 'contentLayout'", ViewGroup.class);
        target.mCountDownLayout = Utils.findRequiredViewAsType(source, R.id.countDownViewLayout,
                "field 'mCountDownLayout'", ViewGroup.class);
        target.mNextLectureTitle = Utils.findRequiredViewAsType(source, R.id.next_section_title,
                "field 'mNextLectureTitle'", TextView.class);
        target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.countDownView,
                "field 'mCountDownView'", CountDownView.class);
        target.mNextCancle = Utils.findRequiredViewAsType(source, R.id.next_section_cancel,
                "field 'mNextCancle'", TextView.class);
    }

    /**
     * A second call throws because target is already null. Clearing the fields stops the fragment
     * from keeping views alive, and removing the listeners stops the views from keeping the
     * fragment alive.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields be cleared after the binding's own reference has been
        // dropped.
        AudioSectionNoDescDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAudioNoDesc = null;
        target.mLayout = null;
        target.mImageViewBack = null;
        target.mSinglePhotoLayout = null;
        target.mThumbImageView = null;
        target.mSectionTitle = null;
        target.mSectionUserName = null;
        target.mPPTLayout = null;
        target.mPPTSectionTitle = null;
        target.mPPTView = null;
        target.mEmptyErrorView = null;
        target.emptyLayout = null;
        target.emptyBack = null;
        target.contentLayout = null;
        target.mCountDownLayout = null;
        target.mNextLectureTitle = null;
        target.mCountDownView = null;
        target.mNextCancle = null;

        // The listener must be removed before the saved view reference is dropped, or it could no
        // longer be reached.
        imageBackView.setOnClickListener(null);
        imageBackView = null;
        emptyBackView.setOnClickListener(null);
        emptyBackView = null;
    }
}
