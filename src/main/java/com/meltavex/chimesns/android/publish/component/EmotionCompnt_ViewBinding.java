/*
 * Connects an EmotionCompnt to the views of its layout. The constructor looks up six required
 * views under the source view and stores them in the target's fields. It gives the emotion button
 * and the emoji text view one shared click handler. unbind reverses all of this, and it can
 * succeed only once per binding, because the target reference it clears is also its guard against
 * a second call.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;

public class EmotionCompnt_ViewBinding implements Unbinder {
    private EmotionCompnt boundTarget;
    /**
     * The raw clickable views are kept here so that unbind can still detach their listeners after
     * the target's fields have been set to null.
     */
    private View emotionBtnView;
    private View textEmojiView;

    public EmotionCompnt_ViewBinding(final EmotionCompnt target, View source) {
        this.boundTarget = target;
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
        // findRequiredView throws if the id is missing under source, and the description string is
        // used in that error message; castView then checks the same view against ImageView.
        View view = Utils.findRequiredView(source, R.id.add_emotion_btn, "field 'mEmotionBtn' and method 'onEmotionBtnClick'");
        target.mEmotionBtn = Utils.castView(view, R.id.add_emotion_btn, "field 'mEmotionBtn'", ImageView.class);
        this.emotionBtnView = view;
        // ButterKnife's DebouncingOnClickListener passes a click on to doClick only when no
        // earlier click is still pending, so a quick double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmotionBtnClick();
            }
        });
        // This second view routes to the same onEmotionBtnClick as the button, so a tap on either
        // one runs identical target code.
        view = Utils.findRequiredView(source, R.id.publish_bottom_des_emoji, "field 'mTextEmoji' and method 'onEmotionBtnClick'");
        target.mTextEmoji = Utils.castView(view, R.id.publish_bottom_des_emoji, "field 'mTextEmoji'", TextView.class);
        this.textEmojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmotionBtnClick();
            }
        });
        target.mFillView = Utils.findRequiredView(source, R.id.fill_view, "field 'mFillView'");
        target.mEmotionLayout = Utils.findRequiredView(source, R.id.emotion_layout, "field 'mEmotionLayout'");
        target.mEmotionsPanelView = Utils.findRequiredViewAsType(source, R.id.emotions_panel, "field 'mEmotionsPanelView'", EmotionsPanelView.class);
    }

    @Override
    public void unbind() {
        EmotionCompnt target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before anything else, so any later unbind call takes the
            // IllegalStateException branch above.
            this.boundTarget = null;
            target.mEditText = null;
            target.mEmotionBtn = null;
            target.mTextEmoji = null;
            target.mFillView = null;
            target.mEmotionLayout = null;
            target.mEmotionsPanelView = null;
            // Detaching the listener matters because it is an anonymous class holding the target;
            // left in place, the view would keep the component reachable.
            this.emotionBtnView.setOnClickListener(null);
            this.emotionBtnView = null;
            this.textEmojiView.setOnClickListener(null);
            this.textEmojiView = null;
        }
    }
}
