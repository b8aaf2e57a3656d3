package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.utils.Variables;

/**
 * Helpers shared by the chat screens: outgoing message records, keyboard, storage and network
 * checks, and the head image of a user.
 */
public class ChatUtil {

    private ChatUtil() {
    }

    /**
     * A sending single-chat record for sessionId, with data0 and data1 as given.
     */
    public static MessageHistory createSingleMessage(long sessionId, String data0, String data1, MessageType type) {
        MessageHistory history = ChatMessageModel.createMessage(sessionId, data0, type);
        history.data1 = data1;
        return history;
    }

    /**
     * A sending group record for the room, with data0 and data1 as given.
     */
    public static MessageHistory createGroupMessage(Room room, String data0, String data1, MessageType type) {
        MessageHistory history = new MessageHistory();
        history.type = type;
        history.source = MessageSource.GROUP;
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.room = room;
        history.sessionId = room.roomId;
        history.data0 = data0;
        history.data1 = data1;
        history.fname = Variables.userName;
        history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
        return history;
    }

    public static void hideKeyboard(EditText editText, InputMethodManager inputMethodManager) {
        if (editText != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True while a voice message of this chat session is playing.
     */
    public static boolean isVoicePlayingFor(long sessionId) {
        ChatMessageModel playing = null;
        ChatListAdapter adapter = Variables.chatListAdapters.get(sessionId);
        if (adapter != null) {
            playing = adapter.currentVoiceModel;
        }
        return playing != null && VoiceManager.getInstance().isPlaying();
    }

    /**
     * The head image of a user, as stored with the user's chat contact; null if none is stored.
     */
    public static String getResizedImageUrl(long userId) {
        Contact contact = Model.load(Contact.class, "userid=?", String.valueOf(userId));
        return contact == null ? null : contact.headUrl;
    }
}
