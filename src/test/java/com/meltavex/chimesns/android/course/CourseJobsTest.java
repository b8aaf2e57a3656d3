package com.meltavex.chimesns.android.course;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.billing.CourseBillingManager;
import com.meltavex.chimesns.android.billing.OrderHttpService;
import com.meltavex.chimesns.android.billing.OrderStore;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Course detail, buying (billing answers unpaid), lessons and the course lists, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseJobsTest {

    @Test
    public void courseDetailShowsSectionsAndGetNowStaysLockedWhenTheStoreSellsNothing() throws Exception {
        signUpAndLogIn("5127100001", "Cora", "Course");
        CourseDetailFragment.show(RuntimeEnvironment.getApplication(), 802);
        Activity detail = started();
        View root = detail.getWindow().getDecorView();
        await(() -> findText(root, "Working with buyers") != null && findText(root, "The first call") != null);
        show(detail, "course-detail");

        detail.findViewById(R.id.get_now_layout).performClick();
        await(() -> string(R.string.course_pay_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, course(802).getJsonObject("course").getNum("status"));
    }

    @Test
    public void aStorePurchaseGoesToTheServerCheckWhichAnswersUnpaid() {
        signUpAndLogIn("5127100002", "Paul", "Payer");
        BillingClientImpl.addTestPurchase(purchase("course_803", "tok-5127100002"));
        CourseDetailFragment.show(RuntimeEnvironment.getApplication(), 803);
        Activity detail = started();
        View root = detail.getWindow().getDecorView();
        await(() -> findText(root, "Getting referrals") != null);
        detail.findViewById(R.id.single_buy_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(dialog, "Google Play").performClick();

        await(() -> string(R.string.course_check_order_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, course(803).getJsonObject("course").getNum("status"));
        for (OrderStore.OrderInfo order : OrderStore.getInstance().getOrders()) {
            assertTrue(!order.purchaseJson.contains("tok-5127100002"));
        }
        BillingClientImpl.clearTestPurchases();
    }

    @Test
    public void pendingPurchasesAreCheckedAgainAndDroppedWhenTheServerSaysUnpaid() {
        signUpAndLogIn("5127100003", "Rita", "Retry");
        JsonObject order = call(cb -> OrderHttpService.createOrder(803, "9.99", -1, cb));
        String json = "{\"productId\":\"course_803\",\"purchaseToken\":\"tok-5127100003\"}";
        OrderStore.getInstance().addOrder(new OrderStore.OrderInfo(AccountUtil.getCurrentUserId(),
                order.getString("ticket"), 803, json, "course_803", "sig"));

        CourseBillingManager.retryPendingOrders();
        await(() -> OrderStore.getInstance().findByProductId("course_803") == null);
        assertEquals(0, course(803).getJsonObject("course").getNum("status"));
    }

    static Purchase purchase(String sku, String token) {
        try {
            return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}", "sig");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject course(long id) {
        return call(cb -> CourseHttpService.getCourse(id, cb, false));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Builds the activity that the app started last (a show(...) method's TerminalIAcitvity). */
    static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
