/*
 * Exercises the hide-point pipeline behind CommentUtils. Each report appends a JSON point to the
 * orderList cache file, and the twentieth point sends the whole cache as one
 * rss.batchCommonHidePoint request and then empties it. cached() measures the cache. Each test
 * logs in a fresh user and clears the cache first, so counts start at zero. The batch test tells
 * its requests apart from other tests' by uid in the fake api's recorded reports.
 */
package com.meltavex.chimesns.android.utils.hidePoint;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Analytics hide points: kept in the local cache, sent as one rss.batchCommonHidePoint at 20. */
@RunWith(RobolectricTestRunner.class)
public class HidePointJobsTest {

    private static int cached() {
        JsonArray array = (JsonArray) JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList);
        // A missing or cleared cache reads as null and counts as zero points.
        return array == null ? 0 : array.size();
    }

    @Test
    public void pointsAreCachedThenSentAsOneBatchAndTheCacheCleared() {
        signUpAndLogIn("5557006001", "Pia", "Point");
        JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.orderList, "");
        // Points 1 to 19 leave the cache one short of the sending threshold.
        for (int i = 1; i < 20; i++) {
            CommentUtils.reportNotInterest("discover", i);
        }
        assertEquals(19, cached());
        // Index 18 is the nineteenth point; operate_object holds the passed number as a string,
        // "19".
        JsonObject last = (JsonObject) ((JsonArray) JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList)).get(18);
        assertEquals("discover", last.getString("related_page"));
        assertEquals("19", last.getString("operate_object"));

        CommentUtils.reportNotInterest("discover", 20);
        // The twentieth point triggers the send, and the cache empties only once the answer
        // arrives, so the test waits for it.
        await(() -> cached() == 0);
    }

    @Test
    public void aPointAddedWhileABatchIsOnItsWayIsKeptAndNoPointIsSentTwice() {
        signUpAndLogIn("5557006003", "Bea", "Batch");
        // The uid is captured to pick this user's batch out of all recorded reports.
        String uid = String.valueOf(AccountManager.INSTANCE.getAccount().userId);
        JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.orderList, "");
        for (int i = 1; i < 20; i++) {
            CommentUtils.reportNotInterest("discover", i);
        }
        // The 20th point sends the batch; the 21st comes before its answer (the answer waits for the cache).
        synchronized (JsonFileUtil.class) {
            CommentUtils.reportNotInterest("discover", 20);
            CommentUtils.reportNotInterest("discover", 21);
        }
        // Only point 21 survives, so clearing after the answer removes just the points that were
        // sent.
        await(() -> cached() == 1);
        assertEquals("21", ((JsonObject) ((JsonArray) JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList)).get(0)).getString("operate_object"));
        List<String> batches = new ArrayList<>();
        // batches is rebuilt on every poll so repeated attempts do not count the same report
        // twice.
        await(() -> {
            batches.clear();
            for (Map<String, String> batch : TestRenrenApplication.api.reports("rss.batchCommonHidePoint")) {
                if (uid.equals(batch.get("uid"))) {
                    batches.add(batch.get("batchinfo"));
                }
            }
            return !batches.isEmpty();
        });
        assertEquals(1, batches.size());
        // The single batch carries point 20 and not point 21, so the late point is neither lost
        // nor sent early.
        assertTrue(batches.get(0), batches.get(0).contains("\"operate_object\":\"20\"") && !batches.get(0).contains("\"operate_object\":\"21\""));
    }

    @Test
    public void theNotificationSwitchIsOnePointEachTimeItChanges() {
        signUpAndLogIn("5557006002", "Nia", "Notify");
        JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.orderList, "");
        CommentUtils.reportNotificationSwitch();
        // A second call with the switch unchanged records nothing, leaving one point.
        CommentUtils.reportNotificationSwitch();
        assertEquals(1, cached());
        Application app = RuntimeEnvironment.getApplication();
        // Turning notifications off changes the switch state, so the next call records a second
        // point.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        CommentUtils.reportNotificationSwitch();
        assertEquals(2, cached());
        JsonObject point = (JsonObject) ((JsonArray) JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList)).get(1);
        // The point's fields are joined with "/" and compared in one assertion, ending with the
        // device id stored in prepare1.
        assertEquals("Notification/Settings/Disabled/Notification Switch/" + Variables.deviceId,
                point.getString("business") + "/" + point.getString("related_page") + "/" + point.getString("behavior")
                        + "/" + point.getString("operate_object") + "/" + point.getString("prepare1"));
    }
}
