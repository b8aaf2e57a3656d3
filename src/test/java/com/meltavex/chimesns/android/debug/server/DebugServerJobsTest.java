/*
 * Checks that a cached debug-server choice has no effect. A cache file that selects another API
 * address is written, the debug screen is opened, and the manager is re-initialised. The screen
 * must list no categories, and HttpServiceConfig.apiBaseUrl must keep its value from before the
 * file was written.
 */
package com.meltavex.chimesns.android.debug.server;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.utils.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The debug server switch, which this build keeps off (DebugServerManager.isNotDebug). */
@RunWith(RobolectricTestRunner.class)
public class DebugServerJobsTest {

    /** A saved choice of API server is neither listed on the debug screen nor applied. */
    @Test
    public void aSavedServerChoiceIsNeitherListedNorApplied() {
        // Captured before anything runs, so the final assertion compares against the address in
        // force at the start.
        String apiBaseUrl = HttpServiceConfig.apiBaseUrl;
        // The one category's only server is marked selected, so if the file were read, this server
        // would be the one applied.
        FileUtils.writeFile("{\"categoryList\":[{\"name\":\"API\",\"updaterName\":\"MCS\",\"serverList\":"
                + "[{\"name\":\"other\",\"address\":\"http://other.invalid/api\",\"isSelected\":true}]}]}",
                DebugServerConfig.getCacheFile());

        ActivityController<DebugServerActivity> screen = Robolectric.buildActivity(DebugServerActivity.class).setup();
        RecyclerView categories = screen.get().findViewById(R.id.recycler_view);
        assertEquals(0, categories.getAdapter().getItemCount());
        // Runs after the screen is set up, so both the screen's load and a fresh init get the
        // chance to read the cache file.
        DebugServerManager.INSTANCE.init();
        screen.pause().stop().destroy();
        assertEquals(apiBaseUrl, HttpServiceConfig.apiBaseUrl);
    }
}
