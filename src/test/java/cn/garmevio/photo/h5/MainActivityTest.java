package cn.garmevio.photo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;

import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.pickPhoto.ImageData;
import cn.garmevio.photo.plugin.LocationSvc;
import cn.garmevio.photo.sendPhoto.SendPhotoActivity;
import cn.garmevio.photo.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The H5 shell: MainActivity loads its entry page, and the page's commands reach the plugins through the
 * JavascriptWebViewBridge (Robolectric's WebView runs no script: the test calls the bridge as the page's
 * _fetchQueue does, and reads the answer the app hands back to the page).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ANSWER = "javascript:PocoWebViewJavascriptBridge._handleMessageFromJava(";

    private MainActivity start() throws InterruptedException {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        for (int i = 0; i < 50 && !"http://m.photo-app.example/photo/app".equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return activity;
    }

    /** Sends one command as the page does and returns the page's answer for it. */
    private JSONObject command(MainActivity activity, String name, String data) throws Exception {
        activity.mBridge.handleMessages("[{\"handlerName\":\"" + name + "\",\"callbackId\":\"cb_1\",\"data\":" + data + "}]");
        return answer(activity);
    }

    /** Waits for the app's answer to the page's command cb_1. */
    private JSONObject answer(MainActivity activity) throws Exception {
        WebView webView = activity.findViewById(R.id.webview);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.startsWith(ANSWER)) {
                JSONObject answer = new JSONObject(url.substring(ANSWER.length(), url.length() - 1));
                assertEquals("cb_1", answer.getString("responseId"));
                return answer.getJSONObject("responseData");
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer");
    }

    /** Waits for the app_config setting that a download stores. */
    private String setting(MainActivity activity, String key) throws InterruptedException {
        SharedPreferences sp = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !sp.contains(key); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return sp.getString(key, "");
    }

    /** Answers the app's questions to the page (getJSValue) as a page holding these stored values would. */
    private Thread page(final MainActivity activity, final String pocoId, final String mmk) {
        Thread page = new Thread(() -> {
            WebView webView = activity.findViewById(R.id.webview);
            String answered = null;
            while (!Thread.currentThread().isInterrupted()) {
                String url = shadowOf(webView).getLastLoadedUrl();
                if (url != null && !url.equals(answered) && url.contains(".setValue(")) {
                    answered = url;
                    activity.mBridge.setValue(url.contains("'poco_id'") ? pocoId : mmk);
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        page.start();
        return page;
    }

    @Test
    public void opensItsEntryPageAndAnswersDeviceAndUnknownCommands() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://m.photo-app.example/photo/app", shadowOf(webView).getLastLoadedUrl());

        JSONObject model = command(activity, "PocoWorld.device.model", "{}");
        assertEquals("0000", model.getString("code"));
        assertEquals(Build.MODEL, model.getString("model"));

        assertEquals("1000", command(activity, "PocoWorld.no.such", "{}").getString("code"));
    }

    @Test
    public void switchingModeTakesThatModesEntryAndTheCoverIsUpdated() throws Exception {
        MainActivity activity = start();
        assertEquals("debug", command(activity, "PocoWorld.device.switchMode", "{}").getString("mode"));
        assertEquals("http://m.photo-app.example/photo/appdev", setting(activity, "debugEnterUrl"));

        assertEquals("0000", command(activity, "PocoWorld.file.frontPage", "{}").getString("code"));
        assertEquals("1.0.1", setting(activity, "front_page_ver"));
        assertTrue(new File(PathUtils.getLocalWebCachePath(activity), "font-page-img.jpg").exists());
    }

    @Test
    public void sendingAWorkPicksItsImagesAndUploadsIt() throws Exception {
        MainActivity activity = start();
        File image = new File(activity.getCacheDir(), "h5_send.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Thread page = page(activity, "1001", StubServer.store().login("1001").accessToken);
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.send\",\"callbackId\":\"cb_1\",\"data\":{}}]");
        shadowOf(Looper.getMainLooper()).idle();
        Intent entry = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(entry, 1000, new Intent());
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<ImageData> picked = new ArrayList<ImageData>();
        picked.add(new ImageData(image.getAbsolutePath()));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("selectedList", picked));
        page.interrupt();

        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
        SendPhotoActivity sendScreen = Robolectric.buildActivity(SendPhotoActivity.class, send).setup().get();
        ((EditText) sendScreen.findViewById(R.id.send_photo_edit)).setText("海边日落");
        sendScreen.findViewById(R.id.sendBtn).performClick();
        shadowOf(activity).receiveResult(send, Activity.RESULT_OK, shadowOf(sendScreen).getResultIntent());
        for (int i = 0; i < 200 && !"上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.store().select("works", "content", "海边日落").size());
    }

    @Test
    public void savingAnImageWritesItToThePictures() throws Exception {
        MainActivity activity = start();
        String server = TestServer.start();
        JSONObject saved = command(activity, "PocoWorld.file.download", "{\"imgUrl\":\"" + server + "/img/h5.png\"}");
        assertEquals("0000", saved.getString("code"));
        File[] pictures = new File(PathUtils.getSaveImgPath(activity)).listFiles();
        assertTrue(pictures != null && pictures.length > 0);
    }

    @Test
    public void takingAPhotoAnswersTheImageAndSharingAnswersNotShared() throws Exception {
        MainActivity activity = start();
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.camera.getPicture\",\"callbackId\":\"cb_1\",\"data\":{\"source\":\"camera\"}}]");
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        JSONObject photo = answer(activity);
        assertEquals("0000", photo.getString("code"));
        assertTrue(photo.getString("image").startsWith("data:image/jpeg;base64,"));

        JSONObject share = command(activity, "PocoWorld.partner.share.weibo", "{\"shareTxt\":\"t\",\"shareUrl\":\"u\"}");
        assertEquals("1000", share.getString("code"));
    }

    @Test
    public void locationAnswersTheDevicesPosition() throws Exception {
        MainActivity activity = start();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.1);
        here.setLongitude(113.3);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.location.coordinate\",\"callbackId\":\"cb_1\",\"data\":{}}]");
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(activity).getNextStartedService();
        while (!LocationSvc.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        Robolectric.buildService(LocationSvc.class, service).create().startCommand(0, 1);
        JSONObject location = answer(activity);
        assertEquals("0000", location.getString("code"));
        assertEquals(23.1, location.getDouble("latitude"), 0.001);
    }
}
