package cn.garmevio.photo.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import cn.garmevio.photo.JavascriptWebViewBridge;
import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.discover.activity.CompetitionActivity;
import cn.garmevio.photo.ui.pay.activity.PocoPayActivity;
import cn.garmevio.photo.ui.utils.SaveImgUtils;
import cn.garmevio.photo.ui.yueyue.MeetupsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * A meetup's page opens in the web screen from the meetup list; the page's JS bridge calls into the
 * app. Robolectric's WebView runs no page: the test plays the page's side (load finished, bridge
 * message, queue handed over).
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    @Test
    public void meetupPageLoadsAndItsPayCallOpensThePayScreen() {
        String base = TestServer.start();
        CompetitionActivity meetups = MeetupsTest.openMeetups();
        ListView list = MeetupsTest.list(meetups, "1");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(meetups).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());

        X5WebViewActivity web = Robolectric.buildActivity(X5WebViewActivity.class, next).setup().get();
        WebView page = (WebView) ((X5WebView) web.findViewById(R.id.x5_webview)).getView();
        assertEquals(base + "/yueyue/9001", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, base + "/yueyue/9001");
        assertTrue(web.findViewById(R.id.moreBtn).isEnabled());

        assertTrue(client.shouldOverrideUrlLoading(page, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals("javascript: PocoWebViewJavascriptBridge._fetchQueue();", shadowOf(page).getLastLoadedUrl());
        ((JavascriptWebViewBridge) shadowOf(page).getJavascriptInterface("PocoAndroidBridge"))
                .handleMessages("[{\"handlerName\":\"PocoWorld.pay\",\"data\":{\"poco_order_id\":7001}}]");
        Screens.settle(30);
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(PocoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7001, pay.getIntExtra(PocoPayActivity.PAYMENT_ORDER_ID, 0));

        // The pay screen's answer goes back to the page.
        shadowOf(web).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("code", "0001"));
        Screens.settle(30);
        assertEquals("javascript:payResult('{\"code\":\"0001\",\"message\":\"微信支付取消\"}')",
                shadowOf(page).getLastLoadedUrl());
    }

    /** A link that holds "tel:" only in its query is a page to load; a blank page starts like any other. */
    @Test
    public void linkWithTelInItsQueryLoadsAndABlankPageStarts() {
        String base = TestServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra(X5WebViewActivity.IN_WAP_URL, base + "/yueyue/9001");
        X5WebViewActivity web = Robolectric.buildActivity(X5WebViewActivity.class, open).setup().get();
        WebView page = (WebView) ((X5WebView) web.findViewById(R.id.x5_webview)).getView();
        WebViewClient client = shadowOf(page).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(page, base + "/yueyue/9001?contact=tel:10086"));
        client.onPageStarted(page, "about:blank", null);
        assertFalse(web.findViewById(R.id.moreBtn).isEnabled());
    }

    /** A long press on a pay page's image offers to save it; the offer lets go of the screen once it is destroyed. */
    @Test
    public void theImageSaveOfferLetsGoOfTheScreenWhenItIsDestroyed() throws Exception {
        String base = TestServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra(X5WebViewActivity.IN_WAP_URL, base + "/verified/pay?myInfoType=1");
        ActivityController<X5WebViewActivity> screen = Robolectric.buildActivity(X5WebViewActivity.class, open).setup();
        WebView page = (WebView) ((X5WebView) screen.get().findViewById(R.id.x5_webview)).getView();
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/a.jpg"));
        // Robolectric's WebView hands no long press on: the screen's listener is called as the press would.
        screen.get().onLongClick(page);
        java.lang.reflect.Field saver = SaveImgUtils.class.getDeclaredField("mInstance");
        saver.setAccessible(true);
        assertNotNull(saver.get(null));
        screen.pause().stop().destroy();
        assertNull(saver.get(null));
    }
}
