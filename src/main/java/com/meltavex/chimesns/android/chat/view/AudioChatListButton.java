/*
 * Shows a voice message's play control as the view's background, either an idle image or a running
 * frame animation, chosen by playback state and by whether the message was sent or received. The
 * four drawables are static and loaded once from the shared resources, so every button of one
 * direction uses the same objects.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.db.MessageDirection;

public class AudioChatListButton extends AppCompatImageView {

    public static Drawable sendPlayButton = VarComponent.getResources().getDrawable(R.drawable.vc_0_0_1_chat_talk_send_playing_2);
    public static Drawable recvPlayButton = VarComponent.getResources().getDrawable(R.drawable.vc_0_0_1_chat_talk_rec_playing_2);


    /**
     * Because these are static, one animation object per direction is shared by all buttons, and
     * starting or stopping it on one button acts on every button showing it.
     */
    public static AnimationDrawable sendPlayingButton = (AnimationDrawable)VarComponent.getResources().getDrawable(R.drawable.voice_send_playing);
    public static AnimationDrawable recvPlayingButton = (AnimationDrawable)VarComponent.getResources().getDrawable(R.drawable.voice_recv_playing);
    Drawable drawable;
    /**
     * Starts as its own animation object so that stop() in the idle states has something to act on
     * before state 2 first assigns a shared one.
     */
    AnimationDrawable animationDrawable = (AnimationDrawable)VarComponent.getResources().getDrawable(R.drawable.voice_send_playing);

    public AudioChatListButton(Context context) {
        super(context);
    }

    public AudioChatListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioChatListButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reDraw(){

    }

    // states 0, 1 and 3 show the idle button, state 2 plays the animation
    public void setState(int state, MessageDirection direction){
        switch (state){
            case 0:
            case 1:
            case 3:
                animationDrawable.stop();
                // A direction that matches neither value leaves drawable as it was, which is null
                // on a first call.
                if(direction == MessageDirection.SEND_TO_SERVER){
                    drawable = sendPlayButton;
                } else if (direction == MessageDirection.RECV_FROM_SERVER){
                    drawable = recvPlayButton;
                }
                this.setBackgroundDrawable(drawable);
                break;
            case 2:
                if(direction == MessageDirection.SEND_TO_SERVER){
                    animationDrawable = sendPlayingButton;
                } else if (direction == MessageDirection.RECV_FROM_SERVER){
                    animationDrawable = recvPlayingButton;
                }
                this.setBackgroundDrawable(animationDrawable);
                animationDrawable.start();
                break;
        }
    }
}
