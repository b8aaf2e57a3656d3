/*
 * Persists chat background image paths per session in chat_background. The row whose session_id is
 * "-1" acts as the default for all sessions. querySessionBackgroundPath fetches a session's own
 * row and the default row in one query and resolves between them.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;

import java.util.List;

@Table("chat_background")
public class ChatBackground extends Model {

    /**
     * Sentinel session id for the background shared by every session.
     */
    public static final String ALL_SESSION_BACKGROUND_ID = "-1";

    /**
     * Unique, so there is at most one row per session and one default row.
     */
    @Column(value = "session_id", notNull = true, unique = true)
    public String sessionId;
    @Column("background_path")
    public String backgroundPath;

    /**
     * Resolves in the order: the session's own row, then the default row, then "". For example,
     * with rows "42" -> a and "-1" -> b, session 42 gets a, session 7 gets b, and with no rows the
     * result is "".
     */
    public static String querySessionBackgroundPath(long sessionId) {
        List<ChatBackground> chatBackgrounds = new Select().from(ChatBackground.class).where("session_id = ? or session_id = ?", sessionId, ALL_SESSION_BACKGROUND_ID).execute();
        ChatBackground currentSessionBackground = null;
        ChatBackground allSessiinBackground = null;
        if (null != chatBackgrounds) {
            for (ChatBackground chatBackground : chatBackgrounds) {
                // The column holds a String, so the long id is compared through String.valueOf.
                if (String.valueOf(sessionId).equals(chatBackground.sessionId)) {
                    currentSessionBackground = chatBackground;
                } else if (ALL_SESSION_BACKGROUND_ID.equals(chatBackground.sessionId)) {
                    allSessiinBackground = chatBackground;
                }
            }
        }

        // A matching session row wins even if its backgroundPath is null, in which case null is
        // returned instead of the default.
        if (null != currentSessionBackground)
            return currentSessionBackground.backgroundPath;

        if (null != allSessiinBackground)
            return allSessiinBackground.backgroundPath;

        return "";
    }

    @Override
    public ChatBackground clone() {
        try {
            return (ChatBackground) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "ChatBackground{" +
                "session_id='" + sessionId + '\'' +
                ", background_path=" + backgroundPath +
                '}';
    }
}
