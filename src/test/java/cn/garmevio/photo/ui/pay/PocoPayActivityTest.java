/*
 * Tests the order pay screen against the stub server. Before each test, the pay endpoint in ApiURL
 * is pointed at the stub server's base URL. The screen is built for order 7001 through an
 * ActivityController kept for later lifecycle steps, and setup waits for the amount text, then
 * checks the order's title and amount. Tests then press pay, post a PayResultEvent on the default
 * EventBus, cycle the screen through stop and restart, or uncheck the pay box.
 */
package cn.garmevio.photo.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.ui.pay.activity.PocoPayActivity;
import cn.garmevio.photo.ui.pay.bean.event.PayResultEvent;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PocoPayActivityTest {

    /**
     * Kept so a test can pause, stop, restart and resume the same screen.
     */
    private ActivityController<PocoPayActivity> controller;
    private PocoPayActivity activity;

    @Before
    public void openOrder() throws InterruptedException {
        // start returns the stub server's base URL, which the pay endpoint is built on.
        String base = TestServer.start();
        // The pay service is a fixed outside host in ApiURL: asked of the stub server here.
        ApiURL.BOZHONG_PAY_RELEASE = base + "/pay/restful/pay/unifiedpay.json";
        // The order id goes in as an int extra; the store's row is found by the string 7001.
        Intent intent = new Intent().putExtra(PocoPayActivity.PAYMENT_ORDER_ID, 7001);
        controller = Robolectric.buildActivity(PocoPayActivity.class, intent).setup();
        activity = controller.get();
        TextView amount = activity.findViewById(R.id.tv_amount);
        // The amount text is empty until the order's details have loaded.
        Screens.await(() -> amount.getText().length() > 0);
        assertEquals("人像布光课", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("19.9", amount.getText().toString());
    }

    @Test
    public void payingEndsUnpaid() throws InterruptedException {
        activity.findViewById(R.id.btn_pay).performClick();
        // The order row is fetched right after the click and read after the dialog closes.
        JsonObject order = StubServer.store().find("pay_orders", "poco_order_id", "7001");
        // the loading dialog stays until the pay data's answer is handed back
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closing marks the end of the pay request; by then the order must have
        // a prepay_id, still be unpaid, and the screen must stay open since no result came.
        Screens.await(() -> !loading.isShowing());
        assertTrue(order.has("prepay_id"));
        assertEquals("unpaid", order.get("state").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payResultIsHandedBackWithItsCode() {
        // Right after the post, the screen must finish with RESULT_OK and code 0000 in its result
        // intent.
        EventBus.getDefault().post(new PayResultEvent(PocoPayActivity.PAY_SUCCESS_CODE));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0000", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void payResultAfterComingBackFromWeChatIsHandedBack() {
        // the WeChat pay screen covers this one and then closes
        controller.pause().stop().restart().start().resume();
        // After a full stop and restart, the screen must still receive the result and finish.
        EventBus.getDefault().post(new PayResultEvent(PocoPayActivity.PAY_SUCCESS_CODE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatBoxUncheckedDisablesPay() {
        // Clicking the checked box unchecks it, and that must disable the pay button.
        activity.findViewById(R.id.cb_weChat_pay).performClick();
        assertFalse(activity.findViewById(R.id.btn_pay).isEnabled());
    }
}
