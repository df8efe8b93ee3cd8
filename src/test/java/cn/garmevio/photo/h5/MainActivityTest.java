/*
 * Drives MainActivity's web shell against the stub server and follows its commands into the
 * screens and service they open. Each shell test starts the activity, waits for the entry page,
 * pushes a message array into mBridge and reads the reply off the last javascript: URL the WebView
 * was told to load. Commands that open other screens are continued by building those activities or
 * the service by hand and handing their results back with receiveResult. page() plays the page's
 * side of getJSValue on its own thread, and pickTwoPhotos walks the older picker for the send and
 * other callers.
 */
package cn.garmevio.photo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.pickPhoto.PickFolderActivity;
import cn.garmevio.photo.pickPhoto.PickPhotoActivity;
import cn.garmevio.photo.pickPhoto.ThumbsImage;
import cn.garmevio.photo.plugin.LocationSvc;
import cn.garmevio.photo.sendPhoto.SendPhotoActivity;
import cn.garmevio.photo.sendPhoto.TopicListActivity;
import cn.garmevio.photo.sendPhoto.friend.FriendActivity;
import cn.garmevio.photo.sendPhoto.friend.FriendDb;
import cn.garmevio.photo.sendPhoto.friend.FriendInfo;
import cn.garmevio.photo.ui.photo.pick.MediaStoreRows;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;
import cn.garmevio.photo.utils.PathUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The H5 shell: MainActivity loads its entry page, and the page's commands reach the plugins through the
 * JavascriptWebViewBridge (Robolectric's WebView runs no script: the test calls the bridge as the page's
 * _fetchQueue does, and reads the answer the app hands back to the page).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Prefix of the URL through which the app answers the page; answer() strips it and the closing
     * parenthesis to leave the JSON message.
     */
    private static final String ANSWER = "javascript:PocoWebViewJavascriptBridge._handleMessageFromJava(";

    /** The store lives once per JVM: the work the shell published would show in later tests' works lists. */
    @After
    public void dropPublishedWork() {
        // Runs after every test, including those that published nothing; it removes the works rows
        // whose content is the caption the send test types.
        StubServer.store().remove("works", "content", "海边日落");
    }

    private MainActivity start() {
        // The album and download tests call TestServer.start again and use the address it returns,
        // so repeated calls are expected.
        TestServer.start();
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // WebView exists when it is looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The entry page loads once a background thread has unpacked the web app (a later load would
        // replace the answers the tests read).
        Screens.await(() -> "https://m.photo-app.example/photo/app".equals(shadowOf(webView).getLastLoadedUrl()));
        return activity;
    }

    /** Sends one command as the page does and returns the page's answer for it. */
    private JSONObject command(MainActivity activity, String name, String data) throws Exception {
        // The message has the shape the page's queue sends: handler name, callback id cb_1 and a
        // data object; data is spliced in unquoted, so it must already be JSON text.
        activity.mBridge.handleMessages("[{\"handlerName\":\"" + name + "\",\"callbackId\":\"cb_1\",\"data\":" + data + "}]");
        return answer(activity);
    }

    /** Waits for the app's answer to the page's command cb_1. */
    private JSONObject answer(MainActivity activity) throws Exception {
        WebView webView = activity.findViewById(R.id.webview);
        // Up to 100 rounds of 50 ms, about five seconds; each round first runs the main looper's
        // queued tasks so an answer posted there gets loaded.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.startsWith(ANSWER)) {
                // The URL is the prefix, the JSON message and one closing parenthesis, so the
                // substring drops the prefix and the last character.
                JSONObject answer = new JSONObject(url.substring(ANSWER.length(), url.length() - 1));
                // A matching prefix with any callback id other than cb_1 fails the test at once
                // instead of waiting on.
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
        // Polls up to 100 times; idleFor also advances the main looper's clock by 100 ms each
        // round so delayed tasks run. If the key never appears the result is "", which then fails
        // the caller's assertion.
        for (int i = 0; i < 100 && !sp.contains(key); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return sp.getString(key, "");
    }

    /** Answers the app's questions to the page (getJSValue) as a page holding these stored values would. */
    private Thread page(final MainActivity activity, final String pocoId, final String mmk) {
        // Stands in for the page: whenever the last loaded URL is a new .setValue( request, it
        // replies through mBridge.setValue.
        Thread page = new Thread(() -> {
            WebView webView = activity.findViewById(R.id.webview);
            String answered = null;
            while (!Thread.currentThread().isInterrupted()) {
                String url = shadowOf(webView).getLastLoadedUrl();
                // answered holds the last URL replied to, so a request that stays the last loaded
                // URL is not answered twice.
                if (url != null && !url.equals(answered) && url.contains(".setValue(")) {
                    answered = url;
                    // A request naming 'poco_id' gets the user id; every other request gets the
                    // session key.
                    activity.mBridge.setValue(url.contains("'poco_id'") ? pocoId : mmk);
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt during sleep clears the flag and throws, so the thread must
                    // return here; an interrupt between sleeps ends the loop at its check.
                    return;
                }
            }
        });
        // Callers own the thread and must interrupt it once the flow no longer needs answers.
        page.start();
        return page;
    }

    @Test
    public void opensItsEntryPageAndAnswersDeviceAndUnknownCommands() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://m.photo-app.example/photo/app", shadowOf(webView).getLastLoadedUrl());

        JSONObject model = command(activity, "PocoWorld.device.model", "{}");
        assertEquals("0000", model.getString("code"));
        assertEquals(Build.MODEL, model.getString("model"));

        // An unknown handler name still gets an answer, with code "1000" where a handled command
        // gets "0000".
        assertEquals("1000", command(activity, "PocoWorld.no.such", "{}").getString("code"));
    }

    @Test
    public void switchingModeTakesThatModesEntryAndTheCoverIsUpdated() throws Exception {
        MainActivity activity = start();
        // switchMode answers with the mode now in use; the debug entry URL is stored later, so
        // setting() polls for it.
        assertEquals("debug", command(activity, "PocoWorld.device.switchMode", "{}").getString("mode"));
        assertEquals("https://m.photo-app.example/photo/appdev", setting(activity, "debugEnterUrl"));

        // frontPage fetches the cover: its version lands in app_config and the image file in the
        // local web cache directory, both checked below.
        assertEquals("0000", command(activity, "PocoWorld.file.frontPage", "{}").getString("code"));
        assertEquals("1.0.1", setting(activity, "front_page_ver"));
        assertTrue(new File(PathUtils.getLocalWebCachePath(activity), "font-page-img.jpg").exists());
    }

    /**
     * Runs the older picker as a user does, with photos in the media store: its album list, the
     * Camera album, both of its photos, done. Returns the list's answer to its caller.
     */
    public static Intent pickTwoPhotos(Intent toFolders) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three media rows in two albums, Camera holding a.png and b.png and Screenshots holding
        // s.png, so the folder list shows two entries.
        MediaStoreRows.register();
        MediaStoreRows.add(app, "Camera", "a.png", 120, 80);
        MediaStoreRows.add(app, "Camera", "b.png", 80, 120);
        MediaStoreRows.add(app, "Screenshots", "s.png", 10, 20);
        PickFolderActivity folders = Robolectric.buildActivity(PickFolderActivity.class, toFolders).setup().get();
        ListView list = folders.findViewById(R.id.floder_listView);
        // The adapter is filled after setup returns, so the test waits until both albums are
        // listed.
        Screens.await(() -> list.getAdapter().getCount() == 2);
        // The album order is not fixed, so the Camera row's position is read from the adapter
        // before clicking it.
        int camera = "Camera".equals(((ThumbsImage) list.getAdapter().getItem(0)).getFolder_name()) ? 0 : 1;
        list.performItemClick(null, camera, camera);
        // The folder screen opens the album screen for a result; the same intent builds that
        // screen and later carries its result back.
        Intent toAlbum = shadowOf(folders).getNextStartedActivityForResult().intent;
        PickPhotoActivity album = Robolectric.buildActivity(PickPhotoActivity.class, toAlbum).setup().get();
        GridView grid = album.findViewById(R.id.photo_grid);
        Screens.await(() -> grid.getAdapter().getCount() == 2);
        // Measuring and laying out the grid at 1080 by 1920 makes it create its child views;
        // before layout getChildAt gives null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.pick_btn).performClick();
        grid.getChildAt(1).findViewById(R.id.pick_btn).performClick();
        album.findViewById(R.id.pick_photo_finish).performClick();
        // Activities built separately under Robolectric do not pass results to each other, so the
        // album's result is handed to the folder screen by hand.
        shadowOf(folders).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        return shadowOf(folders).getResultIntent();
    }

    @Test
    public void sendingAWorkPicksItsImagesAndUploadsIt() throws Exception {
        MainActivity activity = start();
        // The page thread answers with user 1001 and that user's real access token from the stub
        // store, so the upload that follows is accepted.
        Thread page = page(activity, "1001", StubServer.store().login("1001").accessToken);
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.send\",\"callbackId\":\"cb_1\",\"data\":{}}]");
        shadowOf(Looper.getMainLooper()).idle();
        // The first screen the send command opens is answered with result code 1000 and an empty
        // intent, after which the app opens the album picker.
        Intent entry = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(entry, 1000, new Intent());
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The two photos picked by pickTwoPhotos come back as RESULT_OK, after which the app opens
        // the send screen.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, pickTwoPhotos(album));
        page.interrupt();

        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
        SendPhotoActivity sendScreen = Robolectric.buildActivity(SendPhotoActivity.class, send).setup().get();
        // Two picked photos plus the add tile make 3 grid items.
        assertEquals(3, ((GridView) sendScreen.findViewById(R.id.selected_gridview)).getAdapter().getCount()); // and the add tile
        sendScreen.findViewById(R.id.send_photo_emotion).performClick();
        assertEquals(View.VISIBLE, sendScreen.findViewById(R.id.rl_bottom).getVisibility());
        ((EditText) sendScreen.findViewById(R.id.send_photo_edit)).setText("海边日落");
        sendScreen.findViewById(R.id.sendBtn).performClick();
        // Handing the send screen's result back starts the upload; the loop then waits up to 200
        // rounds of 50 ms for the toast the test expects.
        shadowOf(activity).receiveResult(send, Activity.RESULT_OK, shadowOf(sendScreen).getResultIntent());
        for (int i = 0; i < 200 && !"上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The stub store's works row with the typed caption must hold both photos.
        assertEquals(2, StubServer.store().select("works", "content", "海边日落").get(0).getAsJsonArray("photos").size());
    }

    @Test
    public void theAlbumShowsThePagesPhotosAndAnswersThePage() throws Exception {
        MainActivity activity = start();
        // The second start returns the stub server's base address, used to build the image URLs
        // below.
        String server = TestServer.start();
        Thread page = page(activity, "1001", "mmk");
        // Two photos with thumbs and item ids 11 and 12, share text, and an activity record with
        // id 7 marked as liked.
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.album\",\"callbackId\":\"cb_1\",\"data\":{\"photos\":["
                + "{\"url\":\"" + server + "/img/h5_1.png\",\"thumb\":\"" + server + "/img/h5_1s.png\",\"itemId\":11},"
                + "{\"url\":\"" + server + "/img/h5_2.png\",\"thumb\":\"" + server + "/img/h5_2s.png\",\"itemId\":12}],"
                + "\"share\":{\"text\":\"t\",\"url\":\"u\"},\"actInfo\":{\"actId\":7,\"isLiked\":true}}}]");
        Intent toViewer = null;
        // The viewer is opened after work the command sets off, so the test polls up to 100 times
        // for the started intent.
        for (int i = 0; i < 100 && toViewer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            toViewer = started == null ? null : started.intent;
        }
        page.interrupt();
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, toViewer).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Pressing left_btn finishes the viewer; its result is handed back, and the page's answer
        // must then report act id 7 with hasVote true.
        viewer.findViewById(R.id.left_btn).performClick();
        shadowOf(activity).receiveResult(toViewer, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        JSONObject answer = answer(activity);
        assertEquals(7, answer.getInt("actId"));
        assertTrue(answer.getBoolean("hasVote"));
    }

    @Test
    public void theComposersTopicAndFriendListsShowTheServers() throws Exception {
        TestServer.start();
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        ListView topicList = topics.findViewById(R.id.topic_listview);
        // The topic list must show the stub server's two topics; choosing the first returns its
        // keyword in the result intent.
        Screens.await(() -> topicList.getAdapter().getCount() == 2);
        topicList.performItemClick(null, 0, 0);
        assertEquals("#晒晒今日天空#", shadowOf(topics).getResultIntent().getStringExtra("keyword"));

        // Saved friends are shown instead of asking the server, and the database helper outlives each test.
        new FriendDb(RuntimeEnvironment.getApplication()).saveFriends("poco", new ArrayList<FriendInfo>());
        Intent in = new Intent().putExtra("uid", "1001").putExtra("mmk", StubServer.store().login("1001").accessToken);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, in).setup().get();
        ListView friendList = (ListView) shadowOf(friends).getContentView();
        // After the saved empty list, the friend screen must end up showing the one friend the
        // stub server has for user 1001.
        Screens.await(() -> friendList.getAdapter().getCount() == 1);
        assertEquals("城市光影", friendList.getAdapter().getItem(0));
    }

    @Test
    public void theFriendListIsAskedWithASessionKeyOfTheBase64Kind() throws Exception {
        TestServer.start();
        new FriendDb(RuntimeEnvironment.getApplication()).saveFriends("poco", new ArrayList<FriendInfo>());
        // Reads the store's private accessTokens map and registers "k+/w=" for the same login as
        // user 1001's token, so the list loads only if a key holding '+', '/' and '=' reaches the
        // server unchanged.
        Map<String, Object> tokens = ReflectionHelpers.getField(StubServer.store(), "accessTokens");
        tokens.put("k+/w=", tokens.get(StubServer.store().login("1001").accessToken));
        Intent in = new Intent().putExtra("uid", "1001").putExtra("mmk", "k+/w=");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, in).setup().get();
        ListView friendList = (ListView) shadowOf(friends).getContentView();
        Screens.await(() -> friendList.getAdapter().getCount() == 1);
    }

    @Test
    public void savingAnImageWritesItToThePictures() throws Exception {
        MainActivity activity = start();
        String server = TestServer.start();
        // The download command fetches the stub server's image and saves it where getSaveImgPath
        // points.
        JSONObject saved = command(activity, "PocoWorld.file.download", "{\"imgUrl\":\"" + server + "/img/h5.png\"}");
        assertEquals("0000", saved.getString("code"));
        File[] pictures = new File(PathUtils.getSaveImgPath(activity)).listFiles();
        // listFiles gives null for a missing directory, so that case is checked before the length.
        assertTrue(pictures != null && pictures.length > 0);
    }

    @Test
    public void takingAPhotoAnswersTheImageAndSharingAnswersNotShared() throws Exception {
        MainActivity activity = start();
        // With source camera the command must start an ACTION_IMAGE_CAPTURE intent for a result.
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.camera.getPicture\",\"callbackId\":\"cb_1\",\"data\":{\"source\":\"camera\"}}]");
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries a 40 by 30 bitmap in the "data" extra, as a camera app's thumbnail
        // reply does; the answer must return it as a JPEG data URI.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        JSONObject photo = answer(activity);
        assertEquals("0000", photo.getString("code"));
        assertTrue(photo.getString("image").startsWith("data:image/jpeg;base64,"));

        // Sharing and partner login both answer "1000"; both reuse cb_1, so the uid key is what
        // shows the second answer belongs to the login.
        JSONObject share = command(activity, "PocoWorld.partner.share.weibo", "{\"shareTxt\":\"t\",\"shareUrl\":\"u\"}");
        assertEquals("1000", share.getString("code"));
        JSONObject login = command(activity, "PocoWorld.partner.login", "{\"platform\":\"sina\"}");
        assertEquals("1000", login.getString("code"));
        assertTrue(login.has("uid")); // a login's answer, not a share's
    }

    @Test
    public void locationAnswersTheDevicesPosition() throws Exception {
        MainActivity activity = start();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Enables the network provider and feeds it a position at latitude 23.1 and longitude
        // 113.3 before the command asks for it.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.1);
        here.setLongitude(113.3);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        activity.mBridge.handleMessages("[{\"handlerName\":\"PocoWorld.location.coordinate\",\"callbackId\":\"cb_1\",\"data\":{}}]");
        shadowOf(Looper.getMainLooper()).idle();
        // The command may start more than one service, so intents are skipped until the one for
        // LocationSvc.
        Intent service = shadowOf(activity).getNextStartedService();
        while (!LocationSvc.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        // Robolectric does not run started services, so the test creates LocationSvc itself and
        // delivers the start command with flags 0 and start id 1.
        Robolectric.buildService(LocationSvc.class, service).create().startCommand(0, 1);
        JSONObject location = answer(activity);
        assertEquals("0000", location.getString("code"));
        assertEquals(23.1, location.getDouble("latitude"), 0.001);
    }
}
