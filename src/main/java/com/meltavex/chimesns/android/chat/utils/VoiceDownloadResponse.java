/*
 * Handles the network response for a voice message download. It writes the voice bytes from the
 * response into VarComponent.audioPath, under the last segment of the response's url, records that
 * path in the message history, and reports the result through ChatVoiceDownLoadCallBack. Every
 * callback is posted to the application handler rather than called on the thread that delivers the
 * response. onSuccess hands over to onError when writing the file throws.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.os.Handler;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.framework.json.JsonBytes;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetResponseAdapter;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceDownloadResponse extends INetResponseAdapter {
    /**
     * Response key that holds the voice bytes. onSuccess reads its current value each time it
     * runs.
     */
    public static String voiceKey = "voice";
    public ChatVoiceDownLoadCallBack callback = null;
    public Handler handler = RenrenApplication.getHandler();
    public ChatMessageModel message = null;

    public VoiceDownloadResponse(ChatMessageModel message, ChatVoiceDownLoadCallBack callback){
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        FileOutputStream fos = null;
        byte[] voiceData = null;
        String voiceKey = VoiceDownloadResponse.voiceKey;
        // voiceData stays null when the key is missing or is not a JsonBytes. The write below then
        // throws, and the download is reported through onError.
        JsonValue jVoice = result.getJsonValue(voiceKey);
        if(jVoice != null){
            if(jVoice instanceof JsonBytes){
                voiceData = ((JsonBytes)jVoice).bytes;
            }else{
                System.err.println("The value is not a JsonBytes! "+voiceKey+":"+jVoice);
            }
        }

        // The file name is the last url segment, so a url ending in a/b/clip.amr is saved as
        // audioPath followed by clip.amr.
        String[] str = result.getString("url").split("/");
        File file = new File(VarComponent.audioPath);
        if (!file.exists()){
            // 创建目录
            file.mkdirs();
        }
        String path = VarComponent.audioPath + str[str.length - 1];
        file = new File(path);
        try {
            // createNewFile leaves an existing file in place, and FileOutputStream then overwrites
            // it from the start.
            file.createNewFile();

            fos = new FileOutputStream(file);
            fos.write(voiceData);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            onError(result);
            return;
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A file that was written but is empty leads to onDownloadFailed, which is separate from
        // the onDownloadError raised when writing throws.
        if(file.exists() && file.length() > 0){
            // The history record's data2 keeps the local path, and it is saved before the callback
            // is posted.
            message.history.data2 = path;
            message.history.save();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadSuccess();
                }
            });
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFailed();
                }
            });
        }

    }

    @Override
    public final void onError(JsonObject result) {
        Methods.recordActionLog("611");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isPlaying is cleared on the handler's thread in the same step as the callback.
                message.isPlaying = false;
                callback.onDownloadError();
            }
        });
    }
}
