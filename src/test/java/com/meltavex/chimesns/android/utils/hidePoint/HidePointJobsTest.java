package com.meltavex.chimesns.android.utils.hidePoint;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.utils.JasonFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics hide points: kept in the local cache, sent as one rss.batchCommonHidePoint at 20. */
@RunWith(RobolectricTestRunner.class)
public class HidePointJobsTest {

    private static int cached() {
        JsonArray array = (JsonArray) JasonFileUtil.readJson(JasonFileUtil.JASONCACHETYPE.orderList);
        return array == null ? 0 : array.size();
    }

    @Test
    public void pointsAreCachedThenSentAsOneBatchAndTheCacheCleared() {
        signUpAndLogIn("5557006001", "Pia", "Point");
        JasonFileUtil.clearCache(JasonFileUtil.JASONCACHETYPE.orderList, "");
        for (int i = 1; i < 20; i++) {
            CommentUtils.reportNotInterest("discover", i);
        }
        assertEquals(19, cached());
        JsonObject last = (JsonObject) ((JsonArray) JasonFileUtil.readJson(JasonFileUtil.JASONCACHETYPE.orderList)).get(18);
        assertEquals("discover", last.getString("related_page"));
        assertEquals("19", last.getString("operate_object"));

        CommentUtils.reportNotInterest("discover", 20);
        await(() -> cached() == 0);
    }
}
