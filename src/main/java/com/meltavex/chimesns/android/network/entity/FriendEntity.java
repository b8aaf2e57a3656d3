/*
 * Holds one friend record parsed by Gson and turns it into a NewsFriendItem for the chat list. It
 * copies the id, name, avatar and content, and builds a one-line job label.
 */
package com.meltavex.chimesns.android.network.entity;

import android.text.TextUtils;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;

public class FriendEntity extends BaseGsonEntity {
    public int user_id;
    public String user_name;
    public String head_url;
    public int share_count;
    public String content;
    public String jobTitle;
    public String workplaceName;

    public NewsFriendItem parseFriendItem() {
        NewsFriendItem item = new NewsFriendItem();
        item.setNewsId(user_id);
        item.userId = (long) user_id;
        item.userName = user_name;
        item.headUrl = head_url;
        item.content = content;
        item.timestamp = (long) share_count;

        String extra;
        // Example: jobTitle Broker with workplaceName Harbor Office gives Broker · Harbor Office.
        // Broker alone gives Broker, neither gives Agent, and Harbor Office alone gives Agent ·
        // Harbor Office. TextUtils.isEmpty treats null and empty alike.
        if (!TextUtils.isEmpty(jobTitle) && !TextUtils.isEmpty(workplaceName)) {
            extra = jobTitle + " · " + workplaceName;
        } else if (!TextUtils.isEmpty(jobTitle)) {
            extra = jobTitle;
        } else if (TextUtils.isEmpty(workplaceName)) {
            extra = "Agent";
        } else {
            extra = "Agent" + " · " + workplaceName;
        }
        item.extra = extra;
        return item;
    }
}
