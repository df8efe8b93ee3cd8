/*
 * Builds user 1001's release through the older main screen, picks a place on the release's place
 * screen and publishes the work to the stub server, then checks the place and other fields the
 * server stored. release() starts the flow and sets the shared fields main and toRelease. places()
 * then sets toPlace each time the place screen opens. tap() and the typed-place path pass the
 * place screen's result back with the latest toPlace. publish() needs main and toRelease, so
 * release() must run first. The @After cleanup clears 1001's queued release tasks so a published
 * work does not carry into the next test.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.h5.MainActivityTest;
import cn.garmevio.photo.release.PocoWorksReleaseActivity;
import cn.garmevio.photo.release.ReleasePOISearchActivity;
import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.release.db.CameraInfoDBManager;
import cn.garmevio.photo.release.db.CameraInfoUpgradeDBListener;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.ui.send.PlaceSearchTest;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.StubServer;

/**
 * A work's place on the older release: its place screen lists the stub's places around the device, finds a
 * keyword's places in the user's city, takes a typed place when none is found, and the published work keeps the
 * place, category and camera.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderReleasePlaceTest {

    /**
     * Reuses OlderReleaseTest's cleanup, which clears user 1001's release tables and reseeds the
     * store.
     */
    @After
    public void dropTheTasks() throws Exception {
        OlderReleaseTest.dropReleaseTasks();
    }

    @Test
    public void theReleasesPlaceScreenListsFindsAndTakesATypedPlaceThatThePublishedWorkKeeps() throws Exception {
        PocoWorksReleaseActivity release = release();
        ReleasePOISearchActivity search = places(release);
        ListView list = list(search);
        // places() has already waited for exactly six rows, so only their order and titles are
        // checked here.
        assertEquals("[花城咖啡(珠江新城店), 花城广场, 广州图书馆, 广东省博物馆, 海心沙公园, 广州塔]",
                PlaceSearchTest.titles(list).toString());
        EditText keyword = search.findViewById(R.id.search_place_edit);
        keyword.setText("花城咖啡");
        search.findViewById(R.id.poco_discover_search_btn).performClick();
        // The search answers asynchronously; a count of two shows the keyword results have
        // replaced the six nearby rows.
        await(() -> PlaceSearchTest.titles(list).size() == 2);
        assertEquals("[花城咖啡(珠江新城店), 花城咖啡(北京路店)]", PlaceSearchTest.titles(list).toString());

        // The stub has no place for this keyword, so the screen shows its add-it-directly button
        // instead of rows.
        keyword.setText("江心小岛");
        search.findViewById(R.id.poco_discover_search_btn).performClick();
        View typed = search.findViewById(R.id.poi_search_null_edit_bt);
        await(() -> typed.getVisibility() == View.VISIBLE);
        assertEquals("点击直接添加：江心小岛", ((TextView) search.findViewById(R.id.add_tag_text)).getText().toString());
        typed.performClick();
        // The answer goes back under toPlace, the intent from the latest places() call, so it
        // matches the request the release started.
        shadowOf(release).receiveResult(toPlace, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("江心小岛", ((TextView) release.findViewById(R.id.poco_release_shoting_location_edit)).getText().toString());

        JsonObject work = publish(release);
        assertEquals("江心小岛", Store.str(work, "detail_location"));
        assertEquals("江心小岛", Store.str(work, "shoot_location"));
        // These coordinates equal the position given to placeDeviceAt in release(), so the typed
        // place is sent with the device position.
        assertEquals(23.12, work.get("latitude").getAsDouble(), 1e-6);
        assertEquals(113.32, work.get("longitude").getAsDouble(), 1e-6);
        // 风光, picked in release(), reaches the server as category "1".
        assertEquals("1", Store.str(work, "category"));
        // The camera fields come from the CameraBean handed back in release().
        assertEquals("EOS R5", Store.str(work, "camera_type"));
        assertEquals("佳能", Store.str(work, "camera_brand_cn"));
    }

    /** A tapped place (its row below the list's two headers) goes back to the work, and is listed once when the screen opens again. */
    @Test
    public void aTappedPlaceIsTheOneTheWorkGets() throws Exception {
        PocoWorksReleaseActivity release = release();
        TextView place = release.findViewById(R.id.poco_release_shoting_location_edit);
        tap(release, places(release), 0);
        assertEquals("花城咖啡(珠江新城店)", place.getText().toString());
        // Reopening still lists the same six rows, so the place picked before is neither added nor
        // moved.
        ReleasePOISearchActivity again = places(release);
        assertEquals("[花城咖啡(珠江新城店), 花城广场, 广州图书馆, 广东省博物馆, 海心沙公园, 广州塔]",
                PlaceSearchTest.titles(list(again)).toString());
        tap(release, again, 1);
        assertEquals("花城广场", place.getText().toString());
        JsonObject work = publish(release);
        assertEquals("花城广场", Store.str(work, "detail_location"));
        // 23.119 differs from the device's 23.12, which shows the tapped place's own coordinates
        // are published.
        assertEquals(23.119, work.get("latitude").getAsDouble(), 1e-6);
    }

    /**
     * Set by release(); publish() delivers the release's result to this main screen so it uploads
     * the work.
     */
    private FragmentMainActivity main;
    private Intent toRelease;
    /**
     * Replaced on every places() call, so tap() always answers the most recent place request.
     */
    private Intent toPlace;

    /** 1001's release of two photos from the older main screen's mine tab, titled 江心, in 风光 and with a camera. */
    private PocoWorksReleaseActivity release() throws Exception {
        OlderMainScreenTest.logIn(1001);
        // Placed before any screen is built, so the place screen lists places around this
        // position.
        PlaceSearchTest.placeDeviceAt(23.1200, 113.3200);
        // the camera database, which the app's start opens
        CameraInfoDBManager.createDBUtils(RuntimeEnvironment.getApplication(), 1, new CameraInfoUpgradeDBListener());
        main = OlderReleaseTest.mineTabsSend();
        // The send button first starts the photo picker for a result; answering it with two photos
        // makes main start the release.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, MainActivityTest.pickTwoPhotos(pick));
        toRelease = shadowOf(main).getNextStartedActivityForResult().intent;
        PocoWorksReleaseActivity release = Robolectric.buildActivity(PocoWorksReleaseActivity.class, toRelease).setup().get();
        // Each row opens an editor for a result; the test answers at once with the extras that
        // editor would return instead of building it.
        release.findViewById(R.id.poco_release_worktitle_line).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("edit_title_tag", "标题").putExtra("edit_result_text", "江心"));
        release.findViewById(R.id.poco_release_work_signs_line).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("sort_name", "风光"));
        CameraBean camera = new CameraBean();
        camera.setBrand_cn("佳能");
        camera.setBrand_en("Canon");
        camera.setType("EOS R5");
        release.findViewById(R.id.poco_release_shoting_tool_line).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("camera_info", camera));
        return release;
    }

    /** The release's place screen, once it lists the six places around the device. */
    private ReleasePOISearchActivity places(PocoWorksReleaseActivity release) {
        release.findViewById(R.id.poco_release_shoting_location_line).performClick();
        toPlace = shadowOf(release).getNextStartedActivityForResult().intent;
        // Built from the release's own intent, so the screen gets whatever extras the release
        // passed.
        ReleasePOISearchActivity search = Robolectric.buildActivity(ReleasePOISearchActivity.class, toPlace).setup().get();
        // The place list loads asynchronously, so callers only get the screen once all six rows
        // are in.
        await(() -> PlaceSearchTest.titles(list(search)).size() == 6);
        return search;
    }

    private static ListView list(ReleasePOISearchActivity search) {
        // The pull-to-refresh widget wraps a ListView; its rows and header views live in
        // getRefreshableView().
        return ((PullToRefreshListView) search.findViewById(R.id.search_places_list)).getRefreshableView();
    }

    /** Taps the place listed at index and hands the screen's answer to the release. */
    private void tap(PocoWorksReleaseActivity release, ReleasePOISearchActivity search, int index) {
        ListView list = list(search);
        // The position counts header views, so with two headers index 0 clicks position 2; the id
        // argument passes the bare index.
        list.performItemClick(null, list.getHeaderViewsCount() + index, index);
        shadowOf(release).receiveResult(toPlace, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Publishes the release through the main screen's upload and answers the work the server holds. */
    private JsonObject publish(PocoWorksReleaseActivity release) {
        OlderReleaseTest.send(release);
        // The release's result intent carries the saved task's cid, which is what main needs to
        // upload it.
        shadowOf(main).receiveResult(toRelease, Activity.RESULT_OK, shadowOf(release).getResultIntent());
        // Upload and publish run asynchronously, so this waits until the store holds the work
        // titled 江心 from release().
        await(() -> !StubServer.store().select("works", "title", "江心").isEmpty());
        return StubServer.store().select("works", "title", "江心").get(0);
    }
}
