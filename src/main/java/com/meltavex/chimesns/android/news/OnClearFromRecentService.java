/*
 * Background service whose only real work happens in onTaskRemoved: when the app's task is removed
 * from the recent-apps list, it closes the audio float on the current activity, if there is one,
 * and logs an applicationTerminate event naming the activity and fragment last recorded as
 * current.
 */
package com.meltavex.chimesns.android.news;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.service.VarComponent;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_NOT_STICKY means that if the system kills the service, it is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        BaseActivity activity = VarComponent.getActivity();
        if (activity != null) {
            activity.closeAudioFloat();
        }
        try {
            NetworkHttpService.logEvent(Constants.REQUEST_CODE_20002, "applicationTerminate", "Activity=" + BaseActivity.currentActivityName + " || Fragment=" + BaseFragment.currentFragmentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
