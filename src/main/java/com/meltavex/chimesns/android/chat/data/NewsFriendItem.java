/*
 * Holds one friend news entry as a serializable set of public fields, where equality and hashing
 * both depend on the pair of newsId and userId.
 */
package com.meltavex.chimesns.android.chat.data;

import com.meltavex.chimesns.android.relation.RelationStatus;

import java.io.Serializable;

public class NewsFriendItem implements Serializable {

    public final String tag = "NewsFriendItem";

    public Long userId;

    public String type = "0";

    public String headUrl;

    public String title;

    public String summary;

    public String content;

    public String userName;

    public Long timestamp;
    public Long newsId;
    public int unreadCount = 0;
    public boolean isRead = false;
    public boolean isTop = false;
    public String source;
    public int count;
    public int style = 0;
    public String extra;
    public int status = 0;
    public long time;
    public RelationStatus relationStatus = RelationStatus.NO_WATCH;
    public boolean handled = false;
    public int handleState = 0;
    public boolean isSelected = false;
    public int requestStatus = 0;

    public NewsFriendItem() {
        super();
    }

    /**
     * Boxes the primitive id into the Long field.
     */
    public final void setNewsId(final long id) {
        this.newsId = id;
    }

    /**
     * The other item's newsId and userId must be non-null, or equals throws NullPointerException.
     * A null id on this item makes it unequal to any other instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsFriendItem)) {
            return false;
        }
        NewsFriendItem item = (NewsFriendItem) o;
        return item.newsId.equals(newsId) && item.userId.equals(userId);
    }

    /**
     * Unboxes both ids, so a null id throws. intValue keeps only the low 32 bits, so ids that
     * differ only in high bits get the same hash while staying unequal.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + userId.intValue();
        result = 31 * result + newsId.intValue();
        return result;
    }

    @Override
    public String toString() {
        return "userId: " + userId + ", newsId: " + newsId + ", userName: " + userName;
    }

}
