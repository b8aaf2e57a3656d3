/*
 * Reacts to a friend-request-handled broadcast by deleting the stored friend news for that user on
 * a background thread. onReceive reads the type and uid extras and starts DeleteRequestTask only
 * for a positive uid. When the deletion returns a positive id, the task sends two broadcasts: one
 * asks the desktop news push to cancel the notification with that id, and one tells the friend
 * request list which user was handled and how.
 */
package com.meltavex.chimesns.android.relation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;

/**
 * <p>
 *  Receive friend request handled broadcast, and handle accordingly
 * </p>
 */

public class FriendRequestHandledReceiver extends BroadcastReceiver{

    /**
     * Action name for this broadcast. onReceive reads only the extras, so which intents reach it
     * depends on how the receiver is registered.
     */
    public static final String ACTION_FRIEND_REQUEST_HANDLED = "com.meltavex.mobile.android.action.friendRequestHandled";

    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_UID = "user_id";
    /**
     * TYPE_IGNORE is also the value used when the intent carries no type extra.
     */
    public static final int TYPE_IGNORE = 0;
    public static final int TYPE_ACCEPT = 1;

    /**
     * Sent as the "type" extra of the notification-cancel broadcast.
     */
    public static final int FRIEND_NEWS_HAS_READ = 17;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            int type = intent.getIntExtra(PARAMS_TYPE, TYPE_IGNORE);
            long uid = intent.getLongExtra(PARAMS_UID, 0);

            StringBuilder sb = new StringBuilder();
            sb.append("FriendRequestHandledReceiver intent != null");
            sb.append(" type = ").append(type);
            sb.append(" uid = ").append(uid);
            // A missing uid extra reads as 0, so nothing is deleted and nothing is broadcast.
            if (uid > 0) {
              //delete news from database
              new DeleteRequestTask(type, uid).execute(new Void[]{null});
            }
        }
    }

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute back on it. As an inner
     * class, it holds a reference to the receiver.
     */
    class DeleteRequestTask extends AsyncTask<Void, Void, Long>{
        long uid;
        int type;

        public DeleteRequestTask(int type, long uid) {
            this.type = type;
            this.uid = uid;
        }

        @Override
        protected Long doInBackground(Void... params) {
            StringBuilder sb = new StringBuilder();
            sb.append("DeleteRequestTask doInBackground");
            sb.append(" uid = ").append(uid);
            try {
                // The returned instance is not kept; deleteNews is then called statically.
                FriendNewsDaoManager.getInstance();
                return FriendNewsDaoManager.deleteNews(uid);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception becomes -1, which onPostExecute treats the same as no deleted
                // news.
                return -1L;
            }
        }

        @Override
        protected void onPostExecute(Long msgId) {
            StringBuilder sb = new StringBuilder();
            sb.append("DeleteRequestTask onPostExecute");
            sb.append(" uid = ").append(uid);
            sb.append(" msgId = ").append(msgId);
            // Only a positive id sends the broadcasts; 0 or -1 sends nothing.
            if(msgId > 0){
                //update Desktop Newspush
                Intent intentToPush = new Intent();
                intentToPush.setAction("com.meltavex.mobile.android.desktop.newspush");
                intentToPush.putExtra("from", "news_notification_cancel");
                intentToPush.putExtra("cancel_notification_id", msgId);
                intentToPush.putExtra("type", FRIEND_NEWS_HAS_READ);
                RenrenApplication.getContext().sendBroadcast(intentToPush);

                //notify friend request list
                Intent intentToList = new Intent();
                intentToList.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
                // Passes the original type and uid on, so the list can tell an accepted request
                // from an ignored one.
                intentToList.putExtra(PARAMS_TYPE, type);
                intentToList.putExtra(PARAMS_UID, uid);
                RenrenApplication.getContext().sendBroadcast(intentToList);
            }
        }
    }


}
