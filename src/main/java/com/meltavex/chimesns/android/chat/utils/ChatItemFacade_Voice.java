/*
 * Shows voice chat messages: the bubble, an unplayed marker, the duration text, and click and
 * long-press handlers. A click marks history.data1 as played and saves it through a DB request. It
 * then stops, downloads or plays the clip through VoiceManager, using the adapter's
 * currentVoiceModel and nextVoiceModel to track playback. A long press calls the adapter's
 * voiceChoiceSelect.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.view.AudioChatListButton;
import com.meltavex.chimesns.android.chat.view.ChatVoiceItemContainer;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;

import java.io.File;

public class ChatItemFacade_Voice extends ChatItemFacade {

  @Override
  protected final void bindContent(final View chatListItemView, final ChatMessageModel message, final ChatListAdapter adapter) {
    View voiceLayout = chatListItemView.findViewById(R.id.chat_voice_layout);
    ChatVoiceItemContainer voiceContainer = (ChatVoiceItemContainer) voiceLayout.findViewById(R.id.chat_voice_container);
    voiceLayout.setVisibility(View.VISIBLE);
    voiceContainer.setBackgroundResource(message.isFromServer() ? R.drawable.vc_0_0_1_chat_item_from
            : R.drawable.vc_0_0_1_chat_item_to);

    View unlistenView = chatListItemView.findViewById(R.id.chat_voice_unlisten);
    if (unlistenView != null) {
      // data1 also serves as the played flag: only "voice_unplayed" shows the marker, and
      // PlayVoiceOnclick writes "voice_played".
      unlistenView.setVisibility("voice_unplayed".equals(message.history.data1) ? View.VISIBLE : View.GONE);
    }

    AudioChatListButton voiceView = (AudioChatListButton) voiceLayout.findViewById(R.id.chat_voice_botton);
    TextView timeReaded = (TextView) voiceLayout.findViewById(R.id.chat_voice_time);
    voiceView.setState(message.state, message.history.direction);
    int playTime = message.history.playTime;
    voiceContainer.initVoiceLength(playTime);
    // Before playback has started (playStartTime 0) and when state is not 2, the full playTime is
    // shown, with the outgoing text colour for sent messages. Otherwise the remaining time from
    // getRemainingPlayTime is shown.
    if (message.playStartTime == 0L && message.state != 2) {
      if (!message.isFromServer()) {
        timeReaded.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.chat_message_to_text_color));
      }
      timeReaded.setText("  " + playTime + "\"");//留两个空格显示
    } else {
      playTime = message.getRemainingPlayTime();
      timeReaded.setText(playTime + "\"");
    }
    voiceLayout.setOnClickListener(new PlayVoiceOnclick(message, adapter));

    OnVoiceLongClickImpl onVoiceLongClick = new OnVoiceLongClickImpl(adapter, message);
    voiceLayout.setOnLongClickListener(onVoiceLongClick);
  }

  public class PlayVoiceOnclick implements View.OnClickListener {

    ChatMessageModel mMessage;
    ChatListAdapter mAdapter;

    public PlayVoiceOnclick(ChatMessageModel mMessage, ChatListAdapter adapter) {
      super();
      this.mMessage = mMessage;
      this.mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
      // isPlaying is set first. The SD-card path and the play/stop path reset it to false, while
      // the state-1 and download paths return with it still true.
      mMessage.isPlaying = true;
      final MessageHistory history = mMessage.history;
      // The played mark is saved before any other check, so a click that then returns, downloads
      // or fails still marks the message as played.
      history.data1 = "voice_played";
      DBEvent.sendDbRequest(new SampleDBUIRequest() {

        @Override
        public final void runDbOperation() {
          history.save();
        }

        @Override
        public final void onResultReady() {

        }
      });

      if (mMessage.state == 1) {
        return;
      }

      if (!ChatUtil.isSdCardMounted()) {//检查SD卡是否挂载
        Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatContentFragment_java_4),
                true);
        mMessage.isPlaying = false;
        return;
      }

      String mp3 = mMessage.history.data2;
      if (TextUtils.isEmpty(mp3)) {
        // An empty data2 becomes a path under audioPath, so it still goes through the existence
        // check below and, if no such file exists, on to downloadVoice.
        mp3 = VarComponent.audioPath + "invalied";
      }

      File file = new File(mp3);

      if (!file.exists()) {//如果文件不存在则下载
        mAdapter.downloadVoice(mMessage);
        return;
      }

      mMessage.isPlaying = false;

      if (mMessage.state == 0) {
        mAdapter.mUpdateView.addModel(mMessage);
      }

      //如果是当前正在播放的语音
      if (mMessage == mAdapter.currentVoiceModel) {
        mAdapter.nextVoiceModel = null;
        VoiceManager.getInstance();
        VoiceManager.stopCurrent();

      } else {
        // time holds the file length in bytes. A zero-length file is not played and shows a toast
        // instead.
        long time = file.length();
        if (time > 0) {
          mAdapter.nextVoiceModel = null;
          VoiceManager.getInstance();
          VoiceManager.stopPrevious();//关闭之前的播放
          //播放音频
          VoiceManager.getInstance();
          VoiceManager.play(mMessage.history.data2, new ChatVoiceOnPlayCallBackImp(mAdapter, mMessage));
        } else {
          Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatItemFacade_Voice_java_3),
                  false);
        }
      }
    }
  }

  /**
   * 长按语音的处理类
   */
  public class OnVoiceLongClickImpl implements View.OnLongClickListener {
    public ChatListAdapter mAdapter = null;
    public ChatMessageModel mMessage;

    public OnVoiceLongClickImpl(ChatListAdapter adapter, ChatMessageModel message) {
      mAdapter = adapter;
      mMessage = message;
    }

    @Override
    public boolean onLongClick(View v) {
      mAdapter.voiceChoiceSelect(mMessage);
      // Returns false, so the long press is not consumed and the layout's PlayVoiceOnclick can
      // still run when the finger is lifted.
      return false;
    }
  }
}
