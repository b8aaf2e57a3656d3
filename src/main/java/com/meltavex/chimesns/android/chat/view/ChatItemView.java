/*
 * Chat message row that observes a CSubject and mirrors message state by showing or hiding child
 * views found by id. reDraw maps an integer state to the send-failure icon, send progress bar,
 * voice progress, unlistened marker or voice length label. updateState either clicks the voice
 * layout or passes the state to the voice button. At most one subject is held at a time.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.CObserver;
import com.meltavex.chimesns.android.chat.utils.CSubject;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;

public class ChatItemView extends LinearLayout implements CObserver{
	/**
	 * The subject currently registered; null when none is.
	 */
	private CSubject mChatSubject = null;
	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * length is used only by states 4 and 5; state 9 and any unlisted state change nothing. States
	 * 0, 4 and 5 use their views without a null check, so those views must exist in this row's
	 * layout.
	 */
	@Override
	public void reDraw(int state,int length) {
       switch (state) {

        // State 0 asks the voice button to redraw itself.
        case 0:{
            AudioChatListButton voiceBtn = (AudioChatListButton) this
            .findViewById(R.id.chat_voice_botton);
            voiceBtn.reDraw();
            break;
            }
        // States 2 and 3 show and hide the unlistened marker.
        case 2:{
            ImageView unlisten = (ImageView) this
            .findViewById(R.id.chat_voice_unlisten);
            if (unlisten != null ) {
                unlisten.setVisibility(View.VISIBLE);
            }
            break;
            }
        case 3:{
            ImageView unlisten = (ImageView) this
            .findViewById(R.id.chat_voice_unlisten);
            if (unlisten != null ) {
                unlisten.setVisibility(View.GONE);
            }
            break;
            }
        // State 6 shows the failure icon and hides the progress bar, 7 hides both, 8 shows only
        // the progress bar.
        case 6:{
            TalkDebugLog.prefixThreadId("UI: Redraw ERROR in ChatItemView");
            ImageView errImage = (ImageView) this
            .findViewById(R.id.chat_send_fail);
            ProgressBar sendbar = (ProgressBar) this
            .findViewById(R.id.chat_send_progressbar);
            if (errImage != null) {
                errImage.setVisibility(View.VISIBLE);
            }
            if (sendbar != null) {
                sendbar.setVisibility(View.GONE);
            }
            break;
            }
        case 7:{
            TalkDebugLog.prefixThreadId("UI: Redraw NOERROR in ChatItemView");
            ImageView errImage = (ImageView) this
            .findViewById(R.id.chat_send_fail);
            ProgressBar sendbar = (ProgressBar) this
            .findViewById(R.id.chat_send_progressbar);
            if (errImage != null) {
                errImage.setVisibility(View.GONE);
            }
            if (sendbar != null) {
                sendbar.setVisibility(View.GONE);
            }
            break;
            }
        case 8:{
            TalkDebugLog.prefixThreadId("UI: Redraw SENDING in ChatItemView ");
            ImageView errImage = (ImageView) this
            .findViewById(R.id.chat_send_fail);
            ProgressBar sendbar = (ProgressBar) this
            .findViewById(R.id.chat_send_progressbar);
            if (errImage != null) {
                errImage.setVisibility(View.GONE);
            }
            if (sendbar != null) {
                sendbar.setVisibility(View.VISIBLE);
            }
            break;

            }
        case 9:
            break;
        // State 10 shows both progress views and hides the unlistened marker; state 11 hides both
        // progress views.
        case 10:{
            View voiceProgress = this.findViewById(R.id.chat_voice_progress);
            ProgressBar sendbar = (ProgressBar) this
            .findViewById(R.id.chat_send_progressbar);
            ImageView unlisten = (ImageView) this
            .findViewById(R.id.chat_voice_unlisten);
            if (unlisten != null ) {
                unlisten.setVisibility(View.GONE);
            }
            if (voiceProgress != null) {
                voiceProgress.setVisibility(View.VISIBLE);
            }
            if (sendbar != null) {
                sendbar.setVisibility(View.VISIBLE);
            }
            break;
            }
        case 11:{
            View voiceProgress = this.findViewById(R.id.chat_voice_progress);
            View sendbar = this.findViewById(R.id.chat_send_progressbar);
            if (voiceProgress != null) {
                voiceProgress.setVisibility(View.GONE);
            }
            if (sendbar != null) {
                sendbar.setVisibility(View.GONE);
            }
            break;
            }

        // Placed directly above case 5 so that setting the container length reaches the label
        // update.
        case 4:{
            ChatVoiceItemContainer voice= (ChatVoiceItemContainer)this.findViewById(R.id.chat_voice_container);
            voice.initVoiceLength(length);
            // falls through: the duration label is updated as well
            }
        case 5:{

            TextView chatTime = (TextView)this.findViewById(R.id.chat_voice_time);
            // A length of 12 shows as two spaces, 12 and a double quote.
            chatTime.setText("  "+length+"\"");
            break;

            }
        }

	}

	@Override
	public void updateState(int state, MessageDirection dir) {
        // State 7 fires the voice layout's click listener as if tapped; every other state is
        // passed to the voice button with the direction.
        if(state==7){
            this.findViewById(R.id.chat_voice_layout).performClick();
       }else{

        AudioChatListButton voiceBtn = (AudioChatListButton) this
        .findViewById(R.id.chat_voice_botton);

        voiceBtn.setState(state, dir);
       }
		
	}

	@Override
	public void registorSubject(CSubject subject) {
		if (mChatSubject != null) {
			unregistor();
		}
		mChatSubject = subject;
	}

	@Override
	public void unregistor() {
		if (mChatSubject != null) {
			mChatSubject.attach(this);
			mChatSubject = null;
		}
	}

}
