/*
 * Drives the in-app browser end to end under Robolectric. A host activity asks WebViewFragment to
 * show a URL, and the intent that this starts is built into a second TerminalIAcitvity that holds
 * the web view. The test then calls the page's JavaScript interface by reflection, as the page's
 * script would. It checks what each call leaves behind: a clip on the clipboard, a mail intent, a
 * publish intent. Last, it checks that a mailto link the page follows becomes an intent.
 */
package com.meltavex.chimesns.android.webview;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.publish.PublishActivity;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser: it loads the page, and the page's JsBridge calls reach the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

    /**
     * Looks up a public one-String method of the bridge by name and calls it. getMethod finds
     * public methods only, so a renamed or non-public bridge method throws NoSuchMethodException.
     * setAccessible lets the call through even if the bridge's own class is not public. The main
     * looper is idled afterwards so that any work the bridge posted to the UI thread has run
     * before the test asserts.
     */
    private static void js(Object bridge, String method, String arg) throws Exception {
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageLoadsAndItsBridgeCopiesMailsAndOpensTheListingPublisher() throws Exception {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        WebViewFragment.show(host, "Help", "127.0.0.1/help");
        // The intent that show started is the one a real browser activity is built from on the
        // next line.
        Intent intent = nextStarted(host);
        TerminalIAcitvity browser = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        WebView web = browser.findViewById(R.id.fragment_webview_wv);
        assertEquals("http://127.0.0.1/help", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        js(bridge, "dispatchEvent", "copylink");
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        // copylink puts the loaded page URL on the clipboard as the first item of the primary
        // clip.
        assertEquals("http://127.0.0.1/help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        js(bridge, "dispatchEvent", "email");
        Intent mail = nextStarted(browser);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // email starts an ACTION_SENDTO intent whose text is the page URL.
        assertEquals("http://127.0.0.1/help", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The JSON carries three pictures, separated by "|". The middle one is the default house
        // image, and the expected photo list keeps only the other two, in order. So that image is
        // dropped when the listing is handed to the publisher.
        js(bridge, "dispatchListingDetail", "{\"streetAddress\":\"1 Main St\",\"price\":350000,"
                + "\"listingPictures\":\"http://127.0.0.1/a.jpg|http://127.0.0.1/image/house_default.png|http://127.0.0.1/b.jpg\"}");
        Intent publish = nextStarted(browser);
        assertStarts(PublishActivity.class, publish);
        // publish_type 1 is expected, with the listing parcelled under publish_edit_bundle.
        assertEquals(1, publish.getIntExtra("publish_type", 0));
        PublishListingParmBundle listing = publish.getParcelableExtra("publish_edit_bundle");
        assertEquals("1 Main St", listing.streetAddress);
        assertEquals(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"), listing.mPhotoPaths);

        // A mailto link that the page follows is expected to be handed on as a started intent with
        // the same data URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        assertEquals("mailto:help@example.com", nextStarted(browser).getDataString());
    }
}
