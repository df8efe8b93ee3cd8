/*
 * settings() prepares a logged-in user 1001 with one photo from the media rows, a fresh upload
 * queue, the device's position and the user's work count, then opens the rich work screen, sets
 * its title, opens the settings screen and picks category 1 through results handed back directly.
 * places() taps the settings' place row and opens the place screen once it lists six places;
 * back() hands that screen's answer to the settings. publish() confirms the settings, returns them
 * to the rich screen, taps publish and waits until the store holds one more work for 1001. After
 * each test, dropPublished removes the works counted past `before`.
 */
package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.MediaStoreRows;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

/**
 * A work's place on the send settings: the place search lists the stub's places around the device's position,
 * finds a keyword's places in the user's city, and the chosen place (or none) goes with the published work.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {
    /**
     * 1001's work count before publishing, set by settings(); it stays Integer.MAX_VALUE in a test
     * that fails before settings() runs.
     */
    private int before = Integer.MAX_VALUE;

    @After
    public void dropPublished() {
        PublishWorkTest.dropPublishedAfter(before);
    }

    /** Grants the place screens' permissions and puts the device, through its network provider, at lat, lng. */
    public static void placeDeviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Phone state, location and storage permissions are all granted up front, so no permission
        // prompt stops the place screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The provider must be enabled before simulateLocation, so the fix is delivered to
        // listeners of the network provider.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    /** The place names the rows of a place list show, below its header. */
    public static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Rows are read from the wrapped adapter, so the header isn't counted as a place.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is built fresh with a null convertView, so the name is read from what
            // the adapter binds, not from views on screen.
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.place_building_tv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theSettingsListPlacesAroundTheUserFindAKeywordInTheCityAndPublishThePickedOne() throws Exception {
        RichSetActivity set = settings();
        // within 2 km, nearest first, of the kinds the screen asks for (not the mall, not the stadium 2.1 km off)
        POISearchActivity search = places(set);
        ListView list = list(search);
        // From 23.12, 113.32, these are the six places within 2 km, nearest first.
        assertEquals("[花城咖啡(珠江新城店), 花城广场, 广州图书馆, 广东省博物馆, 海心沙公园, 广州塔]", titles(list).toString());

        ((EditText) search.findViewById(R.id.search_place_edit)).setText("花城咖啡");
        search.findViewById(R.id.poco_discover_search_btn).performClick();
        // The keyword search replaces the nearby list; two of the stub's three 花城咖啡 places are in
        // the user's city.
        Screens.await(() -> titles(list).size() == 2);
        assertEquals("[花城咖啡(珠江新城店), 花城咖啡(北京路店)]", titles(list).toString()); // not the one in 深圳

        // ListView positions count the header as 0, so position 2 is the second row, 花城咖啡(北京路店).
        list.performItemClick(null, 2, 2);
        assertTrue(search.isFinishing());
        back(set, search);
        JsonObject work = publish(set);
        assertEquals("花城咖啡(北京路店)", Store.str(work, "detail_location"));
        assertEquals("广州市越秀区北京路120号", Store.str(work, "shoot_location"));
        assertEquals("餐饮服务;咖啡厅;咖啡厅", Store.str(work, "poi_type"));
        // The work carries the picked place's coordinates, 23.125 and 113.27, not the device's
        // 23.12 and 113.32.
        assertEquals(23.125, work.get("latitude").getAsDouble(), 1e-6);
        assertEquals(113.27, work.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void thePlaceScreenOpenedAgainAfterAPickListsThePickedPlaceOnce() throws Exception {
        RichSetActivity set = settings();
        POISearchActivity search = places(set);
        // Position 2 of the first list is 花城广场: header 0, 花城咖啡(珠江新城店) 1, 花城广场 2.
        list(search).performItemClick(null, 2, 2);
        back(set, search);
        POISearchActivity again = places(set);
        // The picked 花城广场 leads the list and doesn't appear again in its nearby position.
        assertEquals("[花城广场, 花城咖啡(珠江新城店), 广州图书馆, 广东省博物馆, 海心沙公园, 广州塔]", titles(list(again)).toString());
    }

    @Test
    public void notShowingThePlacePublishesWithoutOne() throws Exception {
        RichSetActivity set = settings();
        POISearchActivity search = places(set);
        // Choosing not to show a place clears it; the work then goes out with empty place strings
        // and latitude 0.
        search.findViewById(R.id.noplace_tv).performClick();
        back(set, search);
        JsonObject work = publish(set);
        assertEquals("", Store.str(work, "detail_location"));
        assertEquals("", Store.str(work, "shoot_location"));
        assertEquals(0, work.get("latitude").getAsDouble(), 0);
    }

    /** Opens the place screen from the settings' place row, as a tap does, once it lists six places. */
    private static POISearchActivity places(RichSetActivity set) {
        set.findViewById(R.id.locationLayout).performClick();
        POISearchActivity search = Screens.open(POISearchActivity.class, shadowOf(set).getNextStartedActivity());
        // A place screen is returned only once all six nearby places are listed.
        Screens.await(() -> titles(list(search)).size() == 6);
        return search;
    }

    private static ListView list(POISearchActivity search) {
        return ((PtrWrapListView) search.findViewById(R.id.search_places_list)).getListView();
    }

    /** Hands the finished place screen's answer back to the settings, as the system does. */
    private static void back(RichSetActivity set, POISearchActivity search) {
        // The place screen's own intent serves as the request the settings receive a result for.
        shadowOf(set).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * The rich screen and the intent that opened its settings are kept so that publish() can hand
     * the settings' answer back to the same screen.
     */
    private SendRichActivity rich;
    private Intent toSet;

    /** 1001's rich work of one photo, titled and in the first category, with its settings open. */
    private RichSetActivity settings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        // 1001 is signed in on the stub, and the same tokens are given to the app's LoginManager
        // so that its requests are made as that user.
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().refreshTokenInfo(token.userId, token.accessToken, token.refreshToken, token.expireTime);
        MediaStoreRows.register();
        // A fresh upload queue, so a task left in the JVM-wide queue by another test doesn't hold
        // this upload back.
        ReflectionHelpers.setStaticField(UploadTaskManager.class, "_instance", null);
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        LocalPhotoItem photo = new LocalPhotoItem();
        photo.setImage_local_path(MediaStoreRows.add(app, "Camera", "p.png", 50, 20));
        photos.add(photo);
        // Counted after the photo is added and before anything is published, so publish() can wait
        // for exactly one more work.
        before = StubServer.store().select("works", "user_id", "1001").size();
        placeDeviceAt(23.1200, 113.3200);

        rich = Robolectric.buildActivity(SendRichActivity.class,
                new Intent(app, SendRichActivity.class).putExtra(SendRichActivity.IN_SELECTED_PHOTOS, photos)).setup().get();
        // The title screen isn't built; its result, the title 江边, is handed straight to the rich
        // screen.
        rich.clickTitle();
        Intent toTitle = shadowOf(rich).getNextStartedActivity();
        shadowOf(rich).receiveResult(toTitle, Activity.RESULT_OK, new Intent().putExtra(EditBlogTextActivity.OUT_CONTENT, "江边"));
        rich.clickSet();
        toSet = shadowOf(rich).getNextStartedActivity();
        RichSetActivity set = Robolectric.buildActivity(RichSetActivity.class, toSet).setup().get();
        set.findViewById(R.id.rich_set_category).performClick();
        // The category screen isn't built either; its result of 风光 with id 1 is fed back to the
        // settings.
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(BlogSortActivity.OUT_SORT_NAME, "风光").putExtra(BlogSortActivity.OUT_SORT_ID, 1));
        return set;
    }

    /** Takes the settings back to the work, publishes it and answers the work the server holds. */
    private JsonObject publish(RichSetActivity set) {
        set.findViewById(R.id.rich_set_ok_btn).performClick();
        shadowOf(rich).receiveResult(toSet, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        rich.findViewById(R.id.send_rich_publish_btn).performClick();
        // The upload finishes asynchronously, so the store's count for 1001 is polled until it
        // rises by one.
        Screens.await(() -> StubServer.store().select("works", "user_id", "1001").size() == before + 1);
        List<JsonObject> works = StubServer.store().select("works", "user_id", "1001");
        // The new work is taken as the last of 1001's works in the store.
        JsonObject work = works.get(works.size() - 1);
        assertEquals("江边", Store.str(work, "title"));
        return work;
    }
}
