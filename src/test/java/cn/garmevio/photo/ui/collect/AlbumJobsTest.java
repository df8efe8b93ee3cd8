/*
 * Drives the album lifecycle for member 1001 against the stub server's store. The test logs in,
 * creates an album through the create popup, renames it from the detail screen's menu, then
 * deletes it through a confirm dialog. After each step it polls the store until the change
 * appears. A second test recreates the album list screen and counts the list fragments placed in
 * the R.id.myfragment container.
 */
package cn.garmevio.photo.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.collect.activity.MyAlbumActivity;
import cn.garmevio.photo.ui.collect.activity.MyAlbumDetailActivity;
import cn.garmevio.photo.ui.login.LoginManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Reads the newest popup the application has shown on each call. After a menu click, the next
     * call therefore returns the popup that click opened, not the menu.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Looks up an album row in the store by its name. It yields null when no row matches, which is
     * how deletion is checked.
     */
    private static JsonObject album(String name) {
        return StubServer.store().find("albums", "album_name", name);
    }

    @Test
    public void albumIsMadeRenamedAndDeleted() throws InterruptedException {
        TestServer.start();
        // Gets real tokens from the store and saves them, so the screen's requests run as member
        // 1001.
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        Intent mine = new Intent().putExtra(MyAlbumActivity.IN_MEMBER_ID, "1001");
        MyAlbumActivity albums = Robolectric.buildActivity(MyAlbumActivity.class, mine).setup().get();
        RecyclerView list = albums.findViewById(R.id.space_list_rv);
        // The album list loads asynchronously, and its adapter may still be unset when setup
        // returns, hence the null check.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The popup is built and shown directly on the list screen's content view, rather than
        // reached through a button.
        CreateAlbumPopup create = new CreateAlbumPopup(albums, new Handler(Looper.getMainLooper()),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        create.show(albums.findViewById(android.R.id.content));
        // A click with an empty name must be refused with the "不能为空" toast before any album is
        // made.
        create.getContentView().findViewById(R.id.create_btn).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.getContentView().findViewById(R.id.editText)).setText("雪山");
        create.getContentView().findViewById(R.id.create_btn).performClick();
        // Creation goes through the server, so the test polls the store until a row named "雪山"
        // exists.
        await(() -> album("雪山") != null);

        JsonObject made = album("雪山");
        // The detail screen reads these literal extra keys. "editable" set to true is what the
        // menu with edit and delete is expected to appear under.
        Intent detail = new Intent().putExtra("topic_id", made.get("album_id").getAsInt())
                .putExtra("member_id", "1001").putExtra("title", "雪山").putExtra("editable", true);
        MyAlbumDetailActivity activity = Robolectric.buildActivity(MyAlbumDetailActivity.class, detail).setup().get();
        activity.findViewById(R.id.right_btn).performClick();
        // The first popup() is the menu opened by right_btn. After the edit item is clicked,
        // popup() returns the edit popup, which holds editText and create_btn.
        popup().getContentView().findViewById(R.id.menu_edit_album).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.editText)).setText("雪山日出");
        popup().getContentView().findViewById(R.id.create_btn).performClick();
        // Polls the row object fetched earlier, so the test relies on the rename showing up in
        // that same store object.
        await(() -> "雪山日出".equals(Store.str(made, "album_name")));

        activity.findViewById(R.id.right_btn).performClick();
        popup().getContentView().findViewById(R.id.menu_delete_album).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertNull(album("雪山日出"));
    }

    @Test
    public void aRebuiltAlbumScreenShowsOneList() {
        TestServer.start();
        Intent mine = new Intent().putExtra(MyAlbumActivity.IN_MEMBER_ID, "1001");
        // recreate() tears the activity down and builds it again from saved state. The count below
        // must stay at one, so the rebuilt screen may not add a second list on top of the restored
        // one.
        MyAlbumActivity albums = Robolectric.buildActivity(MyAlbumActivity.class, mine).setup().recreate().get();
        int lists = 0;
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            lists += f.getId() == R.id.myfragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
