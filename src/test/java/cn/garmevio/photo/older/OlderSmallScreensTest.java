/*
 * Robolectric checks of four small older screens: each test builds one activity with Robolectric,
 * drives it through its views, and reads the outcome from the views, the activity's shadow or the
 * latest popup. The friend picker test first writes a friend through FriendDb so the screen has a
 * row to show. The camera brand test opens the camera database itself before building the screen.
 * The tests share no state of their own; each builds what it needs.
 */
package cn.garmevio.photo.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.homepage.activity.PocoAboutActivity;
import cn.garmevio.photo.release.ShottingToolBrand;
import cn.garmevio.photo.release.db.CameraInfoDBManager;
import cn.garmevio.photo.release.db.CameraInfoUpgradeDBListener;
import cn.garmevio.photo.release.ReleaseShottingToolActivity;

import cn.garmevio.photo.sendPhoto.friend.FriendActivity;
import cn.garmevio.photo.sendPhoto.friend.FriendDb;
import cn.garmevio.photo.sendPhoto.friend.FriendInfo;
import cn.garmevio.photo.show.ShowActivity;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Small older screens: the mention picker, the swipe guide, the about screen and the camera brands. */
@RunWith(RobolectricTestRunner.class)
public class OlderSmallScreensTest {

    @Test
    public void friendPickerListsSavedFriendsAndReturnsThePickedOne() {
        // The friend is saved before the picker is built, because the picker reads its list from
        // FriendDb when it starts.
        FriendInfo friend = new FriendInfo();
        friend.setUid("52491257");
        friend.setName("阿青");
        friend.setPartnerName("poco");
        ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
        friends.add(friend);
        // The partner name passed to saveFriends matches the friend's own partner name, "poco".
        new FriendDb(RuntimeEnvironment.getApplication()).saveFriends("poco", friends);

        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("uid", "1").putExtra("mmk", "k")).setup().get();
        // The picker's list is looked up as the first child of the content view, not by an id.
        ListView friendList = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, friendList.getAdapter().getCount());
        // A null view is enough: only the position, 0 here, picks the friend.
        friendList.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked friend comes back as a parcelable extra under "friend" in the result intent,
        // so its name can be compared.
        FriendInfo back = shadowOf(activity).getResultIntent().getParcelableExtra("friend");
        assertEquals("阿青", back.getName());
    }

    @Test
    public void guideShowsTwoPages() {
        // The pager's adapter count is the number of guide pages, 2 here.
        ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, new Intent()).setup().get();
        ViewPager pager = activity.findViewById(cn.garmevio.photo.R.id.detail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aboutIconHeldFiveSecondsSwitchesToTheTestModelAndBackCloses() {
        PocoAboutActivity about = Robolectric.buildActivity(PocoAboutActivity.class, new Intent()).setup().get();
        TextView version = about.findViewById(R.id.poco_version_info);
        // Only the "v" prefix is checked here, because the normal version text is not fixed by
        // this test.
        assertTrue(version.getText().toString().startsWith("v"));
        // Only ACTION_DOWN is sent, never ACTION_UP, so the icon stays pressed while the clock
        // runs.
        about.findViewById(R.id.poco_icon).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the main looper by five seconds runs the callbacks posted for the held press,
        // which bring up the model popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.model_test).performClick();
        // After "test" is picked, the version text reads exactly "v88.8.8 ", including its
        // trailing space.
        assertEquals("v88.8.8 ", version.getText().toString());
        // Picking "stand" afterwards switches the screen back from the test model.
        dialog.getContentView().findViewById(R.id.model_stand).performClick();
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void shootingToolScreenListsTheBundledCameraBrands() throws InterruptedException {
        // The camera database is opened by StartActivity's start-up work.
        CameraInfoDBManager.createDBUtils(RuntimeEnvironment.getApplication(), 1, new CameraInfoUpgradeDBListener());
        // The activity is built only after createDBUtils has opened the camera database with
        // version 1.
        ReleaseShottingToolActivity activity =
                Robolectric.buildActivity(ReleaseShottingToolActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.poco_shotting_tool_lv);
        // The brands are read only once the list turns visible, the sign here that its rows have
        // loaded.
        Screens.await(() -> list.getVisibility() == android.view.View.VISIBLE);
        ArrayList<String> brands = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter holds items other than brands too, so only ShottingToolBrand items are
            // collected.
            if (list.getAdapter().getItem(i) instanceof ShottingToolBrand) {
                brands.add(((ShottingToolBrand) list.getAdapter().getItem(i)).getBrand_cn());
            }
        }
        // The three bundled brands are expected in this exact order, by their Chinese names.
        assertEquals("[佳能, 尼康, 索尼]", brands.toString());
    }
}
