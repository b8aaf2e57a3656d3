/*
 * Butter Knife binding for AudioSectionDescDetailFragment: the constructor fills the fragment's
 * player, title, description, layout, error view and countdown fields from the inflated layout,
 * and routes debounced clicks on the audio area to the fragment's onclick(). unbind() nulls those
 * fields and detaches the one listener; it must follow the constructor and may run only once.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.customview.AudioDesc;
import com.meltavex.chimesns.android.course.customview.CountDownView;
import com.meltavex.chimesns.android.utils.EmptyErrorView;

public class AudioSectionDescDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); null means the bindings are already gone.
   */
  private AudioSectionDescDetailFragment target;

  /**
   * Kept only so unbind() can detach its listener, since the fragment has no field for the audio
   * area.
   */
  private View audioLayoutView;

  public AudioSectionDescDetailFragment_ViewBinding(final AudioSectionDescDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids, or holding the wrong view
    // type, fails here with an exception naming the field.
    target.mAudioDesc = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mAudioDesc'", AudioDesc.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.audio_title, "field 'mTitleView'", TextView.class);
    target.mSectionDesc = Utils.findRequiredViewAsType(source, R.id.audio_section_desc, "field 'mSectionDesc'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.dec_layout, "field 'rootLayout'", ViewGroup.class);
    target.mEmptyErrorView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyErrorView'", EmptyErrorView.class);
    target.mCountDownLayout = Utils.findRequiredViewAsType(source, R.id.countDownViewLayout, "field 'mCountDownLayout'", ViewGroup.class);
    target.mNextLectureTitle = Utils.findRequiredViewAsType(source, R.id.next_section_title, "field 'mNextLectureTitle'", TextView.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'mCountDownView'", CountDownView.class);
    target.mNextCancle = Utils.findRequiredViewAsType(source, R.id.next_section_cancel, "field 'mNextCancle'", TextView.class);
    // The audio area is bound only to a method; debouncing stops a double tap from opening the
    // no-description screen twice.
    view = Utils.findRequiredView(source, R.id.audio_layout, "method 'onclick'");
    audioLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick();
      }
    });
  }

  @Override
  public void unbind() {
    AudioSectionDescDetailFragment target = this.target;
    // A repeated unbind() throws instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioDesc = null;
    target.mTitleView = null;
    target.mSectionDesc = null;
    target.rootLayout = null;
    target.mEmptyErrorView = null;
    target.mCountDownLayout = null;
    target.mNextLectureTitle = null;
    target.mCountDownView = null;
    target.mNextCancle = null;

    // The listener is removed because it captures target, which would otherwise stay reachable
    // from the view.
    audioLayoutView.setOnClickListener(null);
    audioLayoutView = null;
  }
}
