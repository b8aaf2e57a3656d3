/*
 * Walks the Marketing Suite subscription screens. The guide and the benefits page each lead to the
 * registration form, the guide keeps its page when recreated, the city picker rejects a short
 * manual entry and can search from a simulated location, and the form collects a city and an MLS
 * before payment is refused. Screens are chained by taking the intent an activity starts with
 * nextStarted, building the next activity from it, and handing a picker's result back to the form
 * with receiveResult. Billing goes through BillingClientImpl's test purchases: with none queued
 * the form shows a payment error, and with one queued the server's validation refuses it.
 */
package com.meltavex.chimesns.android.subscribe;

import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.account.register.MLSDataBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The Marketing Suite subscription: guide, benefits, the form with its city and MLS pickers; the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscribeJobsTest {

    @Test
    public void theGuideLeadsToTheBenefitsAndBothLeadToTheForm() throws Exception {
        signUpAndLogIn("5127200001", "Gil", "Guide");
        // A plain host activity is enough to call show, and nextStarted returns the guide intent
        // carrying the INDEX_AUTO_POST page.
        Activity autoPost = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeGuideActivity.show(autoPost, SubscribeGuideActivity.INDEX_AUTO_POST);
        Intent intent = nextStarted(autoPost);
        Activity guide = Robolectric.buildActivity(SubscribeGuideActivity.class, intent).setup().visible().get();
        show(guide, "subscribe-guide");
        // The auto-post page must show the third guide title, proving the index chose the page.
        assertEquals(guide.getString(R.string.subscribe_guide_title_03), ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        guide.findViewById(R.id.btn_subscribe).performClick();
        assertStarts(MarketingSuitRegisterActivity.class, nextStarted(guide));

        // Idling runs the first click's posted work before the features link is clicked, so
        // nextStarted returns the benefits intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_view_all_features).performClick();
        Intent benefits = nextStarted(guide);
        assertStarts(SubscribeConfirmActivity.class, benefits);
        Activity confirm = Robolectric.buildActivity(SubscribeConfirmActivity.class, benefits).setup().visible().get();
        show(confirm, "subscribe-confirm");
        confirm.findViewById(R.id.btn_subscribe).performClick();
        assertStarts(MarketingSuitRegisterActivity.class, nextStarted(confirm));
    }

    @Test
    public void theGuideKeepsItsPageWhenRecreated() {
        signUpAndLogIn("5127200005", "Rae", "Rotated");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeGuideActivity.show(host, SubscribeGuideActivity.INDEX_AUTO_POST);
        // recreate() destroys and rebuilds the guide with its saved state; the same title
        // afterwards shows the page was kept.
        Activity guide = Robolectric.buildActivity(SubscribeGuideActivity.class, nextStarted(host)).setup().visible().recreate().get();
        assertEquals(guide.getString(R.string.subscribe_guide_title_03), ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aManualCityCutToAShortTextCannotBeSaved() {
        signUpAndLogIn("5127200006", "Cal", "Manual");
        Activity cities = Robolectric.buildActivity(ChooseCityActivity.class).setup().visible().get();
        EditText box = cities.findViewById(R.id.search_city_edit_text);
        // A city with a state such as "San Jose,CA" enables saving, while "a,b" disables it again,
        // so the check runs on every text change.
        box.setText("San Jose,CA");
        assertTrue(cities.findViewById(R.id.btn_save).isEnabled());
        box.setText("a,b");
        assertFalse(cities.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void theFormTakesACityAndAnMlsButTheStoreLeavesTheSubscriptionUnpaid() throws Exception {
        signUpAndLogIn("5127200002", "Sue", "Subscriber");
        Activity form = Robolectric.buildActivity(MarketingSuitRegisterActivity.class).setup().visible().get();
        // Only the personal fields are filled, leaving city and MLS empty for the first submit.
        text(form, R.id.sil_phonenumber).setText("5127200002");
        text(form, R.id.sil_email).setText("sue@example.com");
        text(form, R.id.sil_firstname).setText("Sue");
        text(form, R.id.sil_lastname).setText("Subscriber");

        form.findViewById(R.id.btn_subscribe).performClick();
        // Submitting without an MLS puts this message on the MLS field's error.
        assertEquals("Please select your MLS", String.valueOf(((TextInputLayout) form.findViewById(R.id.sil_mls)).getError()));

        text(form, R.id.sil_city).performClick();
        Intent cityIntent = nextStarted(form);
        Activity cities = Robolectric.buildActivity(ChooseCityActivity.class, cityIntent).setup().visible().get();
        // The first await lets the full list load; typing "Aus" then filters it, and the second
        // await waits for Austin in the filtered list.
        await(() -> findShownText(cities.getWindow().getDecorView(), "Austin") != null);
        ((EditText) cities.findViewById(R.id.search_city_edit_text)).setText("Aus");
        await(() -> findShownText(cities.getWindow().getDecorView(), "Austin") != null);
        // The matched text view sits inside a row, so tap climbs to the row that owns the click
        // listener.
        tap(findShownText(cities.getWindow().getDecorView(), "Austin"));
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent city = shadowOf(cities).getResultIntent();
        assertEquals("Austin, TX", ((CityBean) city.getParcelableExtra(ChooseCityActivity.ARGS_CITY_RESULT)).getCityName());
        // The two activities are built separately, so the picker's result has to be delivered to
        // the form by hand.
        shadowOf(form).receiveResult(cityIntent, Activity.RESULT_OK, city);

        text(form, R.id.sil_mls).performClick();
        Intent mlsIntent = nextStarted(form);
        Activity mlsList = Robolectric.buildActivity(SubscribeChooseMlsActivity.class, mlsIntent).setup().visible().get();
        await(() -> findShownText(mlsList.getWindow().getDecorView(), "Puget Lakes MLS") != null);
        tap(findShownText(mlsList.getWindow().getDecorView(), "Puget Lakes MLS"));
        Intent mls = shadowOf(mlsList).getResultIntent();
        assertEquals("Puget Lakes MLS", ((MLSDataBean) mls.getParcelableExtra(SubscribeChooseMlsActivity.ARGS_MLS_RESULT)).mlsName);
        shadowOf(form).receiveResult(mlsIntent, Activity.RESULT_OK, mls);
        // Once both results are delivered, the city field shows the picked city's name.
        assertEquals("Austin, TX", text(form, R.id.sil_city).getText().toString());
        show(form, "subscribe-form");

        form.findViewById(R.id.btn_subscribe).performClick();
        // With no test purchase queued, the store leaves the subscription unpaid: the form shows
        // course_pay_error and stays open.
        await(() -> form.getString(R.string.course_pay_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /** The device's geocoder, which places the test's fix in Austin. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class AustinGeocoder {
        /**
         * Whatever the coordinates or maxResults, this answers one US address with locality
         * Austin, so the picker can only search for Austin.
         */
        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            android.location.Address here = new android.location.Address(java.util.Locale.US);
            here.setLocality("Austin");
            here.setSubLocality("Downtown");
            return java.util.Collections.singletonList(here);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = AustinGeocoder.class)
    public void theCurrentLocationSearchesTheCityItIsIn() {
        signUpAndLogIn("5127200004", "Lou", "Located");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granting both location permissions and enabling the network provider lets the picker's
        // location request proceed.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        Activity cities = Robolectric.buildActivity(ChooseCityActivity.class).setup().visible().get();

        // Tapping current location starts the request first; the fix is simulated only afterwards
        // so a registered listener receives it.
        cities.findViewById(R.id.current_location).performClick();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(-97.74);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The picker must both put the geocoded locality into the search box and list the "Austin,
        // TX" row found by searching it.
        await(() -> "Austin".equals(((EditText) cities.findViewById(R.id.search_city_edit_text)).getText().toString())
                && findShownText(cities.findViewById(R.id.city_list), "Austin, TX") != null);
    }

    @Test
    public void aStoreSubscriptionGoesToTheServerCheckWhichAnswersUnpaid() throws Exception {
        signUpAndLogIn("5127200003", "Tom", "Trial");
        // Queues a purchase that the fake billing client reports as bought, carrying a product id
        // and purchase token.
        BillingClientImpl.addTestPurchase(new Purchase("{\"productId\":\"subscription199\",\"purchaseToken\":\"sub-5127200003\"}", "sig"));
        MarketingSuitRegisterActivity form = Robolectric.buildActivity(MarketingSuitRegisterActivity.class).setup().visible().get();
        text(form, R.id.sil_phonenumber).setText("5127200003");
        text(form, R.id.sil_email).setText("tom@example.com");
        text(form, R.id.sil_firstname).setText("Tom");
        text(form, R.id.sil_lastname).setText("Trial");
        // The city is typed straight into its field, and the MLS result goes through
        // onActivityResult directly, skipping the picker screen.
        text(form, R.id.sil_city).setText("Austin, TX");
        MLSDataBean mls = new MLSDataBean();
        mls.mlsName = "Puget Lakes MLS";
        form.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra(SubscribeChooseMlsActivity.ARGS_MLS_RESULT, mls));
        form.findViewById(R.id.btn_subscribe).performClick();
        // The store sold it, so no store error: the server check (payment.validate) answers unpaid and the form stays.
        await(() -> "The payment could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Clears the queued purchase so later tests see an empty store.
        BillingClientImpl.clearTestPurchases();
    }

    /** Taps the row that holds the view (the nearest ancestor with a click listener). */
    static void tap(View view) {
        // Climbs parents until one has a click listener; the caller must pass a view inside a
        // clickable row, or the climb runs off the view tree and fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static EditText text(Activity activity, int id) {
        // Form fields are TextInputLayouts, and the EditText inside is what takes text and clicks.
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }
}
