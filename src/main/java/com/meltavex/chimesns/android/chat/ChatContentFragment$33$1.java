/*
 * Second step of sending a video. dbOperation saves the history row. onDbResultInUi then attaches
 * a VideoSendImpl, builds a cover bitmap and uploads its bytes. The reply goes to
 * ChatContentFragment$33$1$1, which goes on to upload the video itself.
 */
package com.meltavex.chimesns.android.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.chat.utils.VideoSendImpl;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.utils.Methods;

class ChatContentFragment$33$1 extends DBInUiRequest {
    final ChatContentFragment$33 outer;
    final ChatMessageModel val$videoModel;

    ChatContentFragment$33$1(ChatContentFragment$33 chatContentFragment$33, ChatMessageModel chatMessageModel) {
        super(null);
        this.outer = chatContentFragment$33;
        this.val$videoModel = chatMessageModel;
    }

    @Override
    public final void onDbResultInUi(Object obj, Object dbopResult) {
        ChatMessageModel model = (ChatMessageModel) dbopResult;
        MessageSendCallBack videoSendimpl = new VideoSendImpl(model, this.outer.chatFragment.mAdapter);
        model.sendCallBack = videoSendimpl;
        // Cover: video thumbnail, else the given image file, else the default cover
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.outer.data3, 1);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(this.outer.data4);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(this.outer.chatFragment.getResources(), R.drawable.chat_video_default_cover);
        }
        // Whichever bitmap was chosen is converted to bytes once, and the upload sends these bytes
        // rather than a file path.
        byte[] imageBytes = Methods.bitmapToBytes(bitmap);
        videoSendimpl.onSendCancel();
        // The same VideoSendImpl goes to the response handler, so both the cover upload and the
        // later video upload report to one callback.
        ChatHttpService.uploadPhotoBytes(new ChatContentFragment$33$1$1(this, model, videoSendimpl), imageBytes, "");
    }

    @Override
    public Object dbOperation(Object obj) {
        // This only saves the row; the model given at construction is returned as the result.
        this.val$videoModel.history.save();
        return this.val$videoModel;
    }
}
