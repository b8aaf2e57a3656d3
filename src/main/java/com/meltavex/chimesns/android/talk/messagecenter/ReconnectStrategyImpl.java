/*
 * Singleton that schedules one reconnect on a Timer, with a delay chosen by how many attempts have
 * already failed, and can cancel the pending one. scheduleReconnect reads, then increments,
 * Connection.sErrorCount. The task starts ConnectionManager only if the user is still logged in
 * when it runs.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.utils.T;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class ReconnectStrategyImpl implements IReconnectStrategy {
    private static final ReconnectStrategyImpl instance = new ReconnectStrategyImpl();
    private static JSONArray configArray = null;

    private ReconnectStrategyImpl() {
    }

    /**
     * Delays in seconds by attempt count: three of 5, three of 20, then -1, which
     * scheduleReconnect turns into 60.
     */
    private static final ArrayList<Integer> retryDelays = new ArrayList<Integer>();

    static {
        addRetryDelays(5, 3);
        addRetryDelays(20, 3);
        addRetryDelays(-1, 1);
    }

    private static void addRetryDelays(int delay, int retryCount) {
        for (int i = 0; i < retryCount; i++) {
            retryDelays.add(delay);
        }
    }

    public static ReconnectStrategyImpl getInstance() {
        return instance;
    }

    private final Timer timer = new Timer();
    private TimerTask pendingTask = null;

    static class ReconnectTask extends TimerTask {

        @Override
        public void run() {
            T.prefixThreadId("ReconntionReceiver onReceiver");
            if (!TalkManager.INSTANCE.isLogout()) {

                T.prefixThreadId("ReConnecionReceiver start connecion  Connection.sReconnectCount = " + Connection.sErrorCount);
                ConnectionManager.startConnection();
            } else {
                T.prefixThreadId("ReConnecionReceiver do not restart connecionr");
            }
        }
    }

    @Override
    public final void scheduleReconnect() {
        if (TalkManager.INSTANCE.isLogout()) {
            return;
        }
        // The index clamps to the last entry, so count 0 waits 5 s, count 4 waits 20 s, and count
        // 6 or more waits 60 s.
        int interval = retryDelays.get(Math.min(retryDelays.size() - 1, Connection.sErrorCount));
        T.log("reconnect time %d", interval);

        interval = interval == -1 ? 60 : interval;
        pendingTask = new ReconnectTask();
        timer.schedule(pendingTask, interval * 1000);
        Connection.sErrorCount++;
    }

    @Override
    public final void cancelReconnect() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        // purge drops cancelled tasks from the timer's queue.
        timer.purge();
    }
}
